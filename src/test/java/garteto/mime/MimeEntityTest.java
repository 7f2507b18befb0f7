/*
 * Builds a MimePart whose headers name Content-Type twice in different case, plus a transfer
 * encoding from HeaderUtil. Its body is a Multipart with one part whose BinaryBody writes "hello".
 * The test checks header lookup, the encoding value, header text, parent links and body output,
 * and that a part with no headers reports "7bit".
 */
package garteto.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import garteto.field.HeaderUtil;
import garteto.header.ShareItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;

public class MimeEntityTest {

	@Test
	public void buildsEntityAndReadsHeadersAndBody() throws Exception {
		HeaderList headers = new HeaderList();
		headers.add(new ShareItem("Content-Type", "multipart/mixed; boundary=b"));
		// The value keeps its spaces in the header text, which is why toString shows two spaces
		// after the colon.
		headers.add(new HeaderUtil(" Base64 "));
		headers.add(new ShareItem("content-type", "text/plain"));
		MimePart entity = new MimePart();
		entity.setHeaders(headers);
		Multipart multipart = new Multipart("b");
		MimePart part = new MimePart();
		multipart.addPart(part);
		// The body is set after the part was added, and the multipart's parent still ends up as
		// this entity.
		entity.setBody(multipart);
		part.setBody(new BinaryBody() {
			@Override
			public void writeTo(OutputStream out) {
				try {
					out.write("hello".getBytes());
				} catch (IOException e) {
					// writeTo here declares no IOException, so a write failure is rethrown
					// unchecked.
					throw new IllegalStateException(e);
				}
			}
		});

		// The lookup ignores case and returns the first matching header, not the later
		// "content-type".
		assertEquals("multipart/mixed; boundary=b", headers.getFirstByName("CONTENT-TYPE").getBody());
		// The encoding is trimmed and lower-cased: " Base64 " becomes "base64".
		assertEquals("base64", entity.getEncoding());
		assertEquals("Content-Type: multipart/mixed; boundary=b\r\nContent-Transfer-Encoding:  Base64 \r\n"
				+ "content-type: text/plain\r\n", headers.toString());
		assertSame(multipart, entity.getBody());
		assertSame(entity, multipart.getParent());
		assertEquals(1, multipart.getParts().size());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		((WritableBody) ((MimePart) multipart.getParts().get(0)).getBody()).writeTo(out);
		assertEquals("hello", out.toString());
		part.setHeaders(new HeaderList());
		// An empty header list gives the default "7bit".
		assertEquals("7bit", part.getEncoding());
	}
}
