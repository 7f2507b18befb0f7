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
 * holds q. Both answer {promo_apps_response: [app]}. Pictures under /img/ (also on promo.example)
 * are a small PNG.
 */
public class PromoHost implements HttpHandler {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final JSONArray apps = new JSONArray();

    public PromoHost() {
        add("viewer", "Picsin Viewer", "Look through your photo folders", "com.renlenex.viewer", "photo");
        add("studio", "Picsin Studio", "Edit your photos with frames and effects", "com.taldetor.picsinstudio", "photo");
        add("bubbles", "Bubble Pop", "Pop the bubbles before they reach the top", "com.taldetor.bubblepop", "games");
        add("blocks", "Block Drop", "Stack the falling blocks", "com.taldetor.blockdrop", "games");
    }

    private void add(String id, String title, String description, String pkg, String category) {
        try {
            apps.put(new JSONObject().put("appId", id).put("title", title).put("description", description)
                    .put("packageName", pkg).put("category", category)
                    .put("pictureUrl", "http://promo-host.example/img/" + id + ".png")
                    .put("thumbnailUrl", "http://promo-host.example/img/" + id + "_banner.png"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = StubServer.path(exchange);
        if (path.startsWith("/img/")) {
            StubServer.write(exchange, 200, "image/png", PNG);
            return;
        }
        Map<String, String> in = StubServer.params(exchange);
        JSONArray found = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.optJSONObject(i);
            String q = String.valueOf(in.get("q"));
            if (path.equals("/android/promo/index.php") ? app.optString("category").equals(in.get("appType")) && !app.optString("appId").equals(in.get("appId"))
                    : path.equals("/android/market") && (q.startsWith("other_") ? app.optString("category").equals(q.substring(6)) : app.optString("title").contains(q)))
                found.put(app);
        }
        try {
            StubServer.json(exchange, new JSONObject().put("promo_apps_response", found));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
