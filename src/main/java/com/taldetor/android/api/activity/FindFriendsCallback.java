/*
 * Session listener that starts a friend search once the session is valid. It uses the session
 * user's stored token when there is one, and otherwise the accessToken extra of the owner's
 * intent. An invalid session shows a server-not-responding toast.
 */
package com.taldetor.android.api.activity;

import garteto.request.SessionManager;
import garteto.util.SessionListener;
import garteto.util.ToastUtils;

class FindFriendsCallback implements SessionListener {

    final FacebookLoadClickListener holder;

    FindFriendsCallback(final FacebookLoadClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSessionValid() {
        if (SessionManager.getInstance().getUser().getFacebookToken() == null) {
            // With no stored token and no intent extras, no search starts and nothing is shown.
            if (holder.owner.getIntent() != null && holder.owner.getIntent().getExtras() != null) {
                final String accessToken = holder.owner.getIntent().getStringExtra("accessToken");
                FindFriendsActivity.searchFriendsWithToken(holder.owner, accessToken);
            }
        } else {
            FindFriendsActivity.searchFriendsWithToken(holder.owner,
                    SessionManager.getInstance().getUser().getFacebookToken());
        }
    }

    @Override
    public void onSessionInvalid() {
        ToastUtils.showToast(holder.owner.context, R.string.t_server_not_responding);
    }
}
