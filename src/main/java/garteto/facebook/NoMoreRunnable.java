package garteto.facebook;

import garteto.util.ToastUtils;

/**
 * Hides the progress dialog and shows the "no more to load" toast. Unlike MoreButtonHideRunnable,
 * it leaves the more button visible.
 */
class NoMoreRunnable implements Runnable
{
    /** Outer class reference.  */
    final GraphPageCallback owner;

    /**
     * Instantiates a new no more runnable.
     * 
     * @param owner
     *            the owner
     */
    NoMoreRunnable(GraphPageCallback owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        try
        {
            if (owner.owner.listener != null)
            {
                owner.owner.listener.hideProgressDialog();
            }
            ToastUtils.showToast(owner.owner.activity, owner.owner.getString(R.string.facebook_msg_no_more_to_load));
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }
}
