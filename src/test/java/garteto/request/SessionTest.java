package garteto.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.taldetor.android.activity.UpdateAvailableActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J0 session start at start-up with its update notice, J6 log out. */
public class SessionTest extends ApiTest {

    @Test
    public void appStartOpensAnAnonymousSession() {
        assertNotNull(SessionManager.getInstance().getDevice().getId());
        assertNotNull(user().getKey());
        assertTrue(user().getUsername().startsWith("player_"));
        assertFalse(user().isRegistered());
    }

    @Test
    public void updateNoticeOpensTheMarketPage() {
        UpdateAvailableActivity activity = Robolectric.buildActivity(UpdateAvailableActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.renlenex.viewer", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logOutStartsANewAnonymousUser() throws Exception {
        register(unique("out"));
        Integer registered = user().getId();
        UserRefreshTask logout = new UserRefreshTask(new Reply());
        logout.refresh();
        done(logout);
        assertTrue(logout.isOk());
        assertNotEquals(registered, user().getId());
        assertFalse(user().isRegistered());
    }
}
