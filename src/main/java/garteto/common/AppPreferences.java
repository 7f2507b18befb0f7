package garteto.common;

/**
 * The app's preferences ApiBootstrap keeps under the app's name; no caller uses more than its
 * construction.
 */
public class AppPreferences {

	final String name;

	public AppPreferences(String name) {
		this.name = name;
	}
}
