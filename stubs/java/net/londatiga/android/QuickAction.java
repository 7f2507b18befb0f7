// Stand-in for the QuickAction pop-up library (net.londatiga.android.QuickAction, not served by any
// registry), as the profile screens load it by name: the same pop-up as the library's class "e",
// with an icon on each action item.
package net.londatiga.android;

import android.graphics.drawable.Drawable;
import android.view.View;

import garteto.util.ViewBinder;

public class QuickAction extends e {

	public QuickAction(View anchor) {
		super(anchor);
	}

	/** Adds an item with its label and icon; a click hands its button and label to the binder. */
	public void addActionItem(final String label, Drawable icon, final ViewBinder binder) {
		item(label, new View.OnClickListener() {
			public void onClick(View v) {
				binder.bindView(v, label);
			}
		}).setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
	}

	/** Shows the pop-up below the anchor. */
	public void show() {
		a();
	}
}
