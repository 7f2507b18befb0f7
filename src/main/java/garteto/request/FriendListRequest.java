package garteto.request;

import com.taldetor.android.api.model.App;
import com.taldetor.android.api.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.network.HttpMethod;
import garteto.network.Request;

/**
 * <p>
 * Request for the friend list of the given target.
 * </p>
 */
class FriendListRequest extends Request {

  protected User user;
  protected App target;

  @Override
  public String getUrl() {
    // The path uses the target's id, so target must be non-null.
    return String.format("/service/friend/%s/list", target.getId());
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.GET;
  }

  @Override
  public JSONObject getErrorJson() {
    // Only the user is serialized; the target appears only in the URL.
    JSONObject obj = new JSONObject();
    try {
      obj.put("user", user.toJson());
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
   * Creates {@link FriendListRequest} with given callback and information.
   * 
   * @param callback
   *          RESTFul callback to be notified about result
   * @param user
   *          user with data
   */
  public FriendListRequest(RequestCallback callback, User user, App target) {
    super(callback);
    this.user = user;
    this.target = target;
  }

}
