/*
 * Handles a tap on an account row. The row view's tag is an index into the dialog's accounts
 * array. That account's id, name, profile URL, email and token, plus the dialog's method, are
 * copied onto the host activity's intent. The parent fragment then loads that account and the
 * dialog closes.
 */
package garteto.facebook;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class AlbumClickListener implements View.OnClickListener {

    final ShowAccountsRunnable owner;

    AlbumClickListener(final ShowAccountsRunnable showaccountsrunnable) {
        super();
        owner = showaccountsrunnable;
    }

    public void onClick(View view) {
        try {
            // A tag that is not an Integer, or an index outside the array, throws. The exception
            // is only printed and the dialog stays open.
            int i = ((Integer) view.getTag()).intValue();
            JSONObject jsonobject = owner.fbRequestDialog.accounts.getJSONObject(i);
            Intent intent = owner.fbRequestDialog.getActivity().getIntent();
            // With a null default in optString, an extra is null when its key is absent from the
            // account object.
            intent.putExtra("userId", jsonobject.optString("userId", null));
            intent.putExtra("userName", jsonobject.optString("userName", null));
            intent.putExtra("userProfileUrl", jsonobject.optString("userProfileUrl", null));
            intent.putExtra("userEmail", jsonobject.optString("userEmail", null));
            intent.putExtra("accessToken", jsonobject.optString("accessToken", null));
            intent.putExtra("method", owner.fbRequestDialog.fbMethod);
            // The hub goes on with the account just put on the intent.
            if (owner.fbRequestDialog.parentFragment != null) {
                owner.fbRequestDialog.parentFragment.loadAccount(true);
            }
            owner.fbRequestDialog.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
