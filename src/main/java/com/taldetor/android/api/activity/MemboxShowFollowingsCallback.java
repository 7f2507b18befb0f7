/*
 * Fills the share list from the user's followings once they load. Users already selected are left
 * out of displayedUsers and the adapter is notified. If nothing is left to show, a toast explains
 * and the screen closes with RESULT_CANCELED. Errors close the progress dialog and toast the
 * exception message, leaving the screen open.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;

import java.util.ArrayList;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.request.FollowListManager;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;

class MemboxShowFollowingsCallback implements ResponseListener {
    final MemboxShareWithActivity activity;

    MemboxShowFollowingsCallback(MemboxShareWithActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult requestResult) {
        Logger.debug(new Object[] {activity.logTag, "showFollowings  load success - "});
        FollowListManager list = (FollowListManager) requestResult;
        activity.allUsers = list.getFollowing();
        // A null or empty following list skips this block, so displayedUsers keeps whatever it
        // held before. Example: followings with ids 1, 2 and 3, with 2 selected, leave users 1 and
        // 3.
        if (activity.allUsers != null && !activity.allUsers.isEmpty()) {
            activity.displayedUsers.clear();
            for (User u : (ArrayList<User>) activity.allUsers) {
                if (!activity.isSelected(u.getId().intValue())) {
                    activity.displayedUsers.add(u);
                }
            }
        }

        if (activity.displayedUsers.isEmpty()) {
            DialogUtils.dismissDialog(activity, activity.progressDialog);
            ToastUtils.showToast(activity, activity.getString(R.string.no_user_to_share));
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            // The adapter is redrawn before the progress dialog is closed.
            activity.adapter.notifyDataSetChanged();
            DialogUtils.dismissDialog(activity, activity.progressDialog);
        }
    }

    @Override
    public void onError(RequestResult requestResult, Exception ex) {
        Logger.debug(activity.logTag, " failed with - ", ex);
        DialogUtils.dismissDialog(activity, activity.progressDialog);
        ToastUtils.showToast(activity, ex.getMessage());
    }
}
