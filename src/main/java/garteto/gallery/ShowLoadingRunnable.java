package garteto.gallery;

/**
 * Before the public items reload: the strip shows the home categories again.
 */
class ShowLoadingRunnable implements Runnable
{
    final ItemsFragment fragment;

    ShowLoadingRunnable(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.setupPopularGallery();
    }
}
