/*
 * Blog post entry adding summary and link to the slug field.
 */
package garteto.gdata;

import com.google.api.client.util.Key;

public class Post extends AtomEntry {


	@Key
	public String summary;

	@Key
	public Link link;

	@Override
	public Post clone() {
		return (Post) super.clone();
	}

}
