/*
 * UI-thread task that shows an error through the actions listener and then sends it action code
 * 10001.
 */
package garteto.facebook;

class ErrorRunnable implements Runnable {

    final MainFragment owner;

    ErrorRunnable(final MainFragment mainfragment) {
        super();
        owner = mainfragment;
    }

    public void run() {
        owner.actionsListener.showError();
        owner.actionsListener.onFragmentAction(10001);
    }
}
