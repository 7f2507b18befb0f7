/*
 * Sends a multipart/form-data POST over HttpURLConnection and parses the whole reply as UTF-8
 * JSON. upload writes one part per params entry, then the file part in 8 KB chunks, then the
 * closing boundary. It closes the file and request streams before opening the response.
 */
package garteto.upload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Posts form fields and one file as multipart/form-data and returns the parsed JSON reply (a
 * JSONObject or a JSONArray).
 */
public class MultipartUploader {

	/**
	 * Fixed, so no field value or file content may contain this text.
	 */
	private static final String BOUNDARY = "----MultipartUploaderBoundary";

	public Object upload(InputStream file, String url, Hashtable params, String fileField, String fileName, String contentType) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = connection.getOutputStream();
		try {
			// Hashtable enumeration order is unspecified, so the parts may come in any order; each
			// value is written through string concatenation.
			for (Enumeration keys = params.keys(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n" + params.get(key) + "\r\n");
			}
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName + "\"\r\nContent-Type: " + contentType + "\r\n\r\n");
			byte[] buffer = new byte[8192];
			for (int n; (n = file.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			write(out, "\r\n--" + BOUNDARY + "--\r\n");
		} finally {
			// The file stream is closed even if writing fails, so callers must not reuse it.
			file.close();
			out.close();
		}
		// HttpURLConnection throws IOException here for an error status, so an error body is never
		// parsed.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			for (int n; (n = in.read(buffer)) > 0;)
				reply.write(buffer, 0, n);
		} finally {
			in.close();
		}
		// nextValue returns a JSONObject or a JSONArray depending on the reply's first character.
		return new JSONTokener(reply.toString("UTF-8")).nextValue();
	}

	private static void write(OutputStream out, String text) throws IOException {
		// UTF-8 keeps non-ASCII names and values in the same encoding as the reply.
		out.write(text.getBytes("UTF-8"));
	}
}
