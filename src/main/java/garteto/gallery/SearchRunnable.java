package garteto.gallery;

/**
 * Runs the search for searchText with the search type selected in the strip (pictures when none
 * is selected yet).
 */
class SearchRunnable implements Runnable
{
    final ItemsFragment fragment;

    SearchRunnable(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.setSearchType(this.fragment.sortAdapter == null ? 0 : this.fragment.sortAdapter.selected);
    }
}
