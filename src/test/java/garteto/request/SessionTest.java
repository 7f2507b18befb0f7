/*
 * Tests the session opened at start-up and the update notice. restartWith posts app_ext fields to
 * StubServer and runs ApiBootstrap.init again. It waits until UpdateAvailableActivity is started
 * and exactly one notification is posted, then builds that screen, whose dialog the tests check.
 * The @After method resets app_ext, so fields set in one test do not reach the next.
 */
package garteto.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.taldetor.android.activity.UpdateAvailableActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Session start at start-up, with the update notice when the server names a newer version. */
public class SessionTest extends ApiTest {

    @Test
    public void appStartOpensAnAnonymousSession() {
        assertNotNull(SessionManager.getInstance().getDevice().getId());
        assertNotNull(me().getKey());
        // An anonymous account's username starts with "player_", and the account is not
        // registered.
        assertTrue(me().getUsername().startsWith("player_"));
        assertFalse(me().isRegistered());
    }

    /** The app_ext the server names from now on (fields left out take its defaults). */
    private static void appExt(String fields) throws Exception {
        StubServer.post("http://service.example/app_ext", fields);
    }

    @After
    public void defaultAppExt() throws Exception {
        // Empty fields bring back the server's defaults, so a newer version named here does not
        // affect later tests.
        appExt("");
    }

    /** The server names the given app_ext; the app starts again as TaldetorApplication starts it. Answers the update screen it opens. */
    private static UpdateAvailableActivity restartWith(String fields) throws Exception {
        appExt(fields);
        Application app = RuntimeEnvironment.getApplication();
        new ApiBootstrap().init(app);
        Intent[] started = new Intent[1];
        // The intent is assigned inside the wait, so the one found is kept; the array lets the
        // lambda store it.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(UpdateAvailableActivity.class.getName(), started[0].getComponent().getClassName());
        // Exactly one notification goes with the started screen.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        return Robolectric.buildActivity(UpdateAvailableActivity.class, started[0]).setup().get();
    }

    private static AlertDialog offer() {
        // The most recent dialog is the update offer the screen shows on setup.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionOffersTheMarketPage() throws Exception {
        // A version_code of 2 is treated as newer. The google_market extra leads to the market
        // link checked below.
        UpdateAvailableActivity screen = restartWith("version_code=2&update_message=Version 2 is out&extras={\"google_market\":{}}");
        assertEquals("Version 2 is out", shadowOf(offer()).getMessage().toString());
        offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before the started activity is read.
        idle();
        // The positive button opens the market page by package id and finishes the screen.
        assertEquals("market://details?id=com.renlenex.viewer", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBePutOff() throws Exception {
        // With forced=true the dialog cannot be cancelled and its negative button is hidden.
        restartWith("forced=true");
        assertFalse(shadowOf(offer()).isCancelable());
        assertFalse(offer().getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }
}
