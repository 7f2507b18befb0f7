package com.taldetor.android.promo;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import garteto.util.AlbumCache;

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
