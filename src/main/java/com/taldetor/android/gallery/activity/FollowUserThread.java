/*
 * A background thread that sends a rating for the given type and user id through
 * GalleryApi.rateItem, with a JSON description of the signed-in user attached. After a reply or a
 * CodedException, it dismisses the activity's progress dialog. It then posts ItemLikedRunnable or
 * ShowErrorRunnable2 to the UI thread, because views can only be changed there.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.api.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.util.DialogUtils;
import garteto.exception.CodedException;
import garteto.membox.GalleryApi;
import garteto.request.SessionManager;

class FollowUserThread extends Thread
{
  final MyNetworkActivity activity;
  private final int type;
  private final int userId;

  FollowUserThread(MyNetworkActivity activity, int type, int userId)
  {
    this.activity = activity;
    this.type = type;
    this.userId = userId;
  }

  @Override
  public void run()
  {
    try
    {
      User user = SessionManager.getInstance().getUser();
      JSONObject jSONObject = new JSONObject();
      jSONObject.put("id", user.getId());
      // A null name, avatar or profile URL becomes an empty string, so those keys are always
      // present in the payload.
      jSONObject.put("name", user.getName() == null ? "" : user.getName());
      jSONObject.put("uname", user.getUsername());
      jSONObject.put("avatar", user.getAvatar() == null ? "" : user.getAvatar());
      jSONObject.put("profile_url", user.getProfileUrl() == null ? "" : user.getProfileUrl());
      jSONObject.put("social_type", "si");

      boolean response = GalleryApi.rateItem(type, userId, jSONObject, 1);
      DialogUtils.dismissDialog(activity, activity.progressDialog);
      activity.runOnUiThread(new ItemLikedRunnable(this, response, type));
    }
    catch (CodedException e)
    {
      e.printStackTrace();
      DialogUtils.dismissDialog(activity, activity.progressDialog);
      activity.runOnUiThread(new ShowErrorRunnable2(this, e));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
