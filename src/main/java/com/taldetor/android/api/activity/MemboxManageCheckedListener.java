/*
 * Forwards each change of the checked radio button to MemboxManageActivity.applyPermission,
 * passing the checked button's view id unchanged.
 */
package com.taldetor.android.api.activity;

import android.widget.RadioGroup;

class MemboxManageCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final MemboxManageActivity activity;

	MemboxManageCheckedListener(MemboxManageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.applyPermission(checkedId);
	}
}
