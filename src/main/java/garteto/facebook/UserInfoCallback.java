/*
 * Callback for MainFragment's user info request. An OAuthException reply, or one saying the
 * session does not match, clears the stored session, drops accounts holding the current token and
 * shows the login. Other token errors only show the login. A successful reply fills the fragment's
 * user fields and token, syncs the session, then loads the account or opens the chooser, depending
 * on how many accounts are stored.
 */
package garteto.facebook;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.Util;
import com.taldetor.android.facebook.util.SessionStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoCallback extends com.taldetor.android.facebook.FacebookRequestListener {

    final MainFragment owner;

    public UserInfoCallback(final MainFragment mainfragment) {
        super();
        owner = mainfragment;
    }

    @Override
    public void onComplete(String s, Object obj) {
        try {
            Logger.debug(MainFragment.TAG, (new Object[] { (new StringBuilder("user info response: ")).append(s).toString() }));
            JSONObject jsonobject = new JSONObject(s);
            if (jsonobject.has("error")) {
                JSONObject jsonobject1 = jsonobject.getJSONObject("error");
                String errorMsg = jsonobject1.getString("message");
                // Either condition leads to a cleared session, a pruned account list and the login
                // screen.
                if (jsonobject1.getString("type").equals("OAuthException") || errorMsg.contains("Session does not match current stored session")) {
                    SessionStore.clear(owner.activity.getApplicationContext());
                    // Drop the stored account whose token is no longer valid
                    if (owner.accounts.length() > 0) {
                        try {
                            JSONArray newOne = new JSONArray();
                            int i = 0;
                            for (int j = owner.accounts.length(); i < j; i++) {
                                JSONObject jsobj = owner.accounts.getJSONObject(i);
                                // Keeps every account whose token differs from the session's, so
                                // all copies of the current token go. Three stored accounts with
                                // one match leave two.
                                if (!jsobj.getString("accessToken").equals(owner.session.getAccessToken()))
                                    newOne.put(jsobj);
                            }
                            // The pruned list is saved under fbAccounts before the in-memory copy
                            // is replaced, so the two stay the same.
                            owner.prefs.save(owner.activity.getApplicationContext(), "fbAccounts", newOne);
                            owner.accounts = newOne;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    owner.showLogin(true);
                } else if (errorMsg.contains("validating access token") || errorMsg.contains("Invalid")) {
                    owner.showLogin(true);
                }
            } else {
                JSONObject jsonobject2 = Util.parseJson(s);
                owner.connected = true;
                owner.userId = jsonobject2.getString("id");
                owner.userName = jsonobject2.getString("name");
                owner.userProfileUrl = jsonobject2.getString("link");
                // email uses optString, so its absence does not fail. A missing id, name or link
                // throws and is caught below before any account step.
                owner.userEmail = jsonobject2.optString("email");
                owner.accessToken = owner.session.getAccessToken();
                owner.syncSession();
                // With no stored accounts, the current one is added and loaded. With several
                // accounts the chooser opens, whatever shouldChooseAccount returns. One stored
                // account loads only if its userId matches; one account for a different user does
                // nothing here.
                if (owner.accounts.length() == 0) {
                    owner.addAccountIfMissing();
                    owner.loadAccount(false);
                } else if (owner.shouldChooseAccount() && owner.accounts.length() > 1) {
                    owner.showAccountsDialog();
                } else if (owner.accounts.length() == 1 && owner.userId.equals(owner.accounts.getJSONObject(0).getString("userId"))) {
                    owner.loadAccount(false);
                } else if (owner.accounts.length() > 1) {
                    owner.showAccountsDialog();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (FacebookException exception1) {
            exception1.printStackTrace();
        }
    }
}
