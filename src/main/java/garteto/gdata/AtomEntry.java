/*
 * Posts an Atom entry to a URL and reads the server's reply back into the same entry class;
 * subclasses add the mapped fields.
 */
package garteto.gdata;

import com.google.api.client.googleapis.GoogleHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.DataUtil;
import com.google.api.client.util.Key;
import com.google.api.client.xml.XmlNamespaceDictionary;
import com.google.api.client.xml.atom.AtomContent;

import java.io.IOException;

public class AtomEntry implements Cloneable {

	@Key
	public String slug;

	@Override
	protected AtomEntry clone() {
		// Delegates to DataUtil.clone; subclasses narrow the return type by casting this result.
		return (AtomEntry) DataUtil.clone(this);
	}



	/**
	 * The reply is parsed into the runtime class of entry, so passing a MediaPost yields a
	 * MediaPost, which MediaPost.insertMedia's cast relies on.
	 */
	static AtomEntry insert(HttpTransport transport, AtomEntry entry, String url) throws IOException {

		XmlNamespaceDictionary dictionary = new XmlNamespaceDictionary();
		dictionary.addNamespace("", "http://www.w3.org/2005/Atom");
		dictionary.addNamespace("atom", "http://www.w3.org/2005/Atom");
		dictionary.addNamespace("gd", "http://schemas.google.com/g/2005");
		dictionary.addNamespace("media", "http://search.yahoo.com/mrss/");
		dictionary.addNamespace("openSearch", "http://a9.com/-/spec/opensearch/1.1/");
		dictionary.addNamespace("thr", "http://purl.org/syndication/thread/1.0");
		dictionary.addNamespace("georss", "http://www.georss.org/georss");

		HttpRequest request = transport.buildPostRequest();

		request.setUrl(url);
		// Assumes the transport's default headers are GoogleHeaders; any other headers type makes
		// this cast throw.
		GoogleHeaders headers = (GoogleHeaders) request.headers;
		headers.setSlugFromFileName(entry.slug);
		AtomContent atomContent = new AtomContent();
		atomContent.namespaceDictionary = dictionary;
		atomContent.entry = entry;
		request.content = atomContent;
		HttpResponse response = request.execute();
		return (AtomEntry) response.parseAs(entry.getClass());

	}



}
