/*
 * Listens for the followed-users request. On success it stores the list on ItemsFragment, resets
 * paging and posts LoadSearchPageRunnable to the UI thread. On error it logs, dismisses the
 * progress dialog and shows the info dialog.
 */
package garteto.gallery;

import com.taldetor.android.Logger;

import garteto.request.FollowListManager;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.sharing.SharingHelper;
import garteto.util.DialogUtils;

/**
 * The users the session user follows have loaded (the user search includes them); the search
 * then starts from its first page.
 */
class SearchUserCallback implements ResponseListener
{
    final ItemsFragment fragment;

    SearchUserCallback(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final RequestResult result) {
        // The result must be a FollowListManager; another RequestResult type makes this cast
        // throw.
        this.fragment.followedUsers = ((FollowListManager) result).getFollowing();
        // Offset 0 makes the search page ask for results from the first one.
        this.fragment.offset = 0;
        DialogUtils.dismissDialog(this.fragment.activity, this.fragment.progressDialog);
        this.fragment.activity.runOnUiThread(new LoadSearchPageRunnable(this.fragment));
    }

    @Override
    public void onError(final RequestResult result, final Exception e) {
        Logger.error(ItemsFragment.TAG, " followings failed with - ", e);
        DialogUtils.dismissDialog(this.fragment.activity, this.fragment.progressDialog);
        SharingHelper.showInfoDialog(this.fragment.activity);
    }
}
