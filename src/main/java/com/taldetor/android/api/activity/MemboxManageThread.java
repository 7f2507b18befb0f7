/*
 * Background thread that removes the activity's membox for the current user through MemboxApi and
 * dismisses the progress dialog. It then posts either FinishWithResultRunnable with the outcome or
 * ShowErrorMessageRunnable with the exception to the UI thread.
 */
package com.taldetor.android.api.activity;

import garteto.request.SessionManager;
import garteto.membox.MemboxApi;
import garteto.util.DialogUtils;

class MemboxManageThread extends Thread {
	final MemboxManageActivity activity;

	MemboxManageThread(final MemboxManageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {

			final boolean removeMembox = MemboxApi.removeMembox(this.activity.memboxId.intValue(),
					SessionManager.getInstance().getUser().getId().intValue());
			DialogUtils.dismissDialog(this.activity, this.activity.progressDialog);
			// UI work is posted through runOnUiThread because this code runs on a background
			// thread.
			this.activity.runOnUiThread(new FinishWithResultRunnable(this, removeMembox));

		} catch (Exception e) {

			e.printStackTrace();
			DialogUtils.dismissDialog(this.activity, this.activity.progressDialog);
			this.activity.runOnUiThread(new ShowErrorMessageRunnable(this, e));
		}
	}
}
