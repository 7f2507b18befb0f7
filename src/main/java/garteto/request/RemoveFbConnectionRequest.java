package garteto.request;

import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.network.HttpMethod;
import garteto.network.Request;

/**
 * <p>
 * Request for removing the facebook connection of the given {@link User}.
 * </p>
 */
class RemoveFbConnectionRequest extends Request implements SocialConnectionRequest {

  protected User user;
  protected Device device;

  @Override
  public String getUrl() {
    // The device id appears both in the path and in the body.
    return String.format("/service/user/%s/removefbconnection", device.getId());
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  public JSONObject getErrorJson() {
    JSONObject obj = new JSONObject();
    try {
      // Only the user goes into this object; the device goes into the result JSON.
      obj.put("user", user.toJson());
      return obj;
    } catch (JSONException e) {
      throw new IllegalStateException("Invalid device data");
    }
  }

  @Override
  public JSONObject getResultJson() {
    JSONObject obj = new JSONObject();
    try {
      // device must be non-null here and in getUrl; the constructor does not check it.
      obj.put("device_id", device.getId());
      return obj;
    } catch (JSONException e) {
      throw new IllegalStateException("Invalid device data");
    }
  }

  /**
   * Creates {@link RemoveFbConnectionRequest} with given user and device.
   * 
   * @param callback
   *          RESTful request callback
   * @param user
   *          user whose connection is removed
   * @param device
   *          current device
   */
  public RemoveFbConnectionRequest(RequestCallback callback, User user, Device device) {
    super(callback);
    // Field order does not matter; no argument is validated.
    this.device = device;
    this.user = user;
  }

}
