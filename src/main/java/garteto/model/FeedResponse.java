package garteto.model;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.Key;

import java.io.IOException;
import java.util.List;

/**
 * A Picasa album's photo feed: its title and photo entries.
 */
public class FeedResponse {

	@Key
	public Text title;

	@Key("entry")
	public List<FeedEntry> entries;

	public static class Text {
		/**
		 * text() binds the element's text content rather than an attribute.
		 */
		@Key("text()")
		public String value;
	}

	/**
	 * execute() blocks until the reply is parsed, so call this off the main thread.
	 */
	public static FeedResponse fetch(HttpTransport transport, FeedLink link) throws IOException {
		HttpRequest request = transport.buildGetRequest();
		request.url = link;
		return request.execute().parseAs(FeedResponse.class);
	}
}
