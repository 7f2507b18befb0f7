package com.taldetor.android.picasa;

/**
 * One photo of a public Picasa search: id is the image URL, with its title and thumbnail URL.
 */
public class PicasaPhoto {

	private final String id;
	private final String title;
	private final String thumbnailUrl;

	public PicasaPhoto(String id, String title, String thumbnailUrl) {
		this.id = id;
		this.title = title;
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
}
