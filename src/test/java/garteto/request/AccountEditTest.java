/*
 * Checks that an account with no location gets the device's position. After registering, the
 * network provider is enabled and SessionInitializer runs again, a fresh fix is simulated, and the
 * test waits until the user's location is filled. Afterwards no location listener is left
 * registered.
 */
package garteto.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import garteto.network.SessionInitializer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Automatic location (the account edits run through AccountScreensTest). */
public class AccountEditTest extends ApiTest {

    @Test
    public void deviceLocationIsSentForAnAccountWithout() throws Exception {
        register("geo", "secret1");
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled before initialize runs, so that it registers for updates.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        SessionInitializer.initialize(SessionManager.getInstance());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(47.25);
        fix.setLongitude(-1.5);
        fix.setTime(System.currentTimeMillis());
        // Elapsed-realtime nanos are set to now, so the fix counts as current.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
        await(() -> me().getLocation() != null);
        // The latitude is kept as a String, so "47.25" is compared.
        assertEquals("47.25", me().getLocation().getLatitude());
        // The listener is removed once a fix arrived, so updates stop after one.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }
}
