/*
 * Row click handler for the membox picker. It reads the id and name of the membox at the position
 * fixed at construction, shows the progress dialog and starts a MemboxActionThread with them.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.model.Album;
import garteto.util.DialogUtils;

class MemboxItemClickListener implements View.OnClickListener {
	final MemboxItemsAdapter adapter;
	private final int position;

	MemboxItemClickListener(MemboxItemsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		final int id = ((Album) this.adapter.activity.memboxes.get(this.position)).getId();
		final String name = ((Album) this.adapter.activity.memboxes.get(this.position)).getName();
		DialogUtils.showDialog(this.adapter.activity, this.adapter.activity.progressDialog);
		new MemboxActionThread(this, id, name).start();
	}

}
