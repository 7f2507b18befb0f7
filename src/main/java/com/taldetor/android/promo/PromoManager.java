package com.taldetor.android.promo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import garteto.util.AlbumCache;
import garteto.util.NetworkUtils;

public class PromoManager {
	private static PromoManager instance;
	private Handler handler;
	private final String marketUrl;
	private final String promoUrl;
	private final String responseKey;
	private ArrayList promoItems;
	private AlbumCache tracker;
	private Context context;

	public PromoManager() {
		super();
		marketUrl = "http://market-host.example/android/market";
		promoUrl = "http://promo-host.example/android/promo/index.php";
		responseKey = "promo_apps_response";
		promoItems = null;
		handler = null;
		context = null;
		tracker = new AlbumCache();
		if (handler == null)
			handler = new Handler();
	}

	public static PromoManager getInstance() {
		if (instance == null)
			instance = new PromoManager();
		return instance;
	}

	/** Loads the apps the promo host promotes to this app; onLoaded runs on the UI thread once they are in. */
	public void loadPromos(String appType, String appId, String configVersion, Runnable onLoaded) {
		promoItems = new ArrayList();
		load(promoUrl + "?appType=" + appType + "&appId=" + appId + "&configVersion=" + configVersion, promoItems, onLoaded);
	}

	/** Adds the apps the market host lists for the query to items; onLoaded runs on the UI thread once they are in. */
	public void loadMarketItems(String query, ArrayList items, Runnable onLoaded) {
		load(marketUrl + "?q=" + Uri.encode(query), items, onLoaded);
	}

	/** Fetches the list under responseKey off the UI thread; a host that does not answer adds nothing. */
	private void load(final String url, final ArrayList items, final Runnable onLoaded) {
		new Thread() {
			public void run() {
				JSONObject reply = NetworkUtils.fetch(url);
				final JSONArray list = reply == null ? null : reply.optJSONArray(responseKey);
				handler.post(new Runnable() {
					public void run() {
						for (int i = 0; list != null && i < list.length(); i++)
							items.add(new PromoItem(list.optJSONObject(i)));
						onLoaded.run();
					}
				});
			}
		}.start();
	}

	public PromoItem getRandomPromo() {
		if (promoItems == null || promoItems.size() == 0)
			return null;
		else
			return (PromoItem) promoItems.get(randomIndex(0, promoItems.size()));
	}

	private static int randomIndex(int i, int j) {
		int k = (int) (Math.random() * j) + i;
		if (k < 0 || k > j)
			k = i;
		return k;
	}
}
