/*
 * List adapter for AddToMemboxActivity that draws each membox in the activity's memboxes list as a
 * row. It reads that list live, so the count and the items always follow the list. Each row gets a
 * MemboxItemClickListener bound to its position.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import garteto.model.Album;

public class MemboxItemsAdapter extends BaseAdapter {
	final AddToMemboxActivity activity;
	private Activity context;

	public MemboxItemsAdapter(final AddToMemboxActivity activity, final Activity context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	public View getView(final int position, final View view, final ViewGroup viewGroup) {
		final Album membox = (Album) this.activity.memboxes.get(position);

		// A new row is inflated on every call instead of reusing the passed view.
		final View inflate = LayoutInflater.from(this.context).inflate(2130903165, null);
		((TextView) inflate.findViewById(2131493458)).setText(membox.getName());
		final ImageView imageView = (ImageView) inflate.findViewById(2131493455);

		// Only counts 1 and 2 set an icon background; any other count leaves the layout's default.
		if (membox.getCount() == 1) {

			imageView.setBackgroundResource(2130837594);

		} else if (membox.getCount() == 2) {

			imageView.setBackgroundResource(2130837607);

		}

		inflate.setClickable(true);
		inflate.setOnClickListener(new MemboxItemClickListener(this, position));
		return inflate;
	}

	public final int getCount() {
		return this.activity.memboxes.size();
	}

	public final Object getItem(final int position) {
		return this.activity.memboxes.get(position);
	}

	/**
	 * Item ids are simply the row positions.
	 */
	public final long getItemId(final int position) {
		return position;
	}
}
