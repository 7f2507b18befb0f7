/*
 * Stand-in for the configuration object of the outside Dropbox REST client (API version 0) that the
 * app carried under garteto.dropbox: the app's consumer key, the hosts, the token pair and the
 * outcome of the last log-in.
 */
package garteto.dropbox;

import java.io.IOException;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthException;

public class DropboxConfig {
	public String consumerKey;
	public String consumerSecret;
	public String server;
	public String contentServer;
	public int port;
	/** 1 once logged in, otherwise the HTTP status of the refused log-in */
	public int authStatus;
	public String accessKey;
	public String accessSecret;
	public String statusMessage;

	/** The OAuth 1 consumer holding the app's key pair and, once logged in, the user's token pair. */
	public OAuthConsumer getCredentials() throws OAuthCommunicationException, IOException, OAuthException {
		OAuthConsumer consumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
		consumer.setTokenWithSecret(accessKey, accessSecret);
		return consumer;
	}
}
