/*
 * The response handler for the follow-list request. On success it joins the ids of the returned
 * followings into MyNetworkActivity.userFilter, then starts the activity's background load. On
 * error it logs and still starts the load, leaving userFilter unchanged, so the page loads either
 * way.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;

import java.util.ArrayList;
import java.util.Iterator;

import garteto.request.FollowListManager;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;

class FollowingsLoadCallback implements ResponseListener
{
  final MyNetworkActivity activity;

  FollowingsLoadCallback(MyNetworkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(RequestResult result)
  {
    Logger.debug(activity.tag, new Object[] { "loadUserFollowingsData  load success - " });

    FollowListManager followListRequest = (FollowListManager)result;

    ArrayList followingIds = new ArrayList();

    ArrayList followings = followListRequest.getFollowing();

    // A null or empty following list sets the filter to an empty string, so a value from an
    // earlier load is not kept.
    if ((followings == null) || (followings.isEmpty()))
    {
      activity.userFilter = "";
    }
    else
    {
      Iterator it = followings.iterator();
      while (it.hasNext())
      {
        User user = (User)it.next();
        followingIds.add(user.getId());
      }

      // The ids are gathered in list order and handed to joinList, which builds the filter string.
      activity.userFilter = activity.joinList(followingIds);
    }

    activity.startBackgroundLoad();
  }

  @Override
  public void onError(RequestResult requestresult, Exception e)
  {
    Logger.error(activity.tag, " failed with - ", e);
    activity.startBackgroundLoad();
  }
}
