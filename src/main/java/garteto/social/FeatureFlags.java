package garteto.social;

import org.json.JSONArray;

/**
 * The items the user owns in the app, as the server's session reports them ("app_user_items").
 * Owning any item turns the ads off.
 */
public class FeatureFlags {
	private static JSONArray items;

	public static synchronized void setItems(JSONArray userItems) {
		items = userItems;
	}

	/** True once the server has told which items the user owns. */
	public static synchronized boolean isEnabled() {
		return items != null;
	}

	public static synchronized boolean isAdsEnabled() {
		return items == null || items.length() == 0;
	}
}
