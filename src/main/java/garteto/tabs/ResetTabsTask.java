/*
 * Paints every registered tab's text background in the owner's normal colour, before showTab
 * highlights the chosen one.
 */
package garteto.tabs;

class ResetTabsTask implements Runnable {
	final TabsFragment owner;

	ResetTabsTask(TabsFragment pthis) {
		this.owner = pthis;
	}

	public void run() {
		for(TabInfo tab : this.owner.tabs.values()) {
			tab.getView().findViewById(R.id.tab_text).setBackgroundColor(owner.getNormalColor());
		}
	}
}
