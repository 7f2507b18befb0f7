package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the remote settings host, config.example: GET /android/settings.php answers
 * {marketQuery, categories: [{category: app type, categoryItems: [{itemUri: app id, ...}]}]} from
 * the items it keeps. The maker sets an app's item by POSTing appType, appId and the item's fields
 * (expired, upgradeMessage, marketQuery, directDownload, fanCount) and drops it with DELETE, and
 * sets the answers' own marketQuery by POSTing marketQuery to /market_query (none before).
 */
public class ConfigHost implements HttpHandler {

    /** app type -> app id -> item */
    private final Map<String, Map<String, JSONObject>> items = new TreeMap<String, Map<String, JSONObject>>();
    private String marketQuery;

    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> in = StubServer.params(exchange);
        String path = StubServer.path(exchange);
        if (path.equals("/market_query")) {
            marketQuery = in.get("marketQuery");
            StubServer.write(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        String type = in.remove("appType"), id = in.remove("appId");
        if (!path.equals("/android/settings.php") || type == null || id == null) {
            StubServer.write(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        try {
            if (!items.containsKey(type))
                items.put(type, new TreeMap<String, JSONObject>());
            if ("POST".equals(exchange.getRequestMethod()))
                items.get(type).put(id, new JSONObject(in).put("itemUri", id));
            else if ("DELETE".equals(exchange.getRequestMethod()))
                items.get(type).remove(id);
            JSONArray categories = new JSONArray();
            for (Map.Entry<String, Map<String, JSONObject>> category : items.entrySet())
                categories.put(new JSONObject().put("category", category.getKey())
                        .put("categoryItems", new JSONArray(category.getValue().values())));
            StubServer.json(exchange, new JSONObject().put("marketQuery", marketQuery).put("categories", categories));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
