/*
 * Background thread that reads the activity's privacy radio group and starts its upload, marked
 * public only when btn_privacy_public is checked.
 */
package com.taldetor.android.gallery.activity;

import android.widget.RadioGroup;

class RadioSelectionThread extends Thread {

	final UploadClickListener dialog;

	RadioSelectionThread(UploadClickListener dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		final RadioGroup rg = (RadioGroup) dialog.activity.findViewById(R.id.privacy_radio_group);	
		final int selectedId = rg.getCheckedRadioButtonId();
		// With nothing checked the id is -1, so the upload is private.
		final boolean isPublic = selectedId == R.id.btn_privacy_public;
		dialog.activity.upload(isPublic);
	}
}
