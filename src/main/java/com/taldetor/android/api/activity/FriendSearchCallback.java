/*
 * Receives the result of a friend search started from RandomFriendsCallback. Both paths dismiss
 * the activity's progress dialog. On success with an OK status, the activity's results list is
 * replaced with the returned users, and an adapter refresh is posted to the UI thread.
 */
package com.taldetor.android.api.activity;

import java.util.ArrayList;

import garteto.util.DialogUtils;
import garteto.util.AnalyticsTracker;
import garteto.util.ToastUtils;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.UserSearchController;

class FriendSearchCallback implements ResponseListener
{
  final RandomFriendsCallback owner;
  
  FriendSearchCallback(RandomFriendsCallback paramRandomFriendsCallback)
  {
    this.owner = paramRandomFriendsCallback;
  }
  
  public void onError(RequestResult paramRequestResult, Exception paramException)
  {
    DialogUtils.dismissDialog(this.owner.activity.context, this.owner.activity.progressDialog);
  }
  
  public void onSuccess(RequestResult paramRequestResult)
  {
    UserSearchController localUserSearchController = (UserSearchController)paramRequestResult;
    DialogUtils.dismissDialog(this.owner.activity.context, this.owner.activity.progressDialog);
    // An OK status with a null user list leaves results untouched, while an empty list shows a
    // toast and still clears results. A "created" status only shows a different toast.
    if (localUserSearchController.isStatusOk())
    {
      ArrayList localArrayList = localUserSearchController.getUsers();
      if (localArrayList != null)
      {
        if (localArrayList.size() == 0)
          ToastUtils.showToast(this.owner.activity.context, 2131231065);
        this.owner.activity.results.clear();
        this.owner.activity.results.addAll(localArrayList);
        this.owner.activity.runOnUiThread(new AdapterRefreshRunnable(this));
      }
    }
    else if (localUserSearchController.isStatusCreated())
    {
      ToastUtils.showToast(this.owner.activity.context, 2131231122);
    }
    // This second refresh and the analytics event run for every successful reply, whatever its
    // status.
    this.owner.activity.runOnUiThread(new AdapterRefreshRunnableAlt(this));
    AnalyticsTracker.getInstance(this.owner.activity.context).trackEvent("viral", "search_fb_clicked", "friends", 1);
  }
}
