/*
 * Completes a logout when accounts exist. It clears cookies and the stored session and removes
 * each account whose access token equals pendingUserName. It then saves the shorter list under
 * fbAccounts, installs it as accounts, dismisses the progress dialog and redraws the accounts.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.facebook.FacebookRequestListener;
import com.taldetor.android.facebook.Util;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.util.DialogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class LogoutResponseListener extends FacebookRequestListener {

    final FacebookShowAccountsActivity activity;

    LogoutResponseListener(FacebookShowAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response, Object state) {

        // With no accounts, nothing is changed and the dialog is not dismissed here.
        if (activity.accounts.length() > 0) {
            Util.clearCookies(activity.getApplicationContext());
            SessionStore.clear(activity.getApplicationContext());

            try {

                JSONArray updatedAccounts = new JSONArray();
                int count = activity.accounts.length();

                // Example: tokens [t1, t2, t3] with pendingUserName t2 give [t1, t3]; every entry
                // matching that token is dropped.
                for (int i = 0; i < count; i++) {
                    JSONObject account = activity.accounts.getJSONObject(i);
                    if (account.getString("accessToken").equals(activity.pendingUserName))
                        continue;

                    updatedAccounts.put(account);
                }

                activity.dataCache.save(activity.getApplicationContext(), "fbAccounts", updatedAccounts);

                activity.accounts = updatedAccounts;
                DialogUtils.dismissDialog(activity, activity.progressDialog);
                activity.showAccounts();

            } catch (Exception e) {
                // A JSON failure skips the save, the dialog dismissal and the redraw.
                e.printStackTrace();
            }

        }
    }
}
