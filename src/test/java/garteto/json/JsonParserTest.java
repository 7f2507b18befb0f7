/*
 * Tests JsonParser: nested text becomes JsonObject and JsonArray values, with strings unescaped,
 * integers as Long and exponent numbers as Double. Malformed text throws a ParseException whose
 * getPosition names the offending character.
 */
package garteto.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import garteto.jsonmodel.JsonArray;
import garteto.jsonmodel.JsonObject;

import java.util.Arrays;

import org.junit.Test;

public class JsonParserTest {

	@Test
	public void parsesNestedObjectsAndArrays() throws Exception {
		Object doc = new JsonParser().parse(
				"{\"name\": \"a \\\"b\\\"\\u00e9\", \"n\": -12, \"x\": 1.5e2, \"ok\": true, \"none\": null,"
						+ " \"items\": [1, [2, {\"k\": false}], {}], \"inner\": {\"list\": []}}");
		JsonObject o = (JsonObject) doc;
		assertEquals("a \"b\"\u00e9", o.get("name"));
		// Integers come back as Long, so the expected value must be -12L. An Integer would not be
		// equal.
		assertEquals(-12L, o.get("n"));
		// 1.5e2 is read as the Double 150.0.
		assertEquals(150.0, o.get("x"));
		assertEquals(Boolean.TRUE, o.get("ok"));
		// containsKey is used because get returns null for both a null value and a missing key.
		assertTrue(o.containsKey("none"));
		JsonArray items = (JsonArray) o.get("items");
		assertEquals(1L, items.get(0));
		JsonArray nested = (JsonArray) items.get(1);
		assertEquals(Boolean.FALSE, ((JsonObject) nested.get(1)).get("k"));
		assertEquals(new JsonObject(), items.get(2));
		assertEquals(new JsonArray(), ((JsonObject) o.get("inner")).get("list"));
		// A JsonArray compares equal to a plain List holding the same elements.
		assertEquals(Arrays.asList(1L, "two"), new JsonParser().parse("[1, \"two\"]"));
	}

	@Test
	public void refusesMalformedTextAtItsPosition() {
		String[] texts = {"{\"a\": [1, 2}", "[1, 2", "[1, @]", "[tru]"};
		// These are zero-based indexes. In "{\"a\": [1, 2}" index 11 is the '}' where ']' was due.
		// "[1, 2" fails at 5, its end. '@' sits at 4, and "tru" fails where the literal starts, at
		// 1.
		int[] positions = {11, 5, 4, 1};
		for (int i = 0; i < texts.length; i++) {
			try {
				new JsonParser().parse(texts[i]);
				fail(texts[i]);
			} catch (ParseException e) {
				assertEquals(texts[i], positions[i], e.getPosition());
			}
		}
	}
}
