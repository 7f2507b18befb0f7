package garteto.request;

import com.taldetor.android.api.model.App;
import com.taldetor.android.api.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.network.HttpMethod;
import garteto.network.Request;

/**
 * <p>
 * Request for the details of another user.
 * </p>
 */
class UserDetailsRequest extends Request {

  protected User user;
  protected User otherUser;
  protected App relation;

  @Override
  public String getUrl() {
    // The path uses the current device id; the other user appears only in the JSON.
    return String.format("/service/user/%s/details", SessionManager.getInstance().getDevice().getId());
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.GET;
  }

  @Override
  public JSONObject getErrorJson() {
    JSONObject obj = new JSONObject();
    try {
      // Both user and otherUser must be non-null; relation is not included.
      obj.put("user", user.toJson());
      obj.put("other_user", otherUser.toJson());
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
   * Creates {@link UserDetailsRequest} with given callback and information.
   * 
   * @param callback
   *          RESTFul callback to be notified about result
   * @param user
   *          user with data
   */
  public UserDetailsRequest(RequestCallback callback, User user, User otherUser, App relation) {
    super(callback);
    this.user = user;
    this.relation = relation;
    this.otherUser = otherUser;
  }

}
