package garteto.facebook;

import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Gives every child of the bar an equal share of its width, vertically centred.
 */
class LayoutParamsRunnable implements Runnable
{
    /** Outer class reference.  */
    final MainFragment owner;

    /** The facebook bar. */
    private final LinearLayout facebookBar;

    /**
     * Instantiates a new layout params runnable.
     * 
     * @param owner
     *            the owner
     * @param facebookBar
     *            the facebook bar
     */
    LayoutParamsRunnable(MainFragment owner, LinearLayout facebookBar)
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
        // Share the bar's width equally between all children
        for (int i = 0; i < facebookBar.getChildCount(); i++)
        {
            // Every child must have LinearLayout.LayoutParams, or the cast throws.
            final LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) facebookBar.getChildAt(i).getLayoutParams();
            // A width of 0 with weight 1 splits the width evenly, so 3 children in a 300px bar get
            // 100px each.
            param.width = 0;
            param.weight = 1.0F;
            param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            param.gravity = Gravity.CENTER_VERTICAL;
        }
    }
}
