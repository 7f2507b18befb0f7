/*
 * Request listener that, once its request completes, removes the dialog's current account from the
 * stored account list. It clears cookies and the saved session, then keeps every stored entry
 * whose "accessToken" differs from the dialog's. It saves that list under "fbAccounts", makes it
 * the dialog's list, refreshes the activity, hides its progress dialog and reloads the shown
 * accounts. When no accounts remain, it also switches off the "postToFacebook" preference.
 */
package garteto.facebook;

import com.taldetor.android.facebook.FacebookRequestListener;
import com.taldetor.android.facebook.Util;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.util.AppConfig;
import garteto.util.FragmentActionsListener;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountRemover extends FacebookRequestListener {
    final FbRequestDialog owner;

    AccountRemover(FbRequestDialog fbRequestDialog) {
        this.owner = fbRequestDialog;
    }

    @Override
    public void onComplete(String response, Object state) {
        // With an empty list nothing happens at all: cookies and the stored session are kept too.
        if (this.owner.accounts.length() > 0) {
            Util.clearCookies(this.owner.getActivity());
            SessionStore.clear(this.owner.getActivity());
            try {
                JSONArray newAccounts = new JSONArray();
                for (int i = 0; i < this.owner.accounts.length(); i++) {
                    JSONObject account = this.owner.accounts.getJSONObject(i);
                    // Every entry with the owner's token is dropped, duplicates included. An entry
                    // without "accessToken" throws JSONException, which is only printed, so
                    // nothing is saved.
                    if (!account.getString("accessToken").equals(this.owner.accessToken)) {
                        newAccounts.put(account);
                    }
                }
                this.owner.accountStore.save(this.owner.getActivity().getApplicationContext(), "fbAccounts", newAccounts);
                this.owner.accounts = newAccounts;
                ((FragmentActionsListener) this.owner.getActivity()).refreshActivity();
                ((FragmentActionsListener) this.owner.getActivity()).hideProgressDialog();
                if (newAccounts.length() == 0) {
                    // The preference file is "sinPref_" plus the app's "app_name_short" string,
                    // opened with mode 0 (MODE_PRIVATE).
                    this.owner.getActivity().getSharedPreferences("sinPref_" + this.owner.getString(AppConfig.getStringId(this.owner.getActivity().getApplicationContext(), "app_name_short")), 0).edit().putBoolean("postToFacebook", false).commit();
                }
                this.owner.loadFriendsAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
