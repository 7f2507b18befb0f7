/*
 * Runnable that shows an info message dialog on the login activity's context, using four string
 * resources and the platform info icon.
 */
package com.taldetor.android.api.activity;

import garteto.util.DialogUtils;

class LoginInfoDialogRunnable implements Runnable {
	final LoginFragmentActivity activity;

	LoginInfoDialogRunnable(final LoginFragmentActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		DialogUtils.showMessageDialog(this.activity.context, 2131230745, 2131230746, 2131230747, 2131230748,
				android.R.drawable.ic_dialog_info);
	}
}
