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
            int i = ((Integer) view.getTag()).intValue();
            JSONObject jsonobject = owner.owner.accounts.getJSONObject(i);
            Intent intent = owner.owner.getActivity().getIntent();
            intent.putExtra("userId", jsonobject.getString("userId"));
            intent.putExtra("userName", jsonobject.getString("userName"));
            intent.putExtra("userProfileUrl", jsonobject.getString("userProfileUrl"));
            intent.putExtra("userEmail", jsonobject.getString("userEmail"));
            intent.putExtra("accessToken", jsonobject.getString("accessToken"));
            intent.putExtra("method", owner.owner.method);
            if (owner.owner.accountCallback != null) {
                owner.owner.accountCallback.onAccountChosen(true);
            }
            if (owner.owner.dismissCallback != null) {
                owner.owner.dismissCallback.onDismissed(true);
            }
            owner.owner.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
