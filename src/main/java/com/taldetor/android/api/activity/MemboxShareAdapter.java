/*
 * List adapter for MemboxShareWithActivity that draws one row per entry of
 * activity.displayedUsers, reading that list live on each call. Each row ties a checkbox to the
 * user's selection, stores that checkbox in activity.pendingPermissions under the user's id, wires
 * row and checkbox listeners that carry the position, and shows the avatar and name.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.api.model.User;

public class MemboxShareAdapter extends BaseAdapter {

	final MemboxShareWithActivity activity;
	private Activity context;

	public MemboxShareAdapter(MemboxShareWithActivity activity, Activity a) {
		super();
		this.activity = activity;
		context = a;
	}

	public int getCount() {
		// displayedUsers must be non-null here; its size is the row count.
		return activity.displayedUsers.size();
	}

	public User getItem(final int position) {

		return (User) activity.displayedUsers.get(position);
	}

	public long getItemId(final int position) {

		final User user = (User) activity.displayedUsers.get(position);
		return user.getId().intValue();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		final User user = (User) activity.displayedUsers.get(position);

		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					2130903168, null);
		}

		final CheckBox itemCheck = (CheckBox) view
				.findViewById(2131493578);
		// The listener is set before setChecked, so restoring the tick on a recycled row fires
		// MemboxCheckChangeListener for this position whenever the state flips.
		itemCheck
				.setOnCheckedChangeListener(new MemboxCheckChangeListener(
						this, position));
		// The tick follows the selection, so a recycled row shows its own user's state.
		itemCheck.setChecked(activity.isSelected(user.getId()));

		// Keyed by user id, so calling getView again for the same user replaces the stored
		// checkbox.
		activity.pendingPermissions.put(user.getId(), itemCheck);

		View itemView = view.findViewById(2131493576);
		// A tap anywhere on the row goes through ShareClickListener with this checkbox.
		itemView.setOnClickListener(new ShareClickListener(this,
				itemCheck, position));

		// fill thumbnail
		//
		Drawable bgi = null;
		// Avatars equal to "null" or empty use the bundled drawable, as does a load that throws or
		// returns null.
		if (user.getAvatar() != null
				&& (!user.getAvatar().equals("null") && !user.getAvatar().equals(""))) {

			try {
				bgi = garteto.util.NetworkUtils.loadDrawable( user.getAvatar(), true, "ExampleApp/.cache");
			} catch (Exception e) {
			}
			if (bgi == null) {
				bgi = activity.getResources().getDrawable(
						2130837808);
			}
		} else {
			bgi = activity.getResources().getDrawable(2130837808);
		}

		((ImageView) view.findViewById(2131493577))
				.setBackgroundDrawable(bgi);

		// user name
		((TextView) view.findViewById(2131493579)).setText(user
				.getName());

		return view;

	}

}
