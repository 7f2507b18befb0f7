package garteto.model;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.Key;
import com.google.api.client.xml.atom.AtomContent;

import java.io.IOException;
import java.util.List;

/**
 * One album entry of a user's Picasa feed: its title (name), id, access ("public", "private")
 * and links.
 */
public class PicasaAlbum {

	@Key("title")
	public String name;

	@Key("gphoto:id")
	public String id;

	@Key("gphoto:access")
	public String access;

	@Key
	public Category category;

	@Key("link")
	public List<FeedLink.Link> links;

	public static class Category {
		@Key("@scheme")
		public String scheme = "http://schemas.google.com/g/2005#kind";

		@Key("@term")
		public String term = "http://schemas.google.com/photos/2007#album";
	}

	/** The album's photo feed, where photos are read and posted. */
	public String getLink() {
		return FeedLink.find(links, "http://schemas.google.com/g/2005#feed");
	}

	/** Creates the album in the feed of the user owner and returns the new entry. */
	public static PicasaAlbum insert(HttpTransport transport, PicasaAlbum album, String owner) throws IOException {
		album.category = new Category();
		AtomContent content = new AtomContent();
		content.namespaceDictionary = AtomNamespaces.namespaces;
		content.entry = album;
		HttpRequest request = transport.buildPostRequest();
		request.url = FeedLink.create("feed/api/user/" + owner);
		request.content = content;
		return request.execute().parseAs(PicasaAlbum.class);
	}
}
