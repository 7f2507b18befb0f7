/*
 * Handles the "me" reply for FbRequestDialog when another account is added. A reply without
 * "error" supplies the id. If a stored account already has that id, a toast reports it and nothing
 * changes. Otherwise a five-key entry with the authenticator's token is appended to the dialog's
 * accounts, saved under "fbAccounts", and friends are loaded. An error message containing
 * "validating access token" or "Invalid" shows a session-invalid toast and reports 10001 to the
 * host activity.
 */
package garteto.facebook;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.FacebookRequestListener;
import com.taldetor.android.facebook.Util;

import garteto.util.FragmentActionsListener;
import garteto.util.ToastUtils;

import org.json.JSONObject;

 public class UserInfoCallback2 extends FacebookRequestListener
 {
     final FbRequestDialog owner;
     
     public UserInfoCallback2(final FbRequestDialog owner) {
         this.owner = owner;
     }
     
     @Override
     public void onComplete(final String s, final Object o) {
         try {
             Logger.debug(this.owner.logTag, new Object[] { "user info response: " + s });
             if (!new JSONObject(s).has("error")) {
                 final JSONObject json = Util.parseJson(s);
                 // fbOwnerName receives the reply's "id" field, which is then compared with each
                 // stored "userId".
                 this.owner.fbOwnerName = json.getString("id");
                 for (int i = 0; i < this.owner.accounts.length(); ++i) {
                     if (this.owner.accounts.getJSONObject(i).getString("userId").equals(this.owner.fbOwnerName)) {
                         // A match stops here with a toast. The dialog's accounts and the stored
                         // array stay unchanged.
                         ToastUtils.showToast(this.owner.getActivity(), "This account is also added.");
                         return;
                     }
                 }
                 // The entry uses the same five keys that MainFragment.saveAccount writes. A reply
                 // missing "name" or "link" throws here, and nothing is saved; a missing "email"
                 // is stored as "".
                 final JSONObject jsonObject = new JSONObject();
                 jsonObject.put("accessToken", this.owner.facebookAuthenticator.getAccessToken());
                 jsonObject.put("userId", this.owner.fbOwnerName);
                 jsonObject.put("userName", json.getString("name"));
                 jsonObject.put("userProfileUrl", json.getString("link"));
                 jsonObject.put("userEmail", json.optString("email"));
                 this.owner.accounts.put(jsonObject);
                 this.owner.accountStore.save(this.owner.getActivity(), "fbAccounts", this.owner.accounts);
                 this.owner.loadFriendsAsync();
             }
             else {
                 final String string = new JSONObject(s).getJSONObject("error").getString("message");
                 // The match is case-sensitive. Other error messages produce no toast and no
                 // callback.
                 if (string.contains("validating access token") || string.contains("Invalid")) {

                     ToastUtils.showToast(this.owner.getActivity(), R.string.ak_fb_session_invalid);
                     ((FragmentActionsListener)this.owner.getActivity()).onError(10001);
                 }
             }
         } catch (Exception ex) {
             // Unparsable JSON, a missing field, or a host activity that is not a
             // FragmentActionsListener all end here with only a printed trace.
             ex.printStackTrace();
         } catch (FacebookException ex2) {
             ex2.printStackTrace();
         }
     }
 }
