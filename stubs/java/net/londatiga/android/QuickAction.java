// Stand-in for the QuickAction pop-up library (net.londatiga.android.QuickAction, not served by any
// registry), as the profile screens load it by name: a PopupWindow below the anchor with one
// button per action item.
package net.londatiga.android;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import garteto.util.ViewBinder;

public class QuickAction {
	private final View anchor;
	private final LinearLayout items;
	private final PopupWindow window;

	public QuickAction(View anchor) {
		this.anchor = anchor;
		items = new LinearLayout(anchor.getContext());
		items.setOrientation(LinearLayout.HORIZONTAL);
		window = new PopupWindow(items, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0xff333333));
		window.setOutsideTouchable(true);
	}

	/** Adds an item with its label and icon; a click hands its button and label to the binder. */
	public void addActionItem(final String label, Drawable icon, final ViewBinder binder) {
		Button button = new Button(anchor.getContext());
		button.setText(label);
		button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				binder.bindView(v, label);
			}
		});
		items.addView(button);
	}

	/** Shows the pop-up below the anchor. */
	public void show() {
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}
}
