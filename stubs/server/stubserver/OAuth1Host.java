package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The three OAuth 1.0 steps that Twitter and Google share, for the hosts built on it: a request
 * token for the callback in the Authorization header; the authorize page, where the stand-in's
 * signed-in user (USER) approves at once and is sent back to the callback with a verifier; and the
 * access token for that request token and verifier. Signatures are not checked.
 */
abstract class OAuth1Host implements HttpHandler {

    static final String USER = "ann";

    private static final class Grant {
        String callback;
        String verifier;
    }

    private final Map<String, Grant> requests = new HashMap<String, Grant>();
    /** Access token -> user. */
    private final Map<String, String> access = new HashMap<String, String>();

    /** The oauth_* values of the Authorization header, the query and a form body (other bodies stay unread). */
    static Map<String, String> oauth(HttpExchange exchange) throws IOException {
        boolean form = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded");
        Map<String, String> map = form ? StubServer.params(exchange) : StubServer.query(exchange.getRequestURI().getRawQuery());
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null) {
            Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
            while (m.find())
                map.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
        }
        return map;
    }

    static void form(HttpExchange exchange, int status, String text) throws IOException {
        StubServer.write(exchange, status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    void requestToken(HttpExchange exchange, Map<String, String> in) throws IOException {
        if (in.get("oauth_consumer_key") == null) {
            form(exchange, 401, "Missing consumer key");
            return;
        }
        Grant grant = new Grant();
        grant.callback = in.get("oauth_callback");
        String token = UUID.randomUUID().toString();
        requests.put(token, grant);
        form(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true");
    }

    void authorize(HttpExchange exchange, Map<String, String> in) throws IOException {
        Grant grant = requests.get(in.get("oauth_token"));
        if (grant == null || grant.callback == null) {
            form(exchange, 400, "Unknown request token");
            return;
        }
        grant.verifier = UUID.randomUUID().toString();
        exchange.getResponseHeaders().set("Location", grant.callback + (grant.callback.contains("?") ? "&" : "?")
                + "oauth_token=" + in.get("oauth_token") + "&oauth_verifier=" + grant.verifier);
        StubServer.write(exchange, 302, "text/plain", new byte[0]);
    }

    /** Hands out the access token; answers 400 for a request token not approved with that verifier. */
    void accessToken(HttpExchange exchange, Map<String, String> in, String extra) throws IOException {
        Grant grant = requests.get(in.get("oauth_token"));
        if (grant == null || grant.verifier == null || !grant.verifier.equals(in.get("oauth_verifier"))) {
            form(exchange, 400, "Invalid verifier");
            return;
        }
        requests.remove(in.get("oauth_token"));
        String token = UUID.randomUUID().toString();
        access.put(token, USER);
        granted(USER);
        form(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + extra);
    }

    /** Called when a user is granted an access token. */
    void granted(String user) {
    }

    /** The user whose access token signs the request, or null. */
    String user(Map<String, String> in) {
        return access.get(in.get("oauth_token"));
    }
}
