/*
 * Stand-in for the metadata entry of the outside Dropbox REST client that the app carried under
 * garteto.dropbox: a file or folder, with a folder's listed contents.
 */
package garteto.dropbox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DropboxEntry {
	public String path;
	public boolean isDir;
	public boolean thumbExists;
	/** the folder's entries (DropboxEntry), empty for a file */
	public ArrayList contents = new ArrayList();
	public String errorMessage;

	DropboxEntry() {
	}

	DropboxEntry(JSONObject json) {
		path = json.optString("path");
		isDir = json.optBoolean("is_dir");
		thumbExists = json.optBoolean("thumb_exists");
		JSONArray list = json.optJSONArray("contents");
		for (int i = 0; list != null && i < list.length(); i++) {
			contents.add(new DropboxEntry(list.optJSONObject(i)));
		}
	}

	public boolean isError() {
		return errorMessage != null;
	}

	public String getFileName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** "" for the root, "/" for an entry at the root. */
	public String getParentPath() {
		if (path == null || path.length() <= 1) {
			return "";
		}
		int cut = path.lastIndexOf('/');
		return cut <= 0 ? "/" : path.substring(0, cut);
	}
}
