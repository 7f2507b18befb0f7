package garteto.tabs;

class SelectTabTask implements Runnable {
	final TabsFragment owner;
	private final String key;

	SelectTabTask(TabsFragment pthis, String key) {
		this.owner = pthis;
		this.key = key;
	}

	public void run() {
		// Checks every 200 ms until the fragment is added. If the fragment is never added, this
		// loops forever.
		while(!this.owner.tabs.get(this.key).getFragment().isAdded()) {
			try {
				Thread.sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final TabInfo tab = this.owner.tabs.get(this.key);
		tab.setSelected(true);
		// The tab's own callback sets up WebViews, so it runs on the UI thread.
		tab.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				tab.getClickListener().onClick(tab.getView());
			}
		});
	}
}
