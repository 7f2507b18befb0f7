/*
 * Starts a text search from the fquery box: it hides the keyboard, stores the text as
 * currentQuery, shows the query in both labels, runs SearchThread in the background and switches
 * the flipper to child 2.
 */
package com.taldetor.android.flickr;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import garteto.util.ToastUtils;

class SearchClickListener implements View.OnClickListener {

	final FlickrSearchImagesActivity activity;

	SearchClickListener(FlickrSearchImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing has focus when Search is tapped before the box was touched; there is no keyboard to hide then.
		if (activity.getCurrentFocus() != null) {
			((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		activity.currentQuery = ((EditText) activity.findViewById(R.id.fquery)).getText().toString();
		// The flipper goes to child 0 before the check, so an empty query leaves that view
		// showing, with a toast and no search.
		activity.flipper.setDisplayedChild(0);

		if (activity.currentQuery.equals("")) {
			ToastUtils.showToast(activity.activity, R.string.searching_enter);
		} else {
			// onClick runs on the UI thread, so runOnUiThread executes SearchUiRunnable at once,
			// before the labels change.
			activity.runOnUiThread(new SearchUiRunnable(this));
			((TextView) activity.findViewById(R.id.labelTextView)).setText("Flickr '" + activity.currentQuery + "'");
			((TextView) activity.findViewById(R.id.labelTextView1)).setText("Flickr '" + activity.currentQuery + "'");
			new Thread(new SearchThread(this)).start();
			activity.showResults();
		}
	}
}
