package garteto.util;

import android.view.View;

/**
 * Runs when an item of a pop-up menu is clicked: the item's view and its label.
 */
public interface ItemActionListener {
	void bindView(View view, Object clickObject);
}
