package com.taldetor.android.promo;

import com.taldetor.android.Logger;

import garteto.util.NetworkUtils;

/**
 * Sends the channel statistics request of PromoSendActivity off the UI thread; the reply is only
 * logged.
 */
class ChannelStatsThread extends Thread {
	final PromoSendActivity activity;
	private final String url;

	ChannelStatsThread(PromoSendActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		Logger.debug("ChannelStatsThread - ", url, " answered ", NetworkUtils.fetch(url));
	}
}
