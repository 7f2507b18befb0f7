/*
 * Shows an info-icon message dialog on PromoSendActivity when shareByEmail finds no network;
 * shareByEmail posts it with runOnUiThread.
 */
package com.taldetor.android.promo;

import garteto.util.DialogUtils;

class EmailNetworkErrorRunnable implements Runnable
{
    final PromoSendActivity activity;
    
    EmailNetworkErrorRunnable(PromoSendActivity promosendactivity)
    {
        activity = promosendactivity;
    }
    
    @Override
    public void run()
    {
        DialogUtils.showMessageDialog(activity, 2131230745, 2131230746, 2131230747, 2131230748, android.R.drawable.ic_dialog_info);
    }
}
