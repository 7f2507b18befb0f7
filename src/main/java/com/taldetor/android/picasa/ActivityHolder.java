package com.taldetor.android.picasa;

/**
 * Loads the photos of a tapped tag: shows the tag as the title, then loads.
 */
class ActivityHolder implements Runnable {
	final TagItemClickListener host;

	ActivityHolder(TagItemClickListener host) {
		this.host = host;
	}

	public void run() {
		host.activity.runOnUiThread(new TitleUpdater(this));
		new FeaturedLoader(host.activity).run();
	}
}
