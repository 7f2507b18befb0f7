package garteto.facebook;

import garteto.util.ToastUtils;

/**
 * Reports a connection timeout, then hides the progress dialog and passes action 10001 on.
 */
class TimeoutRunnable implements Runnable
{
    /** Outer class reference. */
    final FacebookAlbumsFragment owner;

    /**
     * Instantiates a new timeout runnable.
     * 
     * @param owner
     *            the owner
     */
    TimeoutRunnable(FacebookAlbumsFragment owner)
    {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        // The toast is shown even when there is no listener.
        ToastUtils.showToast(owner.activity, "Connection timeout.");
        if (owner.listener != null)
        {
            owner.listener.hideProgressDialog();
            owner.listener.onFragmentAction(10001);
        }

    }
}
