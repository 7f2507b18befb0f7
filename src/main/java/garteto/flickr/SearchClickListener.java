/*
 * Runs a free-text search from the search box: it tries to hide the keyboard, stores the text as
 * currentTag and switches to child 0. Empty text only shows a toast. Other text posts
 * ClearWebViewRunnable, sets both titles, starts LoadPhotosAndCloseRunnable on a worker thread and
 * shows progress.
 */
package garteto.flickr;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetor.android.R;

import garteto.util.ToastUtils;

class SearchClickListener implements View.OnClickListener
{
	final FlickrFragment fragment;

		
	SearchClickListener(FlickrFragment flickrFragment) {
		
		fragment = flickrFragment;
	}

	@Override
	public void onClick(View v) {
		
		// With no focused view, getCurrentFocus returns null; the catch ignores that and any other
		// failure so the search still goes ahead.
		try
		{
			InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fragment.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch(Exception e)
		{
		}
		
		fragment.currentTag = ((EditText) fragment.rootView.findViewById(R.id.edittext_flickr_search)).getText().toString();
		fragment.viewFlipper.setDisplayedChild(0);
		
		if(fragment.currentTag.equals(""))
		{
			ToastUtils.showToast(fragment.activity, R.string.toast_no_search_entry);
		}
		else
		{
			fragment.activity.runOnUiThread(new ClearWebViewRunnable(this));
			((TextView) fragment.rootView.findViewById(R.id.text_flickr_title)).setText("Flickr '" + fragment.currentTag + "'");
			((TextView) fragment.rootView.findViewById(R.id.textview_flickr_notify)).setText("Flickr '" + fragment.currentTag + "'");
			new Thread(new LoadPhotosAndCloseRunnable(this)).start();
			fragment.showProgress();
		}
	}

}
