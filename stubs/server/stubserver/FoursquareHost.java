/*
 * Imitates Foursquare's OAuth and a few v2 calls from memory, keeping one check-in list for each
 * token.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Foursquare: OAuth 2 on foursquare.com (/oauth2/authenticate, where the stand-in's
 * signed-in user approves at once and is sent to the redirect_uri with a code, and
 * /oauth2/access_token, which trades that code for a token) and the v2 API on api.foursquare.com:
 * users/self, checkins/add (POST: venue name, optional ll) and users/self/checkins. Every API call
 * carries the oauth_token handed out here.
 */
public class FoursquareHost implements HttpHandler {

    /** Code -> client id. */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, JSONArray> checkins = new HashMap<String, JSONArray>();

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = StubServer.path(exchange);
        Map<String, String> in = StubServer.params(exchange);
        JSONArray list = checkins.get(in.get("oauth_token"));
        try {
            if (path.equals("/oauth2/authenticate") && in.get("client_id") != null && in.get("redirect_uri") != null) {
                String code = UUID.randomUUID().toString();
                codes.put(code, in.get("client_id"));
                exchange.getResponseHeaders().set("Location", in.get("redirect_uri") + "?code=" + code);
                StubServer.write(exchange, 302, "text/plain", new byte[0]);
            } else if (path.equals("/oauth2/access_token")) {
                // grant_type and redirect_uri are not checked here, though Foursquare's token
                // endpoint requires them.
                String client = codes.remove(String.valueOf(in.get("code")));
                if (client == null || !client.equals(in.get("client_id")) || in.get("client_secret") == null) {
                    StubServer.write(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}".getBytes());
                    return;
                }
                String token = UUID.randomUUID().toString();
                checkins.put(token, new JSONArray());
                StubServer.json(exchange, new JSONObject().put("access_token", token));
            } else if (list == null) {
                StubServer.write(exchange, 401, "application/json", meta(401).put("errorType", "invalid_auth").toString().getBytes());
            } else if (path.equals("/v2/users/self")) {
                // Always answers with the same fixed user, whoever holds the token.
                answer(exchange, new JSONObject().put("user", new JSONObject().put("id", "1").put("firstName", "Ann")));
            } else if (path.equals("/v2/checkins/add") && "POST".equals(exchange.getRequestMethod()) && in.get("venue") != null) {
                JSONObject location = new JSONObject();
                if (in.get("ll") != null)
                    location.put("lat", Double.parseDouble(in.get("ll").split(",")[0])).put("lng", Double.parseDouble(in.get("ll").split(",")[1]));
                JSONObject checkin = new JSONObject().put("id", String.valueOf(list.length() + 1)).put("type", "checkin")
                        .put("createdAt", System.currentTimeMillis() / 1000)
                        .put("venue", new JSONObject().put("name", in.get("venue")).put("location", location));
                list.put(checkin);
                answer(exchange, new JSONObject().put("checkin", checkin));
            } else if (path.equals("/v2/users/self/checkins")) {
                answer(exchange, new JSONObject().put("checkins", new JSONObject().put("count", list.length()).put("items", list)));
            } else {
                StubServer.write(exchange, 400, "application/json", meta(400).toString().getBytes());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject meta(int code) throws JSONException {
        return new JSONObject().put("meta", new JSONObject().put("code", code));
    }

    private static void answer(HttpExchange exchange, JSONObject response) throws IOException, JSONException {
        StubServer.json(exchange, meta(200).put("response", response));
    }
}
