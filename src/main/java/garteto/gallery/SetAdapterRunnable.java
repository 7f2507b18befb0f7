/*
 * UI-thread step run after categories load; it installs the category strip through the fragment's
 * setupGallery.
 */
package garteto.gallery;

class SetAdapterRunnable implements Runnable {

    final LoadCategoriesThread owner;

    SetAdapterRunnable(LoadCategoriesThread loadcategoriesthread) {
        owner = loadcategoriesthread;
    }

    public void run() {
        owner.fragment.setupGallery();
    }
}
