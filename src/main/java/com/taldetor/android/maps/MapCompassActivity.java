/*
 * Looks up one place for the device's position through PlaceFinder, which calls onPlacesFound back
 * on the UI thread; the first address fills the text and a result Intent, and "Use" hands that
 * Intent back.
 */
package com.taldetor.android.maps;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldetor.android.R;

import java.util.List;

/**
 * The place at the device's location, from the location fix and the Geocoder. "Use" returns it
 * with RESULT_OK: name, lat and lng (micro-degrees, as ints), city and country.
 */
public class MapCompassActivity extends Activity implements PlaceFinder.Callback, View.OnClickListener {

	public PlaceFinder placeFinder;
	private TextView placeText;
	private Button useButton;
	private Intent place;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_compass_layout);
		placeText = (TextView) findViewById(R.id.map_compass_place);
		useButton = (Button) findViewById(R.id.map_compass_use);
		useButton.setOnClickListener(this);
		// Asks for at most one address; start() may answer at once from a last known fix or wait
		// for a new one.
		placeFinder = new PlaceFinder(this, this, 1);
		placeFinder.start();
	}

	public void onPlacesFound(Location location, List<Address> places) {
		if (places.isEmpty()) {
			placeText.setText(R.string.map_no_place);
			return;
		}
		Address address = places.get(0);
		place = new Intent();
		place.putExtra("name", PlaceFinder.placeName(address));
		// Degrees times one million, truncated toward zero by the int cast: a latitude of 48.8566
		// is sent as 48856600.
		place.putExtra("lat", (int) (location.getLatitude() * 1E6));
		place.putExtra("lng", (int) (location.getLongitude() * 1E6));
		place.putExtra("city", address.getLocality());
		place.putExtra("country", address.getCountryName());
		placeText.setText(PlaceFinder.placeName(address) + ", " + address.getLocality() + ", " + address.getCountryName());
		useButton.setEnabled(true);
	}

	public void onClick(View view) {
		setResult(RESULT_OK, place);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removes the location listener so no further fixes arrive for a finished screen.
		placeFinder.stop();
		super.onDestroy();
	}
}
