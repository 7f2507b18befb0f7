/*
 * Shows the rImage view in the albums fragment's root layout and fills the user info area with the
 * owner's user name and id.
 */
package garteto.facebook;

import android.view.View;

import com.taldetor.android.facebook.util.FacebookUiUtils;

import garteto.config.HtmlStyles;

class ReloadPhotosRunnable implements Runnable
{
    /** Outer class reference. */
    final FacebookAlbumsFragment owner;

    /**
     * Instantiates a new reload photos runnable.
     * 
     * @param owner
     *            the owner
     */
    ReloadPhotosRunnable(FacebookAlbumsFragment owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        // Any failure, for example a missing view, is printed and leaves the rest of the screen as
        // it is.
        try
        {
            owner.rootView.findViewById(R.id.rImage).setVisibility(View.VISIBLE);
            FacebookUiUtils.showUserInfo(owner.rootView, owner.activity, owner.userName, owner.userId, HtmlStyles.STYLES);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }
}
