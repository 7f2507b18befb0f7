package garteto.request;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.network.ApiResponse;
import garteto.network.Request;
import garteto.util.AlbumCache;

/**
 * <p>
 * User Connection request to link current logged in user with a facebook
 * account.
 * </p>
 */
public class UserConnectionHandler extends RequestResult {

  private static final String TAG = UserConnectionHandler.class.getSimpleName() + " - ";

  private User cachedUser = null;
  /**
   * 300 until a response arrives, so isFollowed, isUnfollowed and isPending are all false before
   * then.
   */
  private int statusCode = 300;
  private boolean following = false;

  /**
   * Creates facebook linking request to running application with given
   * parameters. Current user and device must be present.
   * 
   * @param listener
   *          response results listener to notify
   */
  public UserConnectionHandler(ResponseListener listener) {
    super(SessionManager.getInstance(), listener);
  }

  @Override
  boolean isSessionRequired() {
    return true;
  }

  @Override
  boolean onRequestCompleted(Request req, ApiResponse resp) throws JSONException {
    Logger.debug(TAG, "onRequestCompleted() - req:", req, " res:", resp);

    int statusCode = resp.getStatusCode();
    JSONObject response = resp.getJson();

    // The status is stored for every response, whatever the request type.
    this.statusCode = statusCode;
    // following is set by request type: removal sets false, update sets true, and any other type
    // leaves it unchanged.
    if (req instanceof RemoveFbConnectionRequest) {
      this.following = false;
    }
    if (req instanceof UpdateFacebookConnectionRequest) {
      this.following = true;
    }

    boolean isSocialConnection = req instanceof SocialConnectionRequest;
    
    // Only 200 and 201 apply the body to the session user; getJSONObject throws JSONException if
    // "user" is missing.
    switch (statusCode) {
    case 200:
    case 201:
      JSONObject userObject = response.getJSONObject("user");
      SessionManager.getInstance().getUser().update(userObject);
      if (SessionManager.getInstance().isCacheEnabled()) {
        // The cache is written only when caching is enabled.
        new AlbumCache().save(SessionManager.getInstance().getContext(), "si_user", SessionManager.getInstance().getUser().toJson());
      }
      break;
    }
    return true;
  }

  /**
   * Returns user instance bound to the given request. Throws exception is no
   * user has added.
   * 
   * @return {@link User} instance to use
   */
  public User getSessionUser() {
    if (cachedUser == null) {
      cachedUser = super.getSessionUser();
      if (cachedUser == null) {
        throw new IllegalStateException("No session user assigned");
      }
    }
    return cachedUser;
  }

  /**
   * Returns true if request has been processed successfully, false if not.
   * 
   * @return true if success, false - error
   */
  public boolean isFollowed() {
    // True only for 200; a 201 also updates the user but does not count here.
    return statusCode == 200 && this.following;
  }

  public boolean isUnfollowed() {
    // True only for 205 while following is set, which only UpdateFacebookConnectionRequest does.
    return statusCode == 205 && this.following;
  }

  public boolean isPending() {
    // For 202 the body is not applied to the user, because only 200 and 201 are handled above.
    return statusCode == 202 && this.following;
  }
  
  /**
   * Invites the facebook friend to connect with user.
   * 
   * @param name
   *          Facebook {@link User}'s name to find
   * @param email
   *          Facebook {@link User}'s email to find
   */
  public void sendInvite(String fbid, String name, String email, String url, String access_token) {
    Device device = SessionManager.getInstance().getDevice();
    // Throws IllegalStateException when no user is assigned, before any request is built.
    User sessionUser = getSessionUser();

    UpdateFacebookConnectionRequest req = new UpdateFacebookConnectionRequest(getCallback(), fbid, name, email, url, access_token, sessionUser, device);
    reset();
    submit(req);
  }

  /**
   * Removes the facebook connection of the current user.
   */
  public void removeFbConnection() {
    Device device = SessionManager.getInstance().getDevice();
    // Throws IllegalStateException when no user is assigned.
    User sessionUser = getSessionUser();

    RemoveFbConnectionRequest req = new RemoveFbConnectionRequest(getCallback(), sessionUser, device);
    reset();
    submit(req);
  }
  
}
