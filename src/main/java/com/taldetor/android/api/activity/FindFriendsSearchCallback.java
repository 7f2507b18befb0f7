/*
 * Handles a user search reply for FindFriendsActivity in the same way as the list callback. The
 * progress dialog is closed first. An OK status swaps the returned users into activity.results and
 * redraws the adapter, and a created status shows a saved toast. The analytics event is sent on
 * every successful reply; an error just closes the dialog.
 */
package com.taldetor.android.api.activity;

import java.util.ArrayList;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.util.AnalyticsTracker;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.UserSearchController;

class FindFriendsSearchCallback implements ResponseListener {
    final FindFriendsActivity activity;
    
    FindFriendsSearchCallback(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult requestResult) {
        // Any RequestResult other than a UserSearchController makes this cast throw
        // ClassCastException.
        UserSearchController controller = (UserSearchController) requestResult;
        DialogUtils.dismissDialog(activity.context, activity.progressDialog);

        if (controller.isStatusOk()) {
            ArrayList users = controller.getUsers();
            // Null leaves the old rows in place; an empty list clears them after the no-results
            // toast.
            if (users != null) {
                if (users.size() == 0) {
                    ToastUtils.showToast(activity.context, R.string.i_search_no_results);
                }
                activity.results.clear();
                activity.results.addAll(users);
                activity.adapter.notifyDataSetChanged();
            }
        } else if (controller.isStatusCreated()) {
            ToastUtils.showToast(activity.context, R.string.i_saved);
        }

        AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity.context);
        tracker.trackEvent("viral", "search_user", "friends", 1);
    }

    @Override
    public void onError(RequestResult requestResult, Exception ex) {
        DialogUtils.dismissDialog(activity.context, activity.progressDialog);
    }
}
