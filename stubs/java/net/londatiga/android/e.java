// Stand-in for the QuickAction pop-up library (net.londatiga.android, shipped name-obfuscated as
// class "e"; not served by any registry): a PopupWindow below the anchor with one button per item.
package net.londatiga.android;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import garteto.util.ItemActionListener;

public class e {
	private final View anchor;
	private final LinearLayout items;
	private final PopupWindow window;

	public e(View anchor) {
		this.anchor = anchor;
		items = new LinearLayout(anchor.getContext());
		items.setOrientation(LinearLayout.HORIZONTAL);
		window = new PopupWindow(items, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0xff333333));
		window.setOutsideTouchable(true);
	}

	/** Adds an item; a click hands its button and label to the listener. */
	public void a(final String label, final ItemActionListener listener) {
		item(label, new View.OnClickListener() {
			public void onClick(View v) {
				listener.bindView(v, label);
			}
		});
	}

	/** Adds a button with the label, doing the given click. */
	Button item(String label, View.OnClickListener click) {
		Button button = new Button(anchor.getContext());
		button.setText(label);
		button.setOnClickListener(click);
		items.addView(button);
		return button;
	}

	/** Shows the pop-up below the anchor. */
	public void a() {
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}
}
