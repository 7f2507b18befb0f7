/*
 * Appends a tab's view to the tab strip layout; TabsFragment.attachTab posts it to the UI thread.
 */
package garteto.tabs;

import android.widget.LinearLayout;

class AddTabViewTask implements Runnable {
	private final TabInfo tab;
	final TabsFragment owner;
	private final LinearLayout ll;

	AddTabViewTask(TabsFragment pthis, LinearLayout ll, TabInfo tab) {
		this.owner = pthis;
		this.ll = ll;
		this.tab = tab;
	}

	public void run() {
		this.ll.addView(this.tab.getView());
	}
}
