/*
 * Runs on the UI thread when GraphPageCallback finds no further page. It hides the progress
 * dialog, hides the page's more button and shows a no-more-to-load toast.
 */
package garteto.facebook;

import garteto.util.ToastUtils;

class MoreButtonHideRunnable implements Runnable
{
    /** Outer class reference.  */
    final GraphPageCallback owner;

    /**
     * Instantiates a new more button hide runnable.
     * 
     * @param owner
     *            the owner
     */
    MoreButtonHideRunnable(GraphPageCallback owner)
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
            // The button lives in the loaded HTML, so it is hidden by running JavaScript on the
            // page rather than through a Java view.
            owner.owner.webView.loadUrl("javascript:document.getElementById(\"moreButton\").style.display = 'none';");
            ToastUtils.showToast(owner.owner.activity, owner.owner.getString(R.string.facebook_msg_no_more_to_load));
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }
}
