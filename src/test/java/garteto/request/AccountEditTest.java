package garteto.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.taldetor.android.api.model.ImageType;
import com.taldetor.android.api.model.UserLocation;

import java.io.File;
import java.io.FileOutputStream;

import garteto.network.SessionInitializer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J7 account edits, J8 automatic location, J9 accept terms and save prefs. */
public class AccountEditTest extends ApiTest {

    private LoginManager manager() {
        return new LoginManager(new Reply());
    }

    @Test
    public void takenLoginNameGetsSuggestions() throws Exception {
        String taken = unique("sug");
        register(taken);
        logOut();
        LoginManager manager = manager();
        manager.requestSuggestedLogins(taken);
        assertTrue(done(manager).isStatus202());
        assertTrue(manager.getSuggestedLogins().contains(taken + "1"));
    }

    @Test
    public void changeNameEmailAndPassword() throws Exception {
        String login = unique("ed");
        register(login);
        LoginManager manager = manager();
        manager.updateName("New Name");
        assertTrue(done(manager).isStatus240());
        assertEquals("New Name", user().getName());
        manager = manager();
        manager.signInByEmail("new-" + login + "@mail.example", "secret1");
        assertTrue(done(manager).isStatus230());
        assertEquals("new-" + login + "@mail.example", user().getEmail());
        manager = manager();
        manager.updatePassword("secret22", "secret22");
        assertTrue(done(manager).isStatus200());
        logOut();
        assertTrue(login(login, "secret22").isSuccess());
    }

    @Test
    public void changeLocationAndPictureUrl() throws Exception {
        register(unique("loc"));
        UserLocation location = new UserLocation();
        location.setCity("Lyon");
        LoginManager manager = manager();
        manager.updateLocation(location);
        assertTrue(done(manager).isStatus260());
        manager = manager();
        manager.signUp("http://graph.example/1/picture");
        assertTrue(done(manager).isStatus250());
        assertEquals("http://graph.example/1/picture", user().getAvatar());
        assertEquals("Lyon", user().getLocation().getCity());
    }

    @Test
    public void uploadAvatar() throws Exception {
        register(unique("av"));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        new FileOutputStream(file).close();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager manager = manager();
        manager.uploadAvatar(activity, file, ImageType.png);
        done(manager);
        assertTrue(user().getAvatar().endsWith("/avatar.png"));
    }

    @Test
    public void deviceLocationIsSentForAnAccountWithout() throws Exception {
        register(unique("geo"));
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        SessionInitializer.initialize(SessionManager.getInstance());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(47.25);
        fix.setLongitude(-1.5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
        await(() -> user().getLocation() != null);
        assertEquals("47.25", user().getLocation().getLatitude());
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void acceptTermsSavesThePrefs() throws Exception {
        register(unique("tos"));
        AppUserManager prefs = new AppUserManager(new Reply());
        prefs.updatePrefs("{\"terms_agreed\":true}");
        assertTrue(done(prefs).isStatus200());
        assertTrue(SessionManager.getInstance().getAppUser().getUserPrefs().optBoolean("terms_agreed"));
        assertFalse(SessionManager.getInstance().getAppUser().getUserPrefs().has("other"));
    }
}
