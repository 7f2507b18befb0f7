/*
 * Background thread that opens the tags view, then sets the openUserPhotos extra to false so the
 * intent does not trigger it again.
 */
package garteto.gallery;

class UserPhotosThread extends Thread {

    final ItemsFragment owner;

    UserPhotosThread(ItemsFragment itemsfragment) {
        super();
        owner = itemsfragment;
    }

    public void run() {
        owner.showTags();
        owner.activity.getIntent().putExtra("openUserPhotos", false);
    }
}
