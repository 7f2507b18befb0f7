package garteto.facebook;

import com.taldetor.android.facebook.util.FacebookUiUtils;

/**
 * Clears the stored session, then passes action 10001 on.
 */
class ClearSessionRunnable implements Runnable
{
    /** Outer class reference.  */
    final MainFragment owner;

    /**
     * Instantiates a new clear session runnable.
     * 
     * @param owner
     *            the owner
     */
    ClearSessionRunnable(MainFragment owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        FacebookUiUtils.clearSession(owner.activity);
        // listener must be set, or this call throws.
        owner.actionsListener.onFragmentAction(10001);
    }
}
