/*
 * Runs a GET on a feed URL and parses the reply into the caller's class.
 */
package garteto.gdata;

import com.google.api.client.googleapis.xml.atom.GData;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.taldetor.android.Logger;

import java.io.IOException;

public class GDataFetcher {

	static GDataFetcher fetch(HttpTransport transport, BloggerUrl url, Class clazz) throws IOException {

		GDataFetcher entryFeed = null;

		try {
			// Asks the server only for the fields mapped by clazz; this mutates the caller's url
			// object, so the selection stays set on it after this call.
			url.fields = GData.getFieldsFor(clazz);
			HttpRequest request = transport.buildGetRequest();
			request.url = url;
			HttpResponse response = request.execute();
			entryFeed = (GDataFetcher) response.parseAs(clazz);

		} catch (HttpResponseException e) {
			// HTTP error replies are logged with their body and end in a null return; other
			// IOExceptions still propagate.
			Logger.debugWithTag(
					GDataFetcher.class.getName(),
					new Object[] { e.response.parseAsString() });
		}

		return entryFeed;

	}

}
