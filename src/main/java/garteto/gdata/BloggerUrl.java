/*
 * URL type for Blogger feeds; forFeed appends the given path unchanged to the fixed feeds base
 * address.
 */
package garteto.gdata;

import com.google.api.client.googleapis.GoogleUrl;

public class BloggerUrl extends GoogleUrl {

	public BloggerUrl(String encodedUrl) {
		super(encodedUrl);

	}

	public static BloggerUrl forFeed(String feed) {
		return new BloggerUrl("https://www.blogger.com/feeds/" + feed);
	}



}
