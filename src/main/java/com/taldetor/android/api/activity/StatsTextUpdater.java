/*
 * Runnable holding a MemboxLoadThread that writes two counts into the profile view: a summary text
 * plus two tab labels, each with a count in parentheses.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

class StatsTextUpdater implements Runnable {
	private final int countFirst;
	final MemboxLoadThread activity;
	private final int countSecond;

	StatsTextUpdater(final MemboxLoadThread activity, final int countFirst, final int countSecond) {
		super();
		this.activity = activity;
		this.countFirst = countFirst;
		this.countSecond = countSecond;
	}
	
	@Override
	public void run() {
		// The user's own profile shows both counts, as "4|7"; other profiles show only the first,
		// "4".
		String stats = this.activity.activity.isOwnProfile ? (String.valueOf(this.countFirst) + "|" + this.countSecond)
				: String.valueOf(this.countFirst);
		((TextView) this.activity.activity.findViewById(2131493609)).setText(stats);
		((TextView) this.activity.activity.findViewById(2131493621)).setText(String
				.valueOf(this.activity.activity.getString(2131231295)) + " (" + this.countFirst + ")");
		((TextView) this.activity.activity.findViewById(2131493623)).setText(String
				.valueOf(this.activity.activity.getString(2131231294)) + " (" + this.countSecond + ")");
		// 0 and 8 are VISIBLE and GONE, so this view appears only on the user's own profile.
		this.activity.activity.findViewById(2131493622).setVisibility(this.activity.activity.isOwnProfile ? 0 : 8);
	}
}
