/*
 * Reads a properties file from the app's assets, configures logging, builds the HTTP client and
 * the SessionManager singleton, records install and update state against a stored version code,
 * and then starts a SessionStartThread that begins the session. initAndSync runs these steps in
 * order on the calling thread. By the time the start thread runs, the singleton is configured and
 * the version flags are set. The static version fields are shared by the whole process and are
 * overwritten on each call.
 */
package garteto.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.App;
import com.taldetor.android.api.model.Device;
import garteto.common.AppPreferences;
import garteto.common.RequestSigner;
import garteto.network.HttpApiClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class ApiBootstrap
{
    private static final String TAG = ApiBootstrap.class.getSimpleName() + " - ";

    /**
     * Set by checkAppVersion2 during initAndSync; if the package lookup fails they keep their
     * previous values, which start as false and 0.
     */
    public static boolean freshInstall = false;
    public static boolean updateInstall = false;
    public static int versionCode = 0;

    private Properties properties = new Properties();

    @SuppressWarnings("unused")
	private RequestSigner cache = new RequestSigner("Taldetor");

    @SuppressWarnings("unused")
	private AppPreferences analytics = new AppPreferences("Taldetor");

    public void init(Context context) {
        initAndSync(context, true);
    }

    public void initAndSync(Context context, boolean updateSession) {

        // A new Properties object on each call, so keys from an earlier load do not survive a
        // re-init.
        properties = new Properties();

        try {
            InputStream in = context.getAssets().open("taldetor.properties");
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }
        catch(IOException e) {
            // A missing or unreadable asset aborts initialisation before anything else has been
            // configured.
            throw new IllegalStateException(e);
        }

        final String uid = properties.getProperty("uid", null);
        final String secret = properties.getProperty("secret", null);
        final String recover = properties.getProperty("rVersion", "1");

        // Both uid and secret are mandatory; rVersion falls back to "1" when it is absent.
        if (uid == null || secret == null) {
            throw new IllegalStateException("Service uid or secret is not provided!");
        }

        Logger.uid = uid;
        Logger.debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Logger.debug(TAG, "logDebugEnabled:", Logger.debugEnabled);

        Device device = new Device();

        device.init(context);

        if (recover != null && !"3".equals(recover)) {
        }

        URL url;

        try {
            // Debuggable builds use the first endpoint and release builds use the second.
            url = new URL(Logger.debugEnabled? "https://service.example/api1/index.php" : "https://service.example/api/index.php");
        }
        catch(MalformedURLException e) {
            throw new IllegalStateException(e);
        }

        HttpApiClient client = new HttpApiClient(url, properties);
        SessionManager session = new SessionManager(context, client);
        App appInfo = new App(uid);

        // The new session is installed as the singleton, then given the app and properties and
        // refreshed, all before the version check and the start thread.
        SessionManager.setInstance(session);
        SessionManager.getInstance().setApp(appInfo);
        SessionManager.getInstance().setProperties(properties);
        SessionManager.getInstance().refresh();

        checkAppVersion2(context, uid);

        // start session
        SessionStartThread starter = new SessionStartThread(this, updateSession, context);
        starter.start();
    }

    /**
     * Called by the login and update controllers after a successful response; it refreshes only
     * once the installed session reports itself initialized.
     */
    public static void refreshIfNeeded() {
        if (SessionManager.getInstance().isInitialized()) {
            SessionManager.getInstance().refresh();
        }
    }

    private void checkAppVersion2(Context context, String uid) {
        final SharedPreferences storage = context.getSharedPreferences(uid, Context.MODE_PRIVATE);
        final int storeVersionCode = storage.getInt("versionCode", 0);

        final PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Worked cases: stored 0 with package 5 gives freshInstall true and updateInstall
            // false; stored 4 with package 5 gives false and true; stored 5 with package 5 gives
            // false and false.
            freshInstall = storeVersionCode == 0;
            versionCode = pi.versionCode;

            updateInstall = pi.versionCode > storeVersionCode && !freshInstall;

            Logger.debug(TAG, "checkAppVersion() - versionCode:" + pi.versionCode + " storeVersionCode:" + storeVersionCode + " freshInstall:" + freshInstall + " updateInstall:" + updateInstall);

            System.setProperty("app_version_code", String.valueOf(pi.versionCode));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Written even when the lookup failed, in which case the earlier static versionCode is
        // stored; commit writes synchronously.
        storage.edit().putInt("versionCode", versionCode).commit();
    }
}
