/*
 * Tests Parser on Content-Type text. The prefix is the type, the local name is the subtype, and
 * parameter names and values come back as parallel lists in order. Malformed text throws a
 * ParseException whose message gives a one-based line and column.
 */
package garteto.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;

public class ParserTest {

	@Test
	public void parsesContentTypeWithParameters() throws Exception {
		// The parameter list holds a space before ';', a CRLF with a following space before
		// "size", and a quoted value with an escaped quote.
		Parser parser = new Parser(new StringReader("multipart/form-data ; boundary=\"a b\\\"c\";\r\n size=1024;charset=UTF-8"));
		parser.parseDocument();
		assertEquals("multipart", parser.getPrefix());
		assertEquals("form-data", parser.getLocalName());
		assertEquals(Arrays.asList("boundary", "size", "charset"), parser.getElementNames());
		// The quotes are dropped and \" becomes a plain quote: "a b\"c" gives a b"c.
		assertEquals(Arrays.asList("a b\"c", "1024", "UTF-8"), parser.getElementValues());
	}

	@Test
	public void refusesMalformedHeader() {
		try {
			new Parser(new StringReader("text/plain; charset")).parseDocument();
			fail();
		} catch (ParseException e) {
			// A parameter name with nothing after it fails where '=' was expected.
			assertTrue(e.getMessage(), e.getMessage().startsWith("Encountered <EOF> at line 1, column 19. Was expecting one of: \"=\""));
		}
		try {
			new Parser(new StringReader("text/plain; a=@")).parseDocument();
			fail();
		} catch (ParseException e) {
			// '@' is the 15th character, since columns count from 1.
			assertTrue(e.getMessage(), e.getMessage().contains("\"@\" at line 1, column 15"));
		}
	}
}
