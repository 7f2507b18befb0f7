package com.taldetor.android.flickr;

/**
 * One Flickr photo of a result grid: a name for its cell and the URLs of its sizes (_s square
 * thumbnail, _m medium, _b large).
 */
public class FlickrPhoto {

	private String id;
	private String thumbUrl;
	private String mediumUrl;
	private String largeUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setMediumUrl(String mediumUrl) {
		this.mediumUrl = mediumUrl;
	}

	/** The size a grid cell shows: the medium one. */
	public String getDisplayUrl() {
		return mediumUrl;
	}

	public String getLargeUrl() {
		return largeUrl;
	}

	public void setLargeUrl(String largeUrl) {
		this.largeUrl = largeUrl;
	}
}
