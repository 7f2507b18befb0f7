/*
 * Reports action result 4883 to the fragment's listener, then reloads the fragment, in that order.
 */
package garteto.flickr;

class ReloadRunnable implements Runnable
{
    final ReloadTask owner;

    ReloadRunnable(final ReloadTask reloadTask) {
        this.owner = reloadTask;
    }
    
    @Override
    public void run() {
        owner.fragment.listener.onActionResult(4883);
        owner.fragment.reload();
    }
}
