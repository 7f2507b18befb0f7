package com.taldetor.android.promo;

import android.graphics.drawable.Drawable;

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
