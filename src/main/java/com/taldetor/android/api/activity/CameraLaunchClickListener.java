/*
 * Click handler that opens, for a result, a camera activity class named by its full class name
 * within this app's own package. The from.where.opened extra marks the launch.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.view.View;

class CameraLaunchClickListener implements View.OnClickListener {

	final UserPublicProfileActivity activity;

	CameraLaunchClickListener(final UserPublicProfileActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
        final Intent intent = new Intent();
        String packageName = activity.getPackageName();

        intent.setClassName(packageName, "com.taldetor.picsin.camera.CameraMainActivity");
        intent.putExtra("from.where.opened", "from.other.app");
        intent.setFlags(603979776);

         // The camera's result comes back to the profile activity under request code 4540.
         activity.startActivityForResult(intent, 4540);
    }
}
