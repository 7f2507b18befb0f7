package garteto.facebook;

import android.widget.LinearLayout;

/**
 * Removes every child view from the bar.
 */
class ClearViewsRunnable implements Runnable
{
    /** Outer class reference.  */
    final MainFragment owner;

    /** The facebook bar. */
    private final LinearLayout facebookBar;

    /**
     * Instantiates a new clear views runnable.
     * 
     * @param owner
     *            the owner
     * @param facebookBar
     *            the facebook bar
     */
    ClearViewsRunnable(MainFragment owner, LinearLayout facebookBar)
    {
        this.owner = owner;
        this.facebookBar = facebookBar;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        facebookBar.removeAllViews();
    }
}
