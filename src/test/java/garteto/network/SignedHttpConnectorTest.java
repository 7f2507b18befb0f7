/*
 * Sends a batch of one API call through SignedHttpConnector, using the properties of the session
 * ApiTest waits for. The batch goes as a JSON array of call objects, and the reply array answers
 * each call with its id, status and data.
 */
package garteto.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import garteto.request.ApiTest;
import garteto.request.SessionManager;

import java.net.URI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** A signed request: its body goes encrypted with the app secret and the session key, its reply comes back decrypted. */
public class SignedHttpConnectorTest extends ApiTest {

	@Test
	public void encryptsRequestAndDecryptsReply() throws Exception {
		SignedHttpConnector connector = new SignedHttpConnector(new URI("http://service.example/api/index.php"),
				SessionManager.getInstance().getProperties());
		// Each call names an id, a path, an HTTP method and a data object. The id comes back in
		// the answer to match it.
		JSONArray reply = connector.postJsonArray(connector.createPost(), new JSONArray().put(new JSONObject()
				.put("id", 1).put("path", "/service/app/placeholder-uid/ext").put("method", "GET").put("data", new JSONObject())));

		JSONObject answer = reply.getJSONObject(0);
		assertEquals(1, answer.getInt("id"));
		assertEquals(200, answer.getInt("status"));
		// The GET on the ext path answers with an "app_ext" entry.
		assertTrue(answer.getJSONObject("data").has("app_ext"));
	}
}
