/*
 * Array adapter on the public profile that builds one row per user and keeps each built row in
 * itemViews. Because of this cache, a position is inflated, named and given an avatar download
 * only once. Every call still attaches a fresh JsonHandler click listener for the row's user.
 */
package com.taldetor.android.api.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldetor.android.api.model.User;

import java.util.ArrayList;

class UserListAdapter extends ArrayAdapter {
	final UserPublicProfileActivity activity;
	private View[] itemViews = new View[0];

	public UserListAdapter(UserPublicProfileActivity activity, Context context, int resource, ArrayList users) {
		super(context, resource, users);
		this.activity = activity;
	}

	public boolean hasStableIds() {
		return true;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// When the count changes, the cache is replaced with an empty array, so every row is
		// rebuilt.
		if (this.getCount() != this.itemViews.length) {
			this.itemViews = new View[this.getCount()];
		}

		User user = (User) this.getItem(position);
		if (this.itemViews[position] == null) {
			this.itemViews[position] = this.activity.getLayoutInflater().inflate(2130903181, null);
			(new AvatarDownloadThread(this, user, this.itemViews[position])).start();
			String text = "" + user.getName();
			((TextView) this.itemViews[position].findViewById(2131493670)).setText(text);
		}

		this.itemViews[position].setClickable(true);
		this.itemViews[position].setOnClickListener(new JsonHandler(this, user));
		return this.itemViews[position];
	}
}
