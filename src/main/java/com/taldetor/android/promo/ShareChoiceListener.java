/*
 * Handles a choice-dialog click by index. Index 0 calls shareToFacebook("wallPost") and index 1
 * calls shareToFacebook("friendWallPost"), each after logging a share_<source>_ click event and a
 * page view.
 */
package com.taldetor.android.promo;

import android.content.DialogInterface;

import garteto.util.AnalyticsTracker;

class ShareChoiceListener implements android.content.DialogInterface.OnClickListener {
	final PromoSendActivity activity;

	ShareChoiceListener(PromoSendActivity promosendactivity) {
		super();
		activity = promosendactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Any other index, including the negative codes that DialogInterface passes for dialog
		// buttons, falls to default and does nothing.
		switch (i) {
		case 0:
			AnalyticsTracker.getInstance(activity).trackEvent("clicks", (new StringBuilder("share_")).append(activity.source).append("_fbMyWall").toString(), "clicked", 1);
			AnalyticsTracker.getInstance(activity).trackPageView("promoSend:fbmywall");
			activity.shareToFacebook("wallPost");
			break;
		case 1:
			AnalyticsTracker.getInstance(activity).trackEvent("clicks", (new StringBuilder("share_")).append(activity.source).append("_fbFriendWall").toString(), "clicked", 1);
			AnalyticsTracker.getInstance(activity).trackPageView("promoSend:fbfriendwall");
			activity.shareToFacebook("friendWallPost");
			break;
		default:
			break;
		}
	}
}
