/*
 * Stand-in for the file part of the outside HTTP MIME library that the app carried under
 * garteto.body: it hands the work to the served httpmime's FileBody.
 */
package garteto.body;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.content.FileBody;

public class FileContent extends FileBody {

	public FileContent(File file) throws UnsupportedEncodingException {
		super(file);
	}
}
