/*
 * Paints a tab's text background in the owner's selected colour; showTab posts it to the UI
 * thread.
 */
package garteto.tabs;

class HighlightTabTask implements Runnable {
	final TabsFragment owner;

	private final TabInfo tab;

	HighlightTabTask(TabsFragment pthis, TabInfo tab) {
		this.owner = pthis;
		this.tab = tab;
	}

	public void run() {
		tab.getView().findViewById(R.id.tab_text).setBackgroundColor(owner.getSelectedColor());
	}
}
