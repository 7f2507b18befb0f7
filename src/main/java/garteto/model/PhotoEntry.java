package garteto.model;

/**
 * One Picasa photo as the pickers show it: its thumbnail and its full-size image URL.
 */
public class PhotoEntry {
	private String id;
	private String title;
	private String thumbnailUrl;
	private String imageUrl;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
