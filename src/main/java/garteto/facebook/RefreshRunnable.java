/*
 * UI-thread task that loads the bundled friends.html asset into the web view of the loader
 * thread's owner, then hides that owner's progress dialog.
 */
package garteto.facebook;

class RefreshRunnable implements Runnable {

    final FriendsLoaderThread owner;

    RefreshRunnable(final FriendsLoaderThread friendsloaderthread) {
        super();
        owner = friendsloaderthread;
    }

    public void run() {
        owner.owner.webView.loadUrl("file:///android_asset/html/friends.html");
        try {
            if (owner.owner.listener != null) {
                owner.owner.listener.hideProgressDialog();
            }
        } catch (ClassCastException classcastexception) {
            classcastexception.printStackTrace();
        }
    }
}
