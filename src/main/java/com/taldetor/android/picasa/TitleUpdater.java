/*
 * Runnable that sets both title views to "Picasa '<tag>'", reading currentTag from the activity
 * reached through holder.host. It changes views, so it has to run on the UI thread.
 */
package com.taldetor.android.picasa;

import android.widget.TextView;

class TitleUpdater implements Runnable{

	final ActivityHolder holder;
	
	TitleUpdater(ActivityHolder holder){
		this.holder = holder;
	}

	@Override
	public void run() {
		TextView inputTitle = (TextView)holder.host.activity.findViewById(R.id.picasaTagsTitle);
		inputTitle.setText("Picasa '"+holder.host.activity.currentTag+"'");

		TextView editTitle = (TextView)holder.host.activity.findViewById(R.id.picsinTitleImage);
		editTitle.setText("Picasa '"+holder.host.activity.currentTag+"'");

	}

}
