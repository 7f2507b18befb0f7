package garteto.request;

import android.content.Context;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.Achievement;
import com.taldetor.android.api.model.App;
import com.taldetor.android.api.model.AppMarket;
import com.taldetor.android.api.model.Awards;
import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;
import com.taldetor.android.api.model.UserAccount;
import com.taldetor.android.api.model.UserLocation;
import com.taldetor.android.api.model.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import garteto.network.HttpApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session with the app's server: this device, the app, the session user and what the server
 * sent with the session. ApiBootstrap creates the one instance when the app starts.
 */
public class SessionManager {

    private static final String TAG = SessionManager.class.getSimpleName() + " - ";
    private static SessionManager instance;

    private final Context context;
    private final HttpApiClient client;
    private final Device device = new Device();
    private final HashMap cache = new HashMap();
    private final ArrayList followings = new ArrayList();
    private App app;
    private User user = new User();
    private UserProfile appExt = new UserProfile(null);
    private UserAccount appUser;
    private Awards awards;
    private ArrayList<Achievement> achievements;
    private AppMarket market;
    private UserLocation location;
    private Properties properties = new Properties();
    private SessionState state = SessionState.INITIAL;
    private boolean initialized = false;

    public SessionManager(Context context, HttpApiClient client) {
        this.context = context;
        this.client = client;
        this.device.init(context);
        try {
            this.appUser = new UserAccount(new JSONObject());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public static void setInstance(SessionManager sessionManager) {
        instance = sessionManager;
    }

    /**
     * Debug builds check the request life cycle strictly.
     */
    public static boolean isDebug() {
        return Logger.debugEnabled;
    }

    /**
     * Session data is always kept in the cache, so the next start can resume it.
     */
    public static boolean isCacheEnabled() {
        return true;
    }

    HttpApiClient getClient() {
        return client;
    }

    /**
     * Resumes the session kept in the cache, if there is one.
     */
    public synchronized void initialize() throws JSONException {
        new SessionUpdater().restoreSession();
        if (state != SessionState.AUTHENTICATED)
            state = device.getId() != null ? SessionState.DEVICE_KNOWN : SessionState.DEVICE_UNKNOWN;
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Drops the session user held in memory; a login, register or logout reply then fills in the
     * new one.
     */
    public void refresh() {
        user = new User();
    }

    public synchronized boolean hasSession() {
        return state == SessionState.AUTHENTICATED;
    }

    /**
     * Starts a new session for this device; its user is anonymous until it logs in.
     */
    public void startSession() {
        Logger.debug(TAG, "startSession()");
        new GameController(this, null).startSession();
    }

    /**
     * Forgets what was kept in memory for the user who logged out.
     */
    public void logout() {
        cache.clear();
        followings.clear();
    }

    public synchronized SessionState getState() {
        return state;
    }

    public synchronized void setState(SessionState state) {
        this.state = state;
    }

    /**
     * The session user now belongs to this device.
     */
    void onSessionUpdated() {
        user.setDeviceId(device.getId());
    }

    public Context getContext() {
        return context;
    }

    public Device getDevice() {
        return device;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public User getUser() {
        return user;
    }

    /**
     * Objects handed between screens, such as the user under "userKey".
     */
    public HashMap getCache() {
        return cache;
    }

    public ArrayList getFollowings() {
        return followings;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public UserProfile getAppExt() {
        return appExt;
    }

    public void setAppExt(UserProfile appExt) {
        this.appExt = appExt;
    }

    public UserAccount getAppUser() {
        return appUser;
    }

    public void setAppUser(UserAccount appUser) {
        this.appUser = appUser;
    }

    public void setAwards(Awards awards) {
        this.awards = awards;
    }

    public void setAchievements(ArrayList<Achievement> achievements) {
        this.achievements = achievements;
    }

    public void setMarket(AppMarket market) {
        this.market = market;
    }

    /**
     * Where the device was last found; the user's own location changes only through the server.
     */
    public void setLocation(UserLocation location) {
        this.location = location;
    }
}
