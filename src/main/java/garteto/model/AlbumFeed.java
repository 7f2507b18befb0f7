package garteto.model;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.Key;

import java.io.IOException;
import java.util.List;

/**
 * A user's Picasa album feed, one page of it: the user and the album entries.
 */
public class AlbumFeed {

	@Key("gphoto:user")
	public String user;

	@Key("entry")
	public List<PicasaAlbum> entries;

	@Key("link")
	public List<FeedLink.Link> links;

	/** The user whose albums these are. */
	public String getOwner() {
		return user;
	}

	/** The next page of the feed, or null on the last. */
	public FeedLink getNextLink() {
		String next = FeedLink.find(links, "next");
		return next == null ? null : new FeedLink(next);
	}

	public static AlbumFeed fetch(HttpTransport transport, FeedLink link) throws IOException {
		HttpRequest request = transport.buildGetRequest();
		request.url = link;
		return request.execute().parseAs(AlbumFeed.class);
	}
}
