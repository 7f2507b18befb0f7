/*
 * UI-thread task that hides the tags fragment's progress dialog and shows an error; with no
 * listener it does nothing.
 */
package garteto.facebook;

class StopProgressRunnable implements Runnable {

    final FacebookTagsFragment owner;

    StopProgressRunnable(final FacebookTagsFragment statusowner) {
        super();
        owner = statusowner;
    }

    public void run() {
        if (owner.listener != null) {
            owner.listener.hideProgressDialog();
            owner.listener.showError();
        }
    }
}
