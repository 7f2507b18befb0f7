/*
 * Shows the info dialog for the username-setup screen's fb button; FacebookClickListener posts it
 * to the UI thread when offline.
 */
package garteto.login;

import garteto.sharing.SharingHelper;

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
    	SharingHelper.showInfoDialog(clickListener.fragment.activity);
    }
}
