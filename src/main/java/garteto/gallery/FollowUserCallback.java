/*
 * Receives the outcome of a follow request started by JsBridge.followUser, which shows the
 * progress dialog beforehand. An error only dismisses that dialog. On success the three status
 * checks are independent rather than alternatives, so each true flag dismisses the dialog and
 * shows its own toast.
 */
package garteto.gallery;

import com.taldetor.android.api.model.User;

import garteto.request.FollowStatusRequest;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class FollowUserCallback implements ResponseListener
{
    private final User user;
    final JsBridge bridge;
    
    FollowUserCallback(JsBridge bridge, User followedUser) {
        this.bridge = bridge;
        this.user = followedUser;
    }
    
    @Override
    public void onError(final RequestResult result, final Exception e) {
        DialogUtils.dismissDialog(this.bridge.fragment.activity, this.bridge.fragment.progressDialog);
    }
    
    @Override
    public void onSuccess(final RequestResult result) {
        final FollowStatusRequest requestResult = (FollowStatusRequest)result;
        if (requestResult.isSuccess()) {
            // Recording the user here feeds the id list JsBridge builds for search requests; the
            // page's followUserSuccess script is then told the id.
            this.bridge.fragment.followedUsers.add(this.user);
            this.bridge.fragment.webView.loadUrl("javascript:followUserSuccess(" + this.user.getId() + ");");
            DialogUtils.dismissDialog(this.bridge.fragment.activity, this.bridge.fragment.progressDialog);
            // The toast text is the resource string with the username appended directly, with no
            // separator added here.
            ToastUtils.showToast(this.bridge.fragment.activity, String.valueOf(this.bridge.fragment.activity.getString(2131231264)) + this.user.getUsername());
        }
        if (requestResult.isAccepted()) {
            DialogUtils.dismissDialog(this.bridge.fragment.activity, this.bridge.fragment.progressDialog);
            ToastUtils.showToast(this.bridge.fragment.activity, 2131231115);
        }
        if (requestResult.isCreated()) {
            DialogUtils.dismissDialog(this.bridge.fragment.activity, this.bridge.fragment.progressDialog);
            ToastUtils.showToast(this.bridge.fragment.activity, 2131231114);
        }
    }
}
