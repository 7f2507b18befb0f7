/*
 * Response handler for the profile settings update that reads status flags from the activity's
 * profileUpdater rather than from the result. Statuses 240, 234, 250 and 230 mark Facebook as
 * linked and refresh the user, while 232, 231 and 233 each show their own toast. Errors show an
 * info dialog.
 */
package com.taldetor.android.api.activity;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.ui.WebViewHelper;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class ProfileSettingsCallback implements ResponseListener {
	final ProfileSettingsActivity activity;

	ProfileSettingsCallback(final ProfileSettingsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(RequestResult result) {
		DialogUtils.dismissDialog(this.activity.activity, this.activity.progressDialog);
		if (!this.activity.profileUpdater.isStatus240() && !this.activity.profileUpdater.isStatus234()
				&& !this.activity.profileUpdater.isStatus250() && !this.activity.profileUpdater.isStatus230()) {
			// Any other status ends with only the dialog dismissed and no message shown.
			if (this.activity.profileUpdater.isStatus232()) {
				ToastUtils.showToast(this.activity.activity, 2131231127);
			} else if (this.activity.profileUpdater.isStatus231()) {
				ToastUtils.showToast(this.activity.activity, 2131231128);
			} else if (this.activity.profileUpdater.isStatus233()) {
				ToastUtils.showToast(this.activity.activity, 2131231129);
			}
		} else {
			DialogUtils.dismissDialog(this.activity.activity, this.activity.progressDialog);
			this.activity.facebookLinked = true;
			this.activity.refreshUser();
		}
	}

	@Override
	public void onError(RequestResult result, Exception ex) {
		WebViewHelper.showInfoDialog(this.activity.activity);
		DialogUtils.dismissDialog(this.activity.activity, this.activity.progressDialog);
	}
}
