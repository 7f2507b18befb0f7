/*
 * Signs in to Foursquare, picks a place on the map screen and checks in there, and separately
 * picks a place from the list screen. Both flows use locate, which stubs the Geocoder of the
 * screen's PlaceFinder with one address and simulates a GPS fix near it. The map screen is built
 * by the test from the intent the main screen started, and its result is handed back by hand, as
 * the main screen would receive it.
 */
package com.taldetor.android.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.activity.LocationListActivity;
import com.taldetor.android.foursquare.FoursquareOAuthMainActivity;
import com.taldetor.android.maps.MapCompassActivity;
import com.taldetor.android.maps.PlaceFinder;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Foursquare sign-in and a check-in at the place chosen on the map screen; the place list. */
public class FoursquareTest extends SocialTest {

	/** The device's fix is at the café, which the Geocoder knows. */
	static void locate(Activity screen, PlaceFinder finder) {
		Address cafe = new Address(Locale.US);
		cafe.setFeatureName("Cafe Central");
		cafe.setLocality("Vienna");
		cafe.setCountryName("Austria");
		// The address is set before the fix so any lookup the fix triggers already finds it.
		shadowOf(finder.geocoder).setFromLocation(Arrays.asList(cafe));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.2104);
		fix.setLongitude(16.3656);
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	@Test
	public void signInAndCheckInAtTheChosenPlace() throws Exception {
		Activity screen = Robolectric.buildActivity(FoursquareOAuthMainActivity.class, intent(FoursquareOAuthMainActivity.class)
				.putExtra("foursquareClinetId", "client").putExtra("foursquareClinetSecret", "secret")).setup().get();
		final TextView status = (TextView) screen.findViewById(R.id.statusText);
		screen.findViewById(R.id.loginButton).performClick();
		approve(screen, awaitStarted(screen), R.id.authorizationWebView);
		// The status text shows the signed-in user's name once sign-in completes.
		await(() -> status.getText().toString().contains("Ann"));

		screen.findViewById(R.id.locationButton).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MapCompassActivity.class.getName(), pick.intent.getComponent().getClassName());
		final MapCompassActivity map = Robolectric.buildActivity(MapCompassActivity.class, pick.intent).setup().get();
		locate(map, map.placeFinder);
		// The use button stays disabled until the map screen has a place.
		await(() -> map.findViewById(R.id.map_compass_use).isEnabled());
		map.findViewById(R.id.map_compass_use).performClick();
		// Coordinates go back as integer microdegrees: 48.2104 × 1,000,000 = 48210400.
		assertEquals(48210400, shadowOf(map).getResultIntent().getIntExtra("lat", 0));
		// receiveResult delivers the map's result to the main screen's onActivityResult, which
		// then checks in.
		shadowOf(screen).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

		await(() -> status.getText().toString().contains("Checked in at Cafe Central"));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		String token = screen.getSharedPreferences("FoursquarePrefs", 0).getString("access_token", null);
		String checkins = read("https://api.foursquare.com/v2/users/self/checkins?oauth_token=" + token);
		assertTrue(checkins, checkins.contains("\"name\":\"Cafe Central\"") && checkins.contains("\"lat\":48.2104"));
	}

	@Test
	public void placeListReturnsTheTappedPlace() throws Exception {
		final LocationListActivity list = Robolectric.buildActivity(LocationListActivity.class).setup().get();
		locate(list, list.placeFinder);
		final ListView places = (ListView) list.findViewById(R.id.location_list);
		// The adapter appears only once places are found.
		await(() -> places.getAdapter() != null);
		shadowOf(places).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The tapped row's place name comes back in the "text" extra.
		assertEquals("Cafe Central", shadowOf(list).getResultIntent().getStringExtra("text"));
	}
}
