package garteto.request;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garteto.network.ApiResponse;
import garteto.network.Request;
import garteto.util.AlbumCache;

/**
 * <p>
 * Task that refreshes the current user information.
 * </p>
 */
public class UserRefreshTask extends RequestResult {

  private static final String TAG = UserRefreshTask.class.getSimpleName() + " - ";

  private User cachedUser = null;
  /**
   * 300 means no response yet; isOk becomes true only after a 200.
   */
  private int statusCode = 300;

  /**
   * Creates user refresh task with given listener to be notified about result.
   * 
   * @param listener
   *          response results listener
   */
  public UserRefreshTask(ResponseListener listener) {
    super(SessionManager.getInstance(), listener);
  }

  @Override
  boolean isSessionRequired() {
    return true;
  }

  @Override
  boolean onRequestCompleted(Request req, ApiResponse resp) throws JSONException {
    Logger.debug(TAG, "onRequestCompleted() - req:", req, " res:", resp);

    // The task is marked completed before the status is checked, so every status completes it.
    markCompleted();

    statusCode = resp.getStatusCode();
    JSONObject response = resp.getJson();

    // Only 200 changes session data; any other status is just recorded.
    switch (statusCode) {
    case 200:
      SessionUpdater updater = new SessionUpdater();
      // clear cache
      updater.clearSessionCache();
      new ApiBootstrap();
      ApiBootstrap.refreshIfNeeded();
      AlbumCache c = new AlbumCache();
      c.save(SessionManager.getInstance().getContext(), "si_followings", (JSONArray) null);

      // refresh user object
      JSONObject userObject = response.getJSONObject("user");
      SessionManager.getInstance().getUser().update(userObject);
      SessionManager.getInstance().getFollowings().clear();

      if (SessionManager.getInstance().isCacheEnabled()) {
        c.save(SessionManager.getInstance().getContext(), "si_user", SessionManager.getInstance().getUser().toJson());
      }

      // and store response data to cache
      updater.handleAuthResponse(response);
      break;
    }

    return true;
  }

  public User getSessionUser() {
    // The first assigned user is kept; later assignments are not seen.
    if (cachedUser == null) {
      cachedUser = super.getSessionUser();
      if (cachedUser == null) {
        throw new IllegalStateException("No session user assigned");
      }
    }
    return cachedUser;
  }

  public boolean isOk() {
    return statusCode == 200;
  }

  /**
   * Tries to update current user information on internal cache with service defined user with the same uuid information.
   */
  public void refresh() {
    Device device = SessionManager.getInstance().getDevice();
    User sessionUser = getSessionUser();
    LogoutRequest req = new LogoutRequest(getCallback(), sessionUser, device);
    // reset runs after the request is built and before submit.
    reset();
    statusCode = 300;
    submit(req);
  }

}
