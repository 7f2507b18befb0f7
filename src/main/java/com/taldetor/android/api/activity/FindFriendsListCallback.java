/*
 * Handles a user search reply for FindFriendsActivity. The progress dialog is closed first. An OK
 * status replaces the shared results list with the returned users and redraws the adapter, and a
 * created status only shows a saved toast. The search analytics event is sent after every
 * successful reply whatever its status; errors only close the dialog.
 */
package com.taldetor.android.api.activity;

import java.util.ArrayList;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.util.AnalyticsTracker;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.UserSearchController;

class FindFriendsListCallback implements ResponseListener {
    final FindFriendsActivity activity;
    
    FindFriendsListCallback(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult requestResult) {
        // The cast throws ClassCastException if this listener is handed any other RequestResult
        // type.
        UserSearchController controller = (UserSearchController) requestResult;
        DialogUtils.dismissDialog(activity.context, activity.progressDialog);

        if (controller.isStatusOk()) {
            ArrayList users = controller.getUsers();
            // A null list leaves the current rows on screen; an empty one clears them after the
            // no-results toast.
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
