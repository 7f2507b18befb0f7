/*
 * List adapter for MemboxManageActivity that shows one row per member of activity.membox and reads
 * that field live on every call instead of keeping a copy. getCount and getItem return 0 and null
 * while the membox or its member list is null, but getItemId and getView index the list directly.
 * Each row shows the member's name, a visible cross image and an avatar, and its click view is
 * wired to ShowDialogClickListener2 with the row position.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import garteto.model.AlbumMember;

public class MemboxManageAdapter extends BaseAdapter {
	final MemboxManageActivity activity;
	/**
	 * Used only to inflate row layouts; drawables come from activity's resources instead.
	 */
	private Activity context;

	public MemboxManageAdapter(MemboxManageActivity activity, Activity a) {
		super();
		this.activity = activity;
		context = a;
	}

	public int getCount() {

		return (this.activity.membox != null && this.activity.membox.getMembers() != null) ? this.activity.membox
				.getMembers().size() : 0;
	}

	public AlbumMember getItem(final int position) {

		return (activity.membox != null && activity.membox.getMembers() != null) ? (AlbumMember) activity.membox
				.getMembers().get(position) : null;
	}

	public long getItemId(final int position) {

		final AlbumMember mbMember = (AlbumMember) activity.membox.getMembers().get(position);
		// The Integer id is narrowed to int, then widened to the long that BaseAdapter expects.
		return mbMember.getId().intValue();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		final AlbumMember mbMember = (AlbumMember) activity.membox.getMembers().get(position);

		// A recycled row is reused as is, and only a missing one is inflated, so every field below
		// must be set again on each call.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					2130903170, null);
		}
		View clickView = view.findViewById(2131493586);

		ImageView thumb = (ImageView) view
				.findViewById(2131493577);
		TextView memberName = (TextView) view
				.findViewById(2131493579);
		View crossImage = view
				.findViewById(2131493587);
		crossImage.setVisibility(View.VISIBLE);

		memberName.setText(mbMember.getName());

		// fill thumbnail
		//
		Drawable bgi = null;
		// The literal text "null" and the empty string count as no avatar and go straight to the
		// bundled fallback drawable.
		if (mbMember.getAvatar() != null
				&& (!mbMember.getAvatar().equals("null") && !mbMember.getAvatar().equals(""))) {

			try {
				bgi = garteto.util.NetworkUtils.loadDrawable( mbMember.getAvatar(), true, "ExampleApp/.cache");
			} catch (Exception e) {
			}
			// A load that throws or returns null also falls back to the same bundled drawable.
			if (bgi == null) {
		    bgi = activity.getResources().getDrawable(2130837808);
			}
		} else {
		  bgi = activity.getResources().getDrawable(2130837808);
		}
		thumb.setBackgroundDrawable(bgi);

		clickView.setOnClickListener(new ShowDialogClickListener2(this,
				position));

		return view;

	}

}
