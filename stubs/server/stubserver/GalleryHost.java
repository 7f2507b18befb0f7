package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the gallery's web hosts, gallery.example and server.example: the item lists the
 * gallery pages ask for (all public items popular or recent, by tag, a search, a user's network)
 * and the item images. It keeps nothing itself: the items, users and pictures are those of the
 * photos host (PhotosHost), where the app uploads them.
 * <ul>
 * <li>GET items?sort=&amp;safe=&amp;offset=&amp;limit= - public items; sort popular (most liked
 * first) or recent; safe=0 leaves out items not rated safe.</li>
 * <li>GET items/tag?users=&amp;privacy=&amp;tag=&amp;sort=&amp;safe=&amp;offset=&amp;limit= -
 * items of the users (all users when empty) carrying the tag; privacy=1 only published ones.</li>
 * <li>GET items/search?type=&amp;term=&amp;users=&amp;offset=&amp;limit= - published items whose
 * pics (title, description, tags), tags, title,desc, place or city hold the term; for username
 * the users whose login or name hold it, "followed" when among users.</li>
 * <li>GET items/network?users=&amp;exclude=&amp;offset=&amp;limit= - the users' published items,
 * newest first, without the excluded ids.</li>
 * <li>GET items/{id}/mid, items/{id}/orig - the item's picture.</li>
 * </ul>
 * Lists answer {error: 0, base, items: [{id, url, small, ...item, user}]}; url and small are
 * relative to base.
 */
public class GalleryHost implements HttpHandler {

    public void handle(HttpExchange exchange) throws IOException {
        String[] p = StubServer.path(exchange).split("/");
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        PhotosHost photos = (PhotosHost) StubServer.host("photos.example");
        try {
            if (p.length == 4 && p[1].equals("items") && (p[3].equals("mid") || p[3].equals("orig"))) {
                byte[] file = photos.file(Integer.parseInt(p[2]));
                StubServer.write(exchange, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
                return;
            }
            Map<String, String> in = StubServer.params(exchange);
            String what = p.length == 2 && p[1].equals("items") ? "all" : p.length == 3 && p[1].equals("items") ? p[2] : "";
            JSONObject out = new JSONObject().put("error", 0).put("base", "http://" + host + "/items/");
            if (what.equals("search") && "username".equals(in.get("type")))
                out.put("users", people(photos.users(), in));
            else if (!what.isEmpty())
                out.put("items", list(photos.items(), what, in));
            else
                out.put("error", 1).put("message", "not found");
            StubServer.json(exchange, out);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONArray list(JSONArray all, String what, Map<String, String> in) throws JSONException {
        List<String> users = ids(in.get("users")), exclude = ids(in.get("exclude"));
        String term = value(in.get(what.equals("search") ? "term" : "tag")).toLowerCase();
        boolean published = !what.equals("tag") || "1".equals(in.get("privacy"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            String id = item.get("id").toString(), owner = item.get("user_id").toString();
            if (published && item.optInt("publish") != 1 || "0".equals(in.get("safe")) && item.optInt("content_rating") != 0
                    || !users.isEmpty() && !users.contains(owner) || exclude.contains(id))
                continue;
            if (what.equals("tag") && !term.isEmpty() && !ids(item.optString("tags").toLowerCase()).contains(term))
                continue;
            if (what.equals("search") && !matches(item, value(in.get("type")), term))
                continue;
            found.add(item.put("url", id + "/orig").put("small", id + "/mid"));
        }
        final boolean popular = value(in.get("sort")).matches("popular|.*rates.*|.*votes.*");
        found.sort((a, b) -> popular && a.optInt("stat_rates") != b.optInt("stat_rates") ? b.optInt("stat_rates") - a.optInt("stat_rates")
                : b.optInt("id") - a.optInt("id"));
        int offset = Integer.parseInt(value(in.get("offset")).isEmpty() ? "0" : in.get("offset"));
        int limit = Integer.parseInt(value(in.get("limit")).isEmpty() ? "60" : in.get("limit"));
        JSONArray out = new JSONArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++)
            out.put(found.get(i));
        return out;
    }

    private static boolean matches(JSONObject item, String type, String term) {
        JSONObject location = item.optJSONObject("location");
        String text;
        if (type.equals("tags"))
            text = item.optString("tags");
        else if (type.equals("title,desc"))
            text = item.optString("title") + " " + item.optString("desc");
        else if (type.equals("place") || type.equals("city"))
            text = location == null ? "" : location.optString(type);
        else
            text = item.optString("title") + " " + item.optString("desc") + " " + item.optString("tags");
        return text.toLowerCase().contains(term);
    }

    private static JSONArray people(JSONArray all, Map<String, String> in) throws JSONException {
        List<String> followed = ids(in.get("users"));
        String term = value(in.get("term")).toLowerCase();
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject user = all.getJSONObject(i);
            if ((user.optString("uname") + " " + user.optString("name")).toLowerCase().contains(term))
                out.put(user.put("followed", followed.contains(user.get("id").toString())));
        }
        return out;
    }

    private static List<String> ids(String list) {
        List<String> out = new ArrayList<String>();
        for (String id : Arrays.asList(value(list).split(",")))
            if (!id.trim().isEmpty())
                out.add(id.trim());
        return out;
    }

    /** The pages send "null" for values they do not give. */
    private static String value(String text) {
        return text == null || text.equals("null") ? "" : text;
    }
}
