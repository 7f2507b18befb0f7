/*
 * Stand-in for the account info reply of the outside Dropbox REST client that the app carried
 * under garteto.dropbox.
 */
package garteto.dropbox;

public class DropboxAccountInfo {
	public String displayName;
	/** the HTTP status of a failed request, 0 when it succeeded */
	public int errorCode;
	public String errorMessage;

	public boolean isError() {
		return errorCode != 0;
	}
}
