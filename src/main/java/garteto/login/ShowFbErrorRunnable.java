/*
 * Shows the info dialog for the login screen's fb button; FacebookLoginClickListener posts it with
 * runOnUiThread when the device is offline.
 */
package garteto.login;

import garteto.sharing.SharingHelper;

class ShowFbErrorRunnable
    implements Runnable
{
    final FacebookLoginClickListener clickListener;

    ShowFbErrorRunnable(FacebookLoginClickListener facebookloginclicklistener)
    {
        clickListener = facebookloginclicklistener;
    }

    @Override
    public void run()
    {
    	SharingHelper.showInfoDialog(clickListener.fragment.activity);
    }
}
