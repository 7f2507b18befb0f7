/*
 * Stand-in for the request signer of the outside Dropbox REST client that the app carried under
 * garteto.dropbox: it signs an Apache HTTP request with OAuth 1 (HMAC-SHA1), the OAuth parameters
 * going into the query string.
 */
package garteto.dropbox;

import java.net.URI;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.exception.OAuthException;

import org.apache.http.client.methods.HttpRequestBase;

public class DropboxRequestSigner {
	private final OAuthConsumer consumer;

	public DropboxRequestSigner(OAuthConsumer consumer) {
		this.consumer = consumer;
	}

	/** Thumbnail threads share one signer, and a consumer signs one request at a time. */
	public synchronized void sign(HttpRequestBase request) throws OAuthException {
		request.setURI(URI.create(consumer.sign(request.getURI().toString())));
	}
}
