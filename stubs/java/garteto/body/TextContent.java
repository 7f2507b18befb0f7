/*
 * Stand-in for the text part of the outside HTTP MIME library that the app carried under
 * garteto.body: it hands the work to the served httpmime's StringBody.
 */
package garteto.body;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.StringBody;

public class TextContent extends StringBody {

	public TextContent(String text) throws UnsupportedEncodingException {
		super(text, Charset.forName("UTF-8"));
	}
}
