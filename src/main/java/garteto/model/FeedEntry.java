package garteto.model;

import com.google.api.client.googleapis.GoogleHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.Key;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * One photo entry of a Picasa album feed: its id, title and media group (thumbnail and image).
 */
public class FeedEntry {

	@Key("gphoto:id")
	public String id;

	@Key
	public String title;

	@Key("media:group")
	public Media media;

	public static class Media {
		@Key("media:thumbnail")
		public MediaUrl thumbnail;

		@Key("media:content")
		public MediaUrl content;
	}

	public static class MediaUrl {
		@Key("@url")
		public String value;
	}

	/**
	 * Posts the image read from url into the album feed albumFeedLink, with title as its Slug, and
	 * returns the new entry.
	 */
	public static FeedEntry upload(HttpTransport transport, String albumFeedLink, URL url, String title) throws IOException {
		URLConnection connection = url.openConnection();
		InputStreamContent content = new InputStreamContent();
		content.inputStream = connection.getInputStream();
		content.length = connection.getContentLength();
		String type = connection.getContentType();
		content.type = type != null && type.startsWith("image/") ? type : "image/jpeg";
		HttpRequest request = transport.buildPostRequest();
		request.setUrl(albumFeedLink);
		((GoogleHeaders) request.headers).setSlugFromFileName(title);
		request.content = content;
		return request.execute().parseAs(FeedEntry.class);
	}
}
