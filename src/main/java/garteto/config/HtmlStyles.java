package garteto.config;

/**
 * Pieces of the HTML pages the Facebook screens build, and the permissions they sign in with.
 */
public class HtmlStyles {
	/** Goes inside the head of each generated page. */
	public static final String STYLES = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
			+ "<style>body{margin:0;padding:0;color:#fff;font-family:sans-serif;}img{border:0;}</style>";

	public static final String[] FACEBOOK_PERMISSIONS = { "email", "user_photos", "friends_photos",
			"user_photo_video_tags", "read_stream", "publish_stream" };
}
