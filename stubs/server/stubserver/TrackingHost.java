package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the tracking hosts, tracking.example (referrer.php, channelStatistics.php) and
 * referrer.example (track/referrer.php): each request is recorded as {path, its parameters} and
 * answered {status: ok, recorded: count}. GET /log answers {requests: [...]} with all of them.
 */
public class TrackingHost implements HttpHandler {

    private final JSONArray requests = new JSONArray();

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = StubServer.path(exchange);
        try {
            if (path.equals("/log")) {
                StubServer.json(exchange, new JSONObject().put("requests", requests));
                return;
            }
            Map<String, String> in = StubServer.params(exchange);
            requests.put(new JSONObject(in).put("path", path));
            StubServer.json(exchange, new JSONObject().put("status", "ok").put("recorded", requests.length()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
