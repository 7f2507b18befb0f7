/*
 * Manages a strip of tabs, each a TabInfo whose header sits in a LinearLayout and whose fragment
 * sits in a container. attachTab wires the click, posts the header to the UI thread, adds the
 * fragment and registers the tab by key. showTab recolours the headers and swaps the visible
 * fragment. selectTab also starts a thread that runs the tab's callback once its fragment is
 * added. Layout id, container id and colours start at -1 until set.
 */
package garteto.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import java.util.Collection;
import java.util.HashMap;

import garteto.facebook.MainFragment;

public class TabsFragment extends Fragment {

	private FragmentManager fragmentManager = null;
	private Fragment contentFragment = null;
	private int layoutId = -1;
	private int containerId = -1;
	private int normalColor = -1;
	private int selectedColor = -1;
	final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void addTab(TabInfo tab) {
		this.attachTab(tab);
	}

	public void attachTab(TabInfo tab) {
		LinearLayout ll = (LinearLayout) tab.getActivity().findViewById(getLayoutId());

		// set the click event for the tab
		tab.getView().setOnClickListener(new TabClickListener(this, tab));

		// add view to activity
		tab.getActivity().runOnUiThread(new AddTabViewTask(this, ll, tab));

		// associate tags with content fragments
		FragmentManager fm = fragmentManager != null ? fragmentManager : getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(getContainerId(), tab.getFragment(), tab.getTag());
		ft.commit();

		// A repeated key replaces the map entry, but the earlier fragment stays added to the
		// container.
		tabs.put(tab.getKey(), tab);
	}

	void showTab(TabInfo tab) {
		// With no fragment manager nothing happens, not even the colour change.
		if(getFragmentManager() != null) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();

			// Both tasks go through runOnUiThread in this order, so the reset runs before the
			// highlight and does not undo it.
			this.resetTabColors(tab.getActivity());
			this.highlightTab(tab);

			// contentFragment must be a MainFragment; every fragment in its map is hidden before
			// the requested one is shown.
			Collection<Fragment> fs = ((MainFragment)contentFragment).fragments.values();
			for(Fragment f : fs) {
				ft.hide(f);
			}

			// show the requested fragment
			ft.show(tab.getFragment());
			ft.commit();
		}
	}

	public void selectTab(String key) {
		// show the tab
		this.showTab(tabs.get(key));

		// The key must already be registered, since tabs.get returns null otherwise. The thread
		// polls every 200 ms until the fragment is added, then runs the tab's callback on the UI
		// thread.
		Thread t = new Thread(new SelectTabTask(this, key));
		t.start();
	}

	private void highlightTab(TabInfo tab) {
		tab.getActivity().runOnUiThread(new HighlightTabTask(this, tab));
	}

	private void resetTabColors(Activity activity) {
		activity.runOnUiThread(new ResetTabsTask(this));
	}

	public void setFragmentManager(FragmentManager fm) {
		this.fragmentManager = fm;
	}

	public void setContentFragment(Fragment contentFragment) {
		this.contentFragment = contentFragment;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	public int getContainerId() {
		return containerId;
	}

	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	public int getNormalColor() {
		return normalColor;
	}

	public void setNormalColor(int normalColor) {
		this.normalColor = normalColor;
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}


}
