/*
 * Handles a tap on an account row by making that account's token current. The row tag indexes the
 * dialog's accounts array, and the token goes to the dialog and its authenticator. The
 * authenticator is then saved to storage and the remove-account dialog is shown.
 */
package garteto.facebook;

import android.view.View;

import com.taldetor.android.facebook.util.SessionStore;

import org.json.JSONObject;

class TokenSelectListener implements View.OnClickListener {

    final ShowAccountsRunnable owner;

    TokenSelectListener(final ShowAccountsRunnable showaccountsrunnable) {
        super();
        owner = showaccountsrunnable;
    }

    public void onClick(View view) {
        try {
            int i = ((Integer) view.getTag()).intValue();
            JSONObject jsonobject = owner.fbRequestDialog.accounts.getJSONObject(i);
            // getString throws when accessToken is missing, so nothing is changed or saved for
            // that row.
            owner.fbRequestDialog.accessToken = jsonobject.getString("accessToken");
            owner.fbRequestDialog.facebookAuthenticator.setAccessToken(owner.fbRequestDialog.accessToken);
            owner.fbRequestDialog.facebookAuthenticator.setAccessExpires(0L);
            SessionStore.save(owner.fbRequestDialog.facebookAuthenticator, owner.fbRequestDialog.getActivity().getApplicationContext());
            owner.fbRequestDialog.showRemoveAccountDialog();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
