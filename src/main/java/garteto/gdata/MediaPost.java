/*
 * Entry carrying a media group, summary and link, inserted through AtomEntry's shared insert path.
 */
package garteto.gdata;

import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.Key;
import com.taldetor.android.Logger;

import java.io.IOException;

public class MediaPost extends AtomEntry {

	@Key
	public String summary;

	@Key("media:group")
	public MediaGroup mediaGroup;

	@Key
	public Link link;

	@Override
	public MediaPost clone() {
		return (MediaPost) super.clone();
	}

	/**
	 * Returns null instead of throwing when the server answers with an HTTP error; the error body
	 * is logged first.
	 */
	public static MediaPost insertMedia(HttpTransport transport, MediaPost entry, String url) throws IOException {
		
		MediaPost response = null;
		try {
			// The cast holds because insert parses the reply into the runtime class of entry.
			response = (MediaPost) insert(transport, entry, url);
		} catch (HttpResponseException e) {
			Logger.debugWithTag(
					MediaPost.class.getName(),
					new Object[] { e.response.parseAsString() });
		}
		return response;
	}
}
