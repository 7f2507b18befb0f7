/*
 * List adapter for the public profile's membox list that reads activity.memboxList live for its
 * count and items. Each row shows the membox name with a size suffix, an icon background chosen by
 * count, and an ItemClickListener bound to its position. Passed views are reused when present.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import garteto.model.Album;

public class UserPublicPageAdapter extends BaseAdapter {
	final UserPublicProfileActivity activity;
	private Activity context;

	public UserPublicPageAdapter(final UserPublicProfileActivity activity, final Activity context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	public View getView(final int position, View inflate, final ViewGroup viewGroup) {
		// Positions past the end of the list return null instead of a row.
		if (position >= this.activity.memboxList.size()) {
			inflate = null;
		} else {
			final Album membox = (Album) this.activity.memboxList.get(position);
			String str = "";
			int size;

			// A membox with null items counts as size 0.
			if (membox.getItems() != null) {
				size = membox.getItems().size();
			} else {
				size = 0;
			}
			
			// Size 0 adds one resource string in parentheses. Size 1 or more adds the count with a
			// singular or plural string, so 3 items give "  (3" plus the plural text and ")".
			if (size == 0) {
				str = " (" + this.activity.getString(2131231277) + ") ";
			}

			if (size > 0) {
				str = "  (" + size
						+ ((size == 1) ? this.activity.getString(2131231278) : this.activity
								.getString(2131231279)) + ")";
			}

			if (inflate == null) {

				inflate = LayoutInflater.from(this.context).inflate(2130903165, null);

			}

			((TextView) inflate.findViewById(2131493458)).setText(membox.getName() + str);
			final View viewById = inflate.findViewById(2131493455);

			if (membox.getCount() == 1) {

				viewById.setBackgroundResource(2130837594);

			} else if (membox.getCount() == 2) {

				viewById.setBackgroundResource(2130837607);

			}

			inflate.setClickable(true);
			inflate.setOnClickListener(new ItemClickListener(this, position));
		}
		return inflate;
	}

	public final int getCount() {
		return this.activity.memboxList.size();
	}

	public final Object getItem(final int position) {
		return this.activity.memboxList.get(position);
	}

	public final long getItemId(final int position) {
		return position;
	}

	/**
	 * Ids are positions and are reported as stable.
	 */
	public boolean hasStableIds() {
		return true;
	}
}
