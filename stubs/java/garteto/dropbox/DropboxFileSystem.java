/*
 * Stand-in for the URL and HTTP helpers of the outside Dropbox REST client that the app carried
 * under garteto.dropbox: versioned paths with a query, full URLs, and the HTTP client.
 */
package garteto.dropbox;

import java.net.URI;
import java.net.URISyntaxException;

import oauth.signpost.OAuth;
import oauth.signpost.OAuthConsumer;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class DropboxFileSystem {
	final OAuthConsumer credentials;
	final DropboxRequestSigner signer;

	public DropboxFileSystem(OAuthConsumer credentials, DropboxRequestSigner signer) {
		this.credentials = credentials;
		this.signer = signer;
	}

	public static String getProtocol() {
		return "https";
	}

	public static String buildUrl(String protocol, String host, int port, String path) {
		boolean usual = ("http".equals(protocol) && port == 80) || ("https".equals(protocol) && port == 443);
		return protocol + "://" + host + (usual ? "" : ":" + port) + path;
	}

	/** "/" + version + the escaped path, then the non-null name/value pairs of params as a query. */
	public static String buildPath(String path, int version, Object[] params) {
		StringBuilder sb = new StringBuilder("/").append(version);
		try {
			sb.append(new URI(null, null, path, null).toASCIIString());
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(path, e);
		}
		char sep = '?';
		for (int i = 0; params != null && i + 1 < params.length; i += 2) {
			if (params[i + 1] != null) {
				sb.append(sep).append(params[i]).append('=').append(OAuth.percentEncode(String.valueOf(params[i + 1])));
				sep = '&';
			}
		}
		return sb.toString();
	}

	/**
	 * A client of its own per call, so a stream its caller never reads to the end holds no shared
	 * pool. HTTPS, the protocol of getProtocol(), as the platform's client has it.
	 */
	public static HttpClient getHttpClient() {
		return new DefaultHttpClient();
	}
}
