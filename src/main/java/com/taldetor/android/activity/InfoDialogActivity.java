package com.taldetor.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A notice shown over the app: the "title", "desc" and "message" extras in a dialog that closes
 * this screen.
 */
public class InfoDialogActivity extends Activity implements DialogInterface.OnDismissListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String desc = getIntent().getStringExtra("desc");
		String message = getIntent().getStringExtra("message");
		String text = (desc == null || desc.length() == 0) ? message : desc + "\n" + message;
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getIntent().getStringExtra("title")).setMessage(text)
				.setPositiveButton(android.R.string.ok, null).create();
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}
}
