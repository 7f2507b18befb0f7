package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Base64;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's app catalogue: promo-host.example/android/promo/index.php?appType=&appId=
 * lists the apps of that type other than the asking one; market-host.example/android/market?q=
 * lists, for a promo key "other_<category>", the apps of that category, else those whose title
 * holds q. Both answer {promo_apps_response: [app]}. The maker adds an app by POSTing appId, title,
 * description, packageName and category to /apps; there are none before. Pictures under /img/ (also
 * on promo.example) are a small PNG.
 */
public class PromoHost implements HttpHandler {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final JSONArray apps = new JSONArray();

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = StubServer.path(exchange);
        if (path.startsWith("/img/")) {
            StubServer.write(exchange, 200, "image/png", PNG);
            return;
        }
        Map<String, String> in = StubServer.params(exchange);
        JSONArray found = new JSONArray();
        try {
            if (path.equals("/apps")) {
                String id = in.get("appId");
                apps.put(new JSONObject(in).put("pictureUrl", "http://promo-host.example/img/" + id + ".png")
                        .put("thumbnailUrl", "http://promo-host.example/img/" + id + "_banner.png"));
                StubServer.write(exchange, 200, "text/plain", new byte[0]);
                return;
            }
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.optJSONObject(i);
                String q = String.valueOf(in.get("q"));
                if (path.equals("/android/promo/index.php") ? app.optString("category").equals(in.get("appType")) && !app.optString("appId").equals(in.get("appId"))
                        : path.equals("/android/market") && (q.startsWith("other_") ? app.optString("category").equals(q.substring(6)) : app.optString("title").contains(q)))
                    found.put(app);
            }
            StubServer.json(exchange, new JSONObject().put("promo_apps_response", found));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
