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
            JSONObject jsonobject = owner.owner.accounts.getJSONObject(i);
            owner.owner.accessToken = jsonobject.getString("accessToken");
            owner.owner.session.setAccessToken(owner.owner.accessToken);
            owner.owner.session.setAccessExpires(0L);
            SessionStore.save(owner.owner.session, owner.owner.getActivity().getApplicationContext());
            owner.owner.requestUserInfo();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
