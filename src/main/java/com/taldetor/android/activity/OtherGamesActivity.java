/*
 * Builds a ListView in code and asks PromoManager to fill items for the other-games query from
 * SinContext. On completion, each item's title and description are copied into the adapter in
 * order, so row positions match items. A tap looks up the item at that position and opens its
 * market page with a referrer built from app resources.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taldetor.android.R;
import com.taldetor.android.SinContext;
import com.taldetor.android.promo.PromoItem;
import com.taldetor.android.promo.PromoManager;

import java.util.ArrayList;

import garteto.util.NetworkUtils;
import garteto.util.WindowUtils;

/**
 * The maker's other apps, as the market host lists them for the other-games query of the remote
 * settings. A tap opens the app's market page with the install referrer.
 */
public class OtherGamesActivity extends Activity implements AdapterView.OnItemClickListener {
	final ArrayList<PromoItem> items = new ArrayList<PromoItem>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getIntent().getBooleanExtra("useToolbar", true)) WindowUtils.requestNoTitle(this);
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		setContentView(list);
		// A null application only returns the current SinContext; until the settings arrive the
		// query falls back to "other_games".
		PromoManager.getInstance().loadMarketItems(SinContext.getInstance((Application) null).getOtherGamesQuery(), items, new Runnable() {
			public void run() {
				// Every item is added in list order, so row n of the adapter is items.get(n),
				// which onItemClick relies on.
				for (PromoItem item : items) adapter.add(item.getTitle() + "\n" + item.getDescription());
			}
		});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PromoItem item = items.get(position);
		String appType = getString(R.string.app_type);
		// With app_type "puzzle", app_promo_id "7" and package com.example.game, this reads
		// from=puzzle_7&to=com.example.game&campaign=other_games&action=1.
		String referrer = "from=" + appType + "_" + getString(R.string.app_promo_id) + "&to=" + item.getPackageName() + "&campaign=other_games&action=1";
		NetworkUtils.openMarketPage(this, null, null, item.getPackageName(), referrer, appType, item.getPackageName());
	}
}
