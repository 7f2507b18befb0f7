/*
 * Applies session data from server responses or from the AlbumCache to the SessionManager
 * singleton and decides when to announce an app update. handleAuthResponse fills the user, app,
 * extension, account, awards and achievements, marks the session authenticated and caches each
 * part under "si_" keys. restoreSession reads those keys back, clearSessionCache writes null under
 * them, and handleAppExtResponse refreshes only the extension. Each path calls setAppExt before
 * shouldShowUpdate or showUpdateNotification, which read the extension back from the session
 * manager.
 */
package garteto.request;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.taldetor.android.api.model.Achievement;
import com.taldetor.android.api.model.Award;
import com.taldetor.android.api.model.Awards;
import com.taldetor.android.api.model.User;
import com.taldetor.android.api.model.UserAccount;
import com.taldetor.android.api.model.UserProfile;

import java.util.ArrayList;

import garteto.report.ErrorReporter;
import garteto.social.FeatureFlags;
import garteto.util.AlbumCache;
import garteto.util.AppConfig;
import garteto.util.FileSaver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * A helper class to perform final actions for login, logout and session resume
 * requests. Shows appropriate notification messages and dialogs for the
 * updates, stores session data in internal cache.
 * </p>
 * 
 */
public class SessionUpdater {

  /**
   * Parses and stores session data from given JSON. Shows update notification,
   * dialog and stores cache.
   * 
   * @param result
   *          result JSON data
   */
  void handleAuthResponse(JSONObject result) {
    // Every Throwable raised below, checked or not, is rethrown unchanged through sneakyThrow, so
    // callers receive the original parsing or validation exception although this method declares
    // none.
    try {
      SessionManager sessionManager = SessionManager.getInstance();

      JSONObject userJson = result.optJSONObject("user");
      JSONObject appJson = result.optJSONObject("app");
      JSONObject appExtJson = result.optJSONObject("app_ext");
      JSONObject appUserJson = result.optJSONObject("app_user");
      JSONArray appUserItems = result.optJSONArray("app_user_items");
      // app_user_items is the only part with a fallback: a missing array becomes empty, so
      // FeatureFlags.setItems later receives an empty list.
      if (appUserItems == null)
        appUserItems = new JSONArray();
      JSONArray achievements = result.optJSONArray("achievements");
      JSONArray awards = result.optJSONArray("awards");

      AlbumCache cache = new AlbumCache();
      Context context = SessionManager.getInstance().getContext();

      // user, app, app_user, achievements and awards are all required, while app_ext and
      // app_user_items are not checked here; if any required part is absent, the else branch marks
      // the session FAILED and throws.
      if (userJson != null && appJson != null && appUserJson != null && achievements != null && awards != null) {
        User sessionUser = sessionManager.getUser();
        sessionUser.update(userJson);
        sessionUser.setAuthenticated(true);

        sessionManager.getApp().update(appJson);

        UserProfile appExt = new UserProfile(appExtJson);
        // Stored before shouldShowUpdate runs, because that method and showUpdateNotification read
        // the extension from the session manager, not from this local.
        sessionManager.setAppExt(appExt);

        sessionManager.setAppUser(new UserAccount(appUserJson));

        storeAwards(awards);
        storeAchievements(achievements);

        // The state is already AUTHENTICATED when onSessionUpdated runs; restoreSession calls
        // these two in the opposite order.
        sessionManager.setState(SessionState.AUTHENTICATED);
        sessionManager.onSessionUpdated();

        if (shouldShowUpdate()) {
          // Mode 0 is MODE_PRIVATE; an unset user_pref_update_is_on reads as true, so updates are
          // announced until the user turns them off.
          SharedPreferences sp = context.getSharedPreferences("taldetor", 0);

          // show update notification if needed
          if (sp.getBoolean("user_pref_update_is_on", true) || appExt.isUpdateForced()
              || (appExt.getExtras() != null && appExt.getExtras().has("skip_user_prefs") && appExt.getExtras().optBoolean("skip_user_prefs", true))) {
            // Reached when the preference is on, the update is forced, or the extras hold
            // skip_user_prefs set to true, which overrides a user who switched updates off.
            showUpdateNotification();
          }

          // show update dialog if
          // - lastUpdateDialogVersion < latest
          if ((sp.getBoolean("user_pref_update_is_on", true) || (appExt.getExtras() != null && appExt.getExtras().has("skip_user_prefs") && appExt.getExtras().optBoolean("skip_user_prefs", true)))
              && appExt.getVersionCode() > sp.getInt("lastUpdateDialogVersion", 0) || appExt.isUpdateForced()) {

            // Because && binds before ||, this branch runs when (preference on or skip_user_prefs)
            // and the version is above the stored one, or whenever the update is forced. Example:
            // stored 0 and version 12 enters and records 12, so a later response with 12 skips
            // unless forced.
            if (!appExt.getExtras().optBoolean("skip_update_dialog", false))
              showUpdateDialog(SessionManager.getInstance().getContext());
            // The version is recorded even when skip_update_dialog suppressed the dialog, so that
            // version does not bring the dialog up later unless forced.
            sp.edit().putInt("lastUpdateDialogVersion", appExt.getVersionCode()).commit();
          }
        }

        try {
          // Feature flags and cache writes share this inner try, so their failure is reported but
          // does not undo the authenticated session set above.
          FeatureFlags.setItems(appUserItems);
          if (SessionManager.getInstance().isCacheEnabled()) {
            cache.save(context, "si_user", userJson);
            cache.save(context, "si_app", appJson);
            cache.save(context, "si_app_ext", appExtJson);
            cache.save(context, "si_app_user", appUserJson);
            cache.save(context, "si_awards", awards);
            cache.save(context, "si_achievements", achievements);
          }
        } catch (Exception e) {
          e.printStackTrace();

          Context appContext = SessionManager.getInstance().getContext();
          long freeIntSpace = FileSaver.getFreeInternalSpace(appContext);
          // The storage error activity is shown only when the reported free internal space is
          // below 1; any other failure here is only printed and reported.
          if (freeIntSpace < 1) {
            Intent intent = new Intent();
            intent.setClassName(appContext, "com.taldetor.android.activity.InfoDialogActivity");
            intent.putExtra("title", "Error");
            intent.putExtra("desc", "Not space left in Phone internal storage!");
            intent.putExtra("message", "Application needs internal storage for working properly.\nPlease free several megabytes from internal storage.");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
          }

          ErrorReporter.report(appContext, e, "" + sessionManager.getUser().getId());
        }
      } else {
        // FAILED is set before throwing, so the session manager reflects the failure while the
        // exception propagates to the caller.
        sessionManager.setState(SessionState.FAILED);
        throw new Exception("Session authentication faile while parsing response  ");
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Restores session data from internal cache.
   * 
   * @throws JSONException
   *           on parsing errors
   */
  void restoreSession() throws JSONException {
    SessionManager sessionManager = SessionManager.getInstance();
    AlbumCache cache = new AlbumCache();

    JSONObject userJson = cache.load(SessionManager.getInstance().getContext(), "si_user", (JSONObject) null);
    JSONObject appJson = cache.load(SessionManager.getInstance().getContext(), "si_app", (JSONObject) null);
    JSONObject appExtJson = cache.load(SessionManager.getInstance().getContext(), "si_app_ext", (JSONObject) null);
    JSONObject appUserJson = cache.load(SessionManager.getInstance().getContext(), "si_app_user", (JSONObject) null);
    cache.load(SessionManager.getInstance().getContext(), "si_app_user_items", new JSONArray());
    JSONArray achievements = cache.load(SessionManager.getInstance().getContext(), "si_achievements", (JSONArray) null);
    JSONArray awards = cache.load(SessionManager.getInstance().getContext(), "si_awards", (JSONArray) null);

    // This is the same required set as in handleAuthResponse, but a miss here leaves the session
    // state untouched instead of setting FAILED or throwing.
    if (userJson != null && appJson != null && appUserJson != null && achievements != null && awards != null) {
      User sessionUser = sessionManager.getUser();
      sessionUser.update(userJson);
      sessionUser.setAuthenticated(true);
      sessionManager.getApp().update(appJson);
      sessionManager.setAppUser(new UserAccount(appUserJson));

      storeAwards(awards);
      storeAchievements(achievements);

      sessionManager.onSessionUpdated();
      sessionManager.setState(SessionState.AUTHENTICATED);
    }
    // The extension is restored independently of the other parts, so an update notice can appear
    // even when the user data was not cached.
    if (appExtJson != null) {
      UserProfile appExt = new UserProfile(appExtJson);
      sessionManager.setAppExt(appExt);

      if (shouldShowUpdate()) {
        SharedPreferences sp = SessionManager.getInstance().getContext().getSharedPreferences("taldetor", 0);
        if (sp.getBoolean("user_pref_update_is_on", true) || appExt.isUpdateForced()
            || (appExt.getExtras() != null && appExt.getExtras().has("skip_user_prefs") && appExt.getExtras().optBoolean("skip_user_prefs", true))) {
          // Restoring never opens the update dialog; it only posts the notification, and the
          // extras key skip_update_notice suppresses even that.
          if (!appExt.getExtras().optBoolean("skip_update_notice", false))
            showUpdateNotification();
        }
      }
    }
  }

  /**
   * Removes session objects from internal cache.
   */
  void clearSessionCache() {
    // Writes null under every session key, including si_app_user_items; the in-memory session held
    // by SessionManager is not touched.
    AlbumCache cache = new AlbumCache();
    cache.save(SessionManager.getInstance().getContext(), "si_user", (JSONObject) null);
    cache.save(SessionManager.getInstance().getContext(), "si_app", (JSONObject) null);
    cache.save(SessionManager.getInstance().getContext(), "si_app_ext", (JSONObject) null);
    cache.save(SessionManager.getInstance().getContext(), "si_app_user", (JSONObject) null);
    cache.save(SessionManager.getInstance().getContext(), "si_app_user_items", (JSONArray) null);
    cache.save(SessionManager.getInstance().getContext(), "si_awards", (JSONArray) null);
    cache.save(SessionManager.getInstance().getContext(), "si_achievements", (JSONArray) null);
  }

  /**
   * Parses and stores response data with app extension. Shows update
   * notification and updates internal cache.
   * 
   * @param result
   *          RESTFul result data
   * @throws org.json.JSONException
   */
  void handleAppExtResponse(JSONObject result) throws JSONException {
    SessionManager sessionManager = SessionManager.getInstance();

    JSONObject appExtJson = result.optJSONObject("app_ext");
    AlbumCache cache = new AlbumCache();

    if (appExtJson != null) {
      UserProfile appExt = new UserProfile(appExtJson);
      sessionManager.setAppExt(appExt);

      if (SessionManager.getInstance().isCacheEnabled()) {
        // The extension is cached before the update check, so it stays saved even if showing the
        // notice or dialog then fails.
        cache.save(SessionManager.getInstance().getContext(), "si_app_ext", appExtJson);
      }
      if (shouldShowUpdate()) {
        SharedPreferences sp = SessionManager.getInstance().getContext().getSharedPreferences("taldetor", 0);
        if (sp.getBoolean("user_pref_update_is_on", true) || appExt.isUpdateForced()
            || (appExt.getExtras() != null && appExt.getExtras().has("skip_user_prefs") && appExt.getExtras().optBoolean("skip_user_prefs", true))) {
          if (!appExt.getExtras().optBoolean("skip_update_notice", false))
            showUpdateNotification();
          // Unlike handleAuthResponse, this dialog path uses the ext_skip_update_dialog key and
          // never reads or records lastUpdateDialogVersion, so it can open on every call while the
          // conditions hold.
          if (!appExt.getExtras().optBoolean("ext_skip_update_dialog", false))
            showUpdateDialog(SessionManager.getInstance().getContext());
        }
      }
    }
  }

  /**
   * Parses and stores achievements data from {@link JSONArray} to
   * {@link SessionManager}.
   * 
   * @param achievements
   *          achievements data as {@link JSONArray}
   * @throws JSONException
   *           on parsing errors
   */
  void storeAchievements(JSONArray achievements) throws JSONException {
    ArrayList<Achievement> achievementList = new ArrayList<Achievement>();
    for (int i = 0; i < achievements.length(); i++) {
      // getJSONObject throws JSONException on an element that is not an object, which aborts
      // before setAchievements and leaves the previous list in place; an empty array stores an
      // empty list.
      achievementList.add(new Achievement(achievements.getJSONObject(i)));
    }
    SessionManager.getInstance().setAchievements(achievementList);
  }

  /**
   * Parses and stores awards data from json array to {@link SessionManager}.
   * 
   * @param awards
   *          {@link JSONArray} with awards data to parse
   * @throws JSONException
   *           on parsing errors
   */
  void storeAwards(JSONArray awards) throws JSONException {
    final Awards awardList = new Awards();
    for (int i = 0; i < awards.length(); i++) {
      // As with achievements, a bad element aborts before setAwards, so the Awards container is
      // stored only as a whole.
      awardList.add(new Award(awards.getJSONObject(i)));
    }

    SessionManager.getInstance().setAwards(awardList);
  }

  /**
   * Checks if application update is needed or not.
   * 
   * @return true if update is needed, false if not
   */
  boolean shouldShowUpdate() {
    Context context = SessionManager.getInstance().getContext();
    UserProfile appExt = SessionManager.getInstance().getAppExt();

    PackageManager pm = context.getPackageManager();
    boolean shouldUpdate = false;
    PackageInfo pm1;

    try {
      pm1 = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // The market name comes from the session properties, defaulting to google, and selects an
      // extras entry such as google_market.
      String market = SessionManager.getInstance().getProperties().getProperty("targetMarket", "google");
      int appExtversion = 0;
      String otherpackage = "";
      // Without that entry appExtversion stays 0, so only a forced update can make the result
      // true.
      if (appExt.getExtras() != null && appExt.getExtras().has(market + "_market")) {
        JSONObject marketData = appExt.getExtras().optJSONObject(market + "_market");
        // v overrides the extension's own version code; when v is absent, the extension version is
        // used.
        if (marketData.has("v")) {
          appExtversion = marketData.optInt("v");
        } else {
          appExtversion = appExt.getVersionCode();
        }
        if (marketData.has("p")) {
          otherpackage = marketData.optString("p");
          // When p names this installed package the answer is returned at once; any other p falls
          // through to the same comparison below.
          if (context.getPackageName().equals(otherpackage))
            return appExt.isUpdateForced() || appExtversion > pm1.versionCode;
        }
      } else {
        appExtversion = 0;
      }

      // Example: installed versionCode 10 and market v 11 gives true; v 10 gives false unless the
      // update is forced.
      shouldUpdate = appExt.isUpdateForced() || appExtversion > pm1.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // If this package cannot be found, the result stays false.
      e.printStackTrace();
    }

    return shouldUpdate;
  }

  /**
   * Posts an auto-cancelling notification with default sound that opens the market details page
   * for the extension's market package; the title uses the app name, or the app_name resource when
   * that is null.
   */
  void showUpdateNotification() {
    Context context = SessionManager.getInstance().getContext();
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    String title;
    String desc = "Update Available";

    SessionManager sessionManager = SessionManager.getInstance();
    UserProfile appExt = sessionManager.getAppExt();

    String appName = sessionManager.getApp().getName();
    title = "Update " + (appName == null ? context.getString(AppConfig.getResourceId(context, "string", "app_name")) : appName);

    if (appExt.getUpdateMessage() != null && !"".equals(appExt.getUpdateMessage())) {
      desc = appExt.getUpdateMessage();
    }

    int icon = android.R.drawable.ic_dialog_info;
    if (AppConfig.hasResource(context, "drawable", "icon")) {
      icon = AppConfig.getResourceId(context, "drawable", "icon");
    }
    Notification notification = new Notification(icon, desc, System.currentTimeMillis());
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.defaults = Notification.DEFAULT_SOUND;

    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("market://details?id=" + appExt.getMarketPackage()));

    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    notification.setLatestEventInfo(context, title, desc, pendingIntent);

    // The icon resource id doubles as the notification id, so a new update notice replaces an
    // earlier one posted with the same icon.
    notificationManager.notify(icon, notification);
  }

  /**
   * Resolves the update activity by class name at run time and starts it in a new task; if that
   * class is absent, nothing is shown.
   */
  private void showUpdateDialog(Context context) {
    Class clazz;
    try {
      clazz = Class.forName("com.taldetor.android.activity.UpdateAvailableActivity");
      Intent intent = new Intent(context, clazz);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Rethrows any throwable without declaring checked exceptions.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the throwable leaves unchanged; the
    // RuntimeException return type only lets callers write throw sneakyThrow(t), and the method
    // never returns normally.
    throw (T) thrown;
  }
}
