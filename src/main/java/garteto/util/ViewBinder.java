package garteto.util;

import android.view.View;

/**
 * Runs when an action item of a quick-action pop-up is clicked: the item's view and its data.
 */
public interface ViewBinder {
	void bindView(View view, Object data);
}
