/*
 * Reads the url attribute of a media:group element into url.
 */
package garteto.gdata;

import com.google.api.client.util.Key;

public class MediaGroup {

	@Key("@url")
	public String url;
}
