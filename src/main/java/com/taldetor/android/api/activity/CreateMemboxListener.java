/*
 * Click handler that opens CreateMemboxActivity from the public profile. It passes the current
 * membox list as a string extra and asks for a result under request code 119.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.view.View;

class CreateMemboxListener implements View.OnClickListener {
	final UserPublicProfileActivity activity;

	CreateMemboxListener(final UserPublicProfileActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		final Intent intent = new Intent(this.activity.activity, CreateMemboxActivity.class);
		intent.putExtra("userMemboxes", this.activity.memboxList.toString());
		this.activity.startActivityForResult(intent, 119);
	}
}
