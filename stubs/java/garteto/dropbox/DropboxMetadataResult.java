/*
 * Stand-in for the file download reply of the outside Dropbox REST client that the app carried
 * under garteto.dropbox: the file's content stream, or an error.
 */
package garteto.dropbox;

import java.io.InputStream;

public class DropboxMetadataResult {
	public InputStream stream;
	public String errorMessage;

	public boolean isError() {
		return errorMessage != null;
	}
}
