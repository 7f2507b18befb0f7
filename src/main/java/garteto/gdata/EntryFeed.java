/*
 * Feed of Post entries, fetched through GDataFetcher with the field list taken from this class.
 */
package garteto.gdata;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.Key;

import java.io.IOException;
import java.util.List;

public class EntryFeed extends GDataFetcher {
	
	/**
	 * Each repeated entry element becomes one Post.
	 */
	@Key("entry")
	public List<Post> entries;
	
	public static EntryFeed fetchFeed(HttpTransport transport, BloggerUrl url) throws IOException {
		
		return  (EntryFeed) GDataFetcher.fetch(transport, url, EntryFeed.class);
		
	}

}
