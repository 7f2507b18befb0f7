/*
 * Holds one promoted app: its text fields, four image URLs and two Drawables. It is filled from a
 * JSON object or left at the defaults. The text fields (title, description, packageName, category)
 * default to empty strings and the URL fields to null, so code reading URLs has to allow for null
 * while the text getters never return null unless the JSON holds one.
 */
package com.taldetor.android.promo;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

public class PromoItem {
	private String title;
	private String description;
	private String iconUrl;
	private String imageUrl;
	private String packageName;
	private String category;
	private String pictureUrl;
	private String thumbnailUrl;
	private Drawable icon;
	private Drawable banner;

	public PromoItem() {
		title = "";
		description = "";
		iconUrl = null;
		imageUrl = null;
		packageName = "";
		category = "";
		pictureUrl = null;
		thumbnailUrl = null;
		icon = null;
		banner = null;
	}

	/** An app as the promo and market hosts list it; a key it lacks keeps the value above. */
	public PromoItem(JSONObject json) {
		// this() runs first so the defaults exist for the optString fallbacks below to read; a
		// null json throws NullPointerException at the first optString.
		this();
		title = json.optString("title", title);
		description = json.optString("description", description);
		// The URL fields fall back to null rather than to a default, and optString turns a
		// non-string value such as a number into its text form.
		iconUrl = json.optString("iconUrl", null);
		imageUrl = json.optString("imageUrl", null);
		packageName = json.optString("packageName", packageName);
		category = json.optString("category", category);
		pictureUrl = json.optString("pictureUrl", null);
		thumbnailUrl = json.optString("thumbnailUrl", null);
	}

	public String getDescription() {
		return description;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public Drawable getBanner() {
		return banner;
	}
}
