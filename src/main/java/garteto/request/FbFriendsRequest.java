package garteto.request;

import com.taldetor.android.api.model.User;

import java.util.List;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Request for finding users by their facebook ids.
 * </p>
 */
class FbFriendsRequest extends Request {

  protected User user;
  protected boolean excludeFollowings;
  protected List friendIds;

  @Override
  public String getUrl() {
    // The path uses the current device id, not the user passed in.
    return String.format("/service/user/%s/findbyfbid", SessionManager.getInstance().getDevice().getId());
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.GET;
  }

  @Override
  public JSONObject getErrorJson() {
    JSONObject obj = new JSONObject();
    try {
      JSONArray list;
      
      // The user, the exclude_followings flag and the fb_ids list go into this object.
      obj.put("user", user.toJson());
      obj.put("exclude_followings", excludeFollowings);

      list = new JSONArray();
      // Ids are copied in list order; an empty list gives an empty fb_ids array. A null user or
      // list throws NullPointerException, not the exception below.
      for (int i=0; i < friendIds.size(); i++) {
        Object fbid = friendIds.get(i);
        list.put(fbid);
      }
      obj.put("fb_ids", list);

      return obj;
    } catch (JSONException e) {
      // A JSONException from put is rethrown unchecked.
      throw new IllegalStateException("Invalid device data");
    }
  }

  @Override
  public JSONObject getResultJson() {
    return new JSONObject();
  }

  /**
   * Creates {@link FbFriendsRequest} with given callback and information.
   * 
   * @param callback
   *          RESTFul callback to be notified about result
   * @param user
   *          user with data
   * @param friendIds
   *          facebook ids to look up
   * @param excludeFollowings
   *          true to exclude user followings from response, false to not exclude
   *          following info
   */
  public FbFriendsRequest(RequestCallback callback, User user, List friendIds, boolean excludeFollowings) {
    super(callback);
    this.user = user;
    this.friendIds = friendIds;
    this.excludeFollowings = excludeFollowings;
  }

}
