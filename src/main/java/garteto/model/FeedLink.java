package garteto.model;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * The URL of a Picasa Web Albums GData feed, and the link elements of feeds and entries.
 */
public class FeedLink extends GenericUrl {

	public static final String ROOT = "https://picasaweb.google.com/data/";

	public FeedLink(String url) {
		super(url);
	}

	/** A feed below the data root, e.g. "feed/api/user/default". */
	public static FeedLink create(String path) {
		return new FeedLink(ROOT + path);
	}

	/** An atom:link element. */
	public static class Link {
		@Key("@rel")
		public String rel;

		@Key("@href")
		public String href;
	}

	/** The href of the first link with this rel, or null. */
	static String find(List<Link> links, String rel) {
		if (links != null) {
			for (Link link : links) {
				if (rel.equals(link.rel))
					return link.href;
			}
		}
		return null;
	}
}
