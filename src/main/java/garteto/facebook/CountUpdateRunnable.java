/*
 * UI-thread task for an album's photos view. It hides the progress dialog and sets the title to
 * the album name, a space, then the localized photos label.
 */
package garteto.facebook;

class CountUpdateRunnable implements Runnable {

    final AlbumPhotosCallback owner;

    CountUpdateRunnable(final AlbumPhotosCallback albumphotoscallback) {
        super();
        owner = albumphotoscallback;
    }

    public void run() {
        try {
            if (owner.owner.listener != null) {
                owner.owner.listener.hideProgressDialog();
            }
            owner.owner.titleView.setText((new StringBuilder(String.valueOf(owner.owner.albumName))).append(" ").append(owner.owner.getString(R.string.gen_photos)).toString());
        } catch (Exception exception) {
            // The catch hides the dialog as well, so a failure while building or setting the title
            // still closes it.
            if (owner.owner.listener != null) {
                owner.owner.listener.hideProgressDialog();
            }
            exception.printStackTrace();
        }
    }
}
