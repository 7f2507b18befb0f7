package garteto.util;

/**
 * Told whether a service's stored session (Dropbox, Flickr, Picasa, Twitter, Facebook) is usable.
 */
public interface SessionListener {
	void onSessionValid();

	void onSessionInvalid();
}
