/*
 * Bundles one tab's key, fragment tag, inflated header view, content fragment, click callback, and
 * loaded and selected flags. The constructor inflates the header from the activity. TabsFragment
 * keys its map by the key and adds the fragment under the tag, and the tab listeners read and set
 * the flags.
 */
package garteto.tabs;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

public class TabInfo {
	private String key;
	private String tag; // fragment tag
	private View view;
	private Fragment fragment;
	private OnClickListener clickListener;
	/**
	 * When loaded is false and the tab is already selected, TabClickListener stops forwarding
	 * clicks to the callback.
	 */
	private boolean loaded = false;
	private boolean selected = false;
	private FragmentActivity activity;

	public TabInfo(FragmentActivity activity, String key, String tag, Fragment fragment, OnClickListener click, boolean loaded) {
		// The activity must be set first, since createView inflates through getActivity().
		this.setActivity(activity);
		this.setView(createView(key));
		this.setFragment(fragment);
		this.setClickListener(click);
		this.setLoaded(loaded);
		this.setKey(key);
		this.setTag(tag);
	}

	private View createView(String key){
		LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent so that AddTabViewTask can add it to the strip later; the key
		// doubles as the visible label.
		View tab = inflater.inflate(R.layout.top_tab_stripe_item, null);

		TextView text = (TextView)tab.findViewById(R.id.tab_text);
		text.setText(key);

		return tab;
	}
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public FragmentActivity getActivity() {
		return activity;
	}

	public void setActivity(FragmentActivity activity) {
		this.activity = activity;
	}
}
