/*
 * Shows an info-icon message dialog on PromoSendActivity when shareToFacebook finds no network;
 * shareToFacebook posts it with runOnUiThread.
 */
package com.taldetor.android.promo;

import garteto.util.DialogUtils;

class FacebookNetworkErrorRunnable implements Runnable
{
    final PromoSendActivity activity;

    FacebookNetworkErrorRunnable(PromoSendActivity promosendactivity)
    {
        activity = promosendactivity;
    }

    @Override
    public void run()
    {
        DialogUtils.showMessageDialog(activity, 2131230745, 2131230746, 2131230747, 2131230748, android.R.drawable.ic_dialog_info);
    }
}
