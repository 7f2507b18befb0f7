/*
 * Handles the user-info reply on the accounts screen and merges the user into the stored account
 * list. An error reply either closes the screen with a toast, during a login with a token-related
 * message, or just redraws the accounts. Otherwise the reply's id is compared with every stored
 * userId. During a login, a match shows an already-logged-in toast and stops. Outside a login, a
 * match only redraws. When nothing matches, a new account built from the session token and the
 * reply fields is appended and saved under fbAccounts.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.FacebookRequestListener;
import com.taldetor.android.facebook.Util;
import com.taldetor.android.photo.cameralib.R;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

import org.json.JSONObject;

public class UserInfoResponseListener extends FacebookRequestListener {

    final FacebookShowAccountsActivity activity;

    public UserInfoResponseListener(FacebookShowAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response, Object state) {
        try {
            Logger.debug(activity.logTag, "user info response: " + response);
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("error")) {
                final String message = jsonObject.getJSONObject("error").getString("message");
                // When loggedIn is true and the message names neither case, nothing is shown and
                // the method still returns.
                if (activity.loggedIn) {
                    if (message.contains("validating access token") || message.contains("Invalid")) {
                        ToastUtils.showToast(activity, R.string.com_taldetor_camera_facebook_error_back);
                        activity.finish();
                    }
                } else
                    activity.showAccounts();
                return;
            }

            JSONObject json = Util.parseJson(response);
            activity.pendingUserId = json.getString("id");

            int count = 0;
            boolean isNewAccount = true;

            // The scan visits every entry, so showAccounts runs once for each match outside a
            // login.
            while (count < activity.accounts.length()) {

                JSONObject jsonAccount = activity.accounts.getJSONObject(count);

                String facebookId = jsonAccount.getString("userId");

                if (activity.pendingUserId.equals(facebookId)) {
                    // During a login a known id stops here, leaving the list unchanged and
                    // skipping the final redraw.
                    if (activity.loggedIn) {
                        DialogUtils.dismissDialog(activity, activity.progressDialog);
                        ToastUtils.showToast(activity, R.string.com_taldetor_camera_facebook_message_account_already_logged_in);
                        return;
                    }

                    activity.showAccounts();
                    isNewAccount = false;
                }
                count++;
            }

            // Example: stored ids [1, 2] with reply id 3 append a third account; reply id 2
            // appends nothing.
            if (isNewAccount) {
                JSONObject fbAccount = new JSONObject();
                fbAccount.put("accessToken", activity.facebookSession.getAccessToken());
                fbAccount.put("userId", activity.pendingUserId);
                fbAccount.put("userName", json.getString("name"));
                fbAccount.put("userProfileUrl", json.getString("link"));
                // A missing link or email makes getString throw, so the account is neither added
                // nor saved and the error is only logged.
                fbAccount.put("userEmail", json.getString("email"));
                activity.accounts.put(fbAccount);

                activity.dataCache.save(activity.getApplicationContext(), "fbAccounts", activity.accounts);
            }
            // Runs for both new and known accounts, so a known account outside a login is redrawn
            // twice.
            activity.showAccounts();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (FacebookException e) {
            e.printStackTrace();
        }
    }
}
