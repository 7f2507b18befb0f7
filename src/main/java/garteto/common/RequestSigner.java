package garteto.common;

/**
 * The request signer ApiBootstrap keeps under the app's name; no caller uses more than its
 * construction.
 */
public class RequestSigner {

	final String name;

	public RequestSigner(String name) {
		this.name = name;
	}
}
