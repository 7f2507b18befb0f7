package com.taldetor.android.facebook.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the upload screen's caption in step with the caption field; the upload job writes it.
 */
class CaptionTextWatcher implements TextWatcher {

	final UploadToFacebookActivity activity;

	CaptionTextWatcher(UploadToFacebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.caption = s.toString();
	}
}
