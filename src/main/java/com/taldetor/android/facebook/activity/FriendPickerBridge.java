/*
 * Exposes two methods to the friends page's JavaScript. onClick records the picked friend's id and
 * name on the activity and, when returnFriendId is set, returns them as result extras and
 * finishes. sendJson pushes the cached friend list into the page's getJson function.
 */
package com.taldetor.android.facebook.activity;

import android.webkit.JavascriptInterface;

import android.content.Intent;

import com.taldetor.android.NoProGuard;

class FriendPickerBridge implements NoProGuard {

	final FacebookFriendsActivity activity;

	FriendPickerBridge(FacebookFriendsActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void onClick(final String id, final String name) {

		// searchQuery holds the id and lastSearchQuery the name, and the result intent reads them
		// back from these fields.
		activity.searchQuery = id;
		activity.lastSearchQuery = name;

		if (activity.returnFriendId) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("friendId", activity.searchQuery);
			returnIntent.putExtra("friendName", activity.lastSearchQuery);
			activity.setResult(android.app.Activity.RESULT_OK, returnIntent);
			activity.finish();
		}
	}

	@JavascriptInterface
	public void sendJson() {
		// The page calls in on its bridge thread, so the script runs from the UI thread.
		final String script = "javascript:getJson(" + activity.cachedFriends.toString().replace("%", "\\u0025") + ");";
		activity.runOnUiThread(new Runnable() { public void run() { activity.webView.loadUrl(script); } });
	}
}
