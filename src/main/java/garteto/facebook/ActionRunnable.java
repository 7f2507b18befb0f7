/*
 * Runnable that, when run, calls logout on the MainFragment it was built with.
 */
package garteto.facebook;

class ActionRunnable implements Runnable {

    final MainFragment owner;

    ActionRunnable(final MainFragment mainfragment) {
        super();
        owner = mainfragment;
    }

    public void run() {
        owner.logout();
    }
}
