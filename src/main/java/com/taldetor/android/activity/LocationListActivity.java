/*
 * A list screen fed by a PlaceFinder. onCreate starts the finder with this activity as its
 * callback, and onPlacesFound fills the names list and builds the adapter on that same list. A row
 * tap returns the name at the tapped position. onDestroy stops the finder.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.maps.PlaceFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The places near the device's location fix, from the Geocoder. A tap returns the place's name
 * as "text" with RESULT_OK.
 */
public class LocationListActivity extends Activity implements PlaceFinder.Callback, AdapterView.OnItemClickListener {

	public PlaceFinder placeFinder;
	private final List<String> names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_list_layout);
		((ListView) findViewById(R.id.location_list)).setOnItemClickListener(this);
		placeFinder = new PlaceFinder(this, this, 10);
		placeFinder.start();
	}

	public void onPlacesFound(Location location, List<Address> places) {
		// If the finder calls back again, the new names are added after the earlier ones.
		for (Address address : places)
			names.add(PlaceFinder.placeName(address));
		((TextView) findViewById(R.id.location_list_status)).setText(places.isEmpty() ? getString(R.string.map_no_place) : "");
		((ListView) findViewById(R.id.location_list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes names directly, which holds because the adapter wraps this very list.
		setResult(RESULT_OK, new Intent().putExtra("text", names.get(position)));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stopped before super.onDestroy so the finder no longer reports to this screen once it is
		// gone.
		placeFinder.stop();
		super.onDestroy();
	}
}
