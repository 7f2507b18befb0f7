package garteto.tabs;

import android.view.View;
import android.view.View.OnClickListener;

class TabClickListener implements OnClickListener {
	final TabsFragment owner;

	private final TabInfo tab;

	TabClickListener(TabsFragment pthis, TabInfo tab) {
		this.owner = pthis;
		this.tab = tab;
	}

	@Override
	public void onClick(View view) {
		// highlight the tab and show the corresponding fragment
		owner.showTab(this.tab);

		// A tab that is selected but not loaded only shows its fragment again. Otherwise the tab
		// is marked selected and its callback runs.
		if(!this.tab.isLoaded() && this.tab.isSelected())
			return; // skip when the tab is not loaded and already selected
		else
			this.tab.setSelected(true);

		// call the click
		this.tab.getClickListener().onClick(view);
	}
}
