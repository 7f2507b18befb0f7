package garteto.login;

import garteto.social.SocialHelper;

/**
 * Shows the info dialog for the setup screen. It is posted through runOnUiThread.
 */
class ShowNetworkErrorRunnable
    implements Runnable
{
    final FacebookClickListener clickListener;

    ShowNetworkErrorRunnable(FacebookClickListener facebookclicklistener)
    {
        clickListener = facebookclicklistener;
    }

    @Override
    public void run()
    {
    	SocialHelper.showInfoDialog(clickListener.fragment.activity);
    }
}
