/*
 * Clears by setting an empty string on the picsinSearchText field, which is looked up on the
 * activity at each click.
 */
package com.taldetor.android.picasa;

import android.view.View;
import android.widget.EditText;

/**
 * Empties the search box.
 */
class ClearButtonClickListener implements View.OnClickListener {
	final PicasaSearchImagesActivity activity;

	ClearButtonClickListener(PicasaSearchImagesActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		((EditText) activity.findViewById(R.id.picsinSearchText)).setText("");
	}
}
