/*
 * Starts a Picasa search from the search box: the trimmed text becomes the activity's currentTag,
 * both titles are updated, the progress dialog shows and a FeaturedLoader runs on a new thread.
 */
package com.taldetor.android.picasa;

import android.view.View;
import android.widget.EditText;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

/**
 * Searches the typed text; an empty text is refused with a toast.
 */
class SearchButtonClickListener implements View.OnClickListener {
	final PicasaSearchImagesActivity activity;

	SearchButtonClickListener(PicasaSearchImagesActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String text = ((EditText) activity.findViewById(R.id.picsinSearchText)).getText().toString().trim();
		// Trimming first means that whitespace alone, such as "  ", is refused too.
		if (text.equals("")) {
			ToastUtils.showToast(activity, R.string.opt_search_input_error_empty_text);
			return;
		}
		// Set before the title update, which reads currentTag. That update runs directly because
		// click handlers already run on the UI thread.
		activity.currentTag = text;
		new SearchViewUpdater(activity).run();
		DialogUtils.showDialog(activity, activity.progressDialog);
		new Thread(new FeaturedLoader(activity)).start();
	}
}
