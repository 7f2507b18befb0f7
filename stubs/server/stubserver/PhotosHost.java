/*
 * Serves the photos API from in-memory TreeMaps under one lock. Paths under /files/ return stored
 * upload bytes. Every other path is split on "/" and routed by answer, and a false result turns
 * the preset {error: 0, message: ok} reply into error 1 with a not-found message. Items, memboxes
 * and comment or rate events all take their ids from the one lastId counter, so no two of them
 * share an id. A "user" JSON parameter is stored by its id before routing, and a profile not held
 * here is looked up on the service.example host.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the photos host, photos.example: gallery items (uploads, comments, rates, tags,
 * edits), users' profiles and memboxes (shared albums). Every answer is {error: 0|1, message, ...}.
 * Users become known from the "user" JSON the app sends, and the users the app's API server holds
 * are known too (the two hosts share their users); an upload becomes an item whose picture is
 * served under /files/{id}.
 */
public class PhotosHost implements HttpHandler {

    private final Map<Integer, JSONObject> items = new TreeMap<Integer, JSONObject>();
    private final Map<Integer, byte[]> files = new TreeMap<Integer, byte[]>();
    private final Map<Integer, JSONObject> memboxes = new TreeMap<Integer, JSONObject>();
    private final Map<Integer, JSONObject> users = new TreeMap<Integer, JSONObject>();
    private int lastId = 0;
    /** The server's numeric id of each app key the uploads name. */
    private final Map<String, Integer> apps = new TreeMap<String, Integer>();

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = StubServer.path(exchange);
        if (path.startsWith("/files/")) {
            byte[] file = files.get(Integer.valueOf(path.substring(7)));
            StubServer.write(exchange, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
            return;
        }
        try {
            Map<String, String> in = StubServer.params(exchange);
            JSONObject out = new JSONObject().put("error", 0).put("message", "ok");
            if (!answer(path.split("/"), in, out))
                out.put("error", 1).put("message", "not found: " + path);
            StubServer.json(exchange, out);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private boolean answer(String[] p, Map<String, String> in, JSONObject out) throws JSONException {
        JSONObject user = in.containsKey("user") ? new JSONObject(in.get("user")) : null;
        if (user != null)
            users.put(user.getInt("id"), user);
        String what = p.length > 1 ? p[1] : "";
        String sub = p.length > 2 ? p[2] : "";
        String action = p.length > 3 ? p[3] : "";
        if (what.equals("item_memboxes"))
            return list(out, "memboxes", "items", "item_id", in.get("item_id"));
        if (what.equals("membox"))
            return membox(sub, action, in, user, out);
        if (what.equals("users")) {
            JSONObject profile = users.get(Integer.valueOf(sub));
            if (action.equals("tags"))
                return tags(Integer.valueOf(sub), out);
            if (profile == null)
                profile = ((ApiHost) StubServer.HOSTS.get("service.example")).user(Integer.valueOf(sub));
            if (profile == null)
                return false;
            int count = 0, published = 0;
            for (JSONObject item : items.values())
                if (item.getInt("user_id") == profile.getInt("id")) {
                    count++;
                    published += item.optInt("publish");
                }
            out.put("user", new JSONObject(profile.toString()).put("pic_count", count).put("public_pic_count", published).put("albums", new JSONArray()));
            return true;
        }
        if (what.equals("gallery") && sub.equals("upload_response.php"))
            return upload(in, user, out);
        JSONObject item = what.equals("items") ? items.get(Integer.valueOf(sub))
                : what.equals("gallery") ? items.get(Integer.valueOf(in.get("item_id"))) : null;
        if (item == null)
            return false;
        if (what.equals("gallery")) {
            boolean rate = "rate".equals(in.get("action"));
            JSONObject event = new JSONObject().put("id", ++lastId).put("item_id", item.get("id")).put("user_id", user.get("id"))
                    .put("created_at", now()).put("user", user).put("item_owner_id", in.get("item_owner_id"));
            item.getJSONArray(rate ? "rates" : "comments").put(rate ? event.put("rate_value", Integer.valueOf(in.get("rate"))) : event.put("body", in.get("comment")));
            item.put(rate ? "stat_rates" : "stat_comments", item.getJSONArray(rate ? "rates" : "comments").length());
            if (rate)
                item.put("stat_rate" + in.get("rate"), item.optInt("stat_rate" + in.get("rate")) + 1);
            return true;
        }
        if (action.equals("json")) {
            JSONObject copy = new JSONObject(item.toString());
            if ("1".equals(in.get("u_info")))
                copy.put("user", users.get(item.getInt("user_id")));
            for (String[] part : new String[][] { { "c_info", "comments" }, { "r_info", "rates" } })
                if (!"1".equals(in.get(part[0])))
                    copy.remove(part[1]);
            if ("1".equals(in.get("m_info")))
                list(copy, "memboxes", "items", "item_id", sub);
            out.put("item", copy);
            return true;
        }
        if (action.equals("hide_comment")) {
            JSONArray comments = item.getJSONArray("comments");
            for (int i = 0; i < comments.length(); i++)
                if (comments.getJSONObject(i).get("id").toString().equals(in.get("comment_id")))
                    comments.remove(i);
            item.put("stat_comments", comments.length());
            return true;
        }
        if (action.equals("delete")) {
            if (!item.get("user_id").toString().equals(in.get("user_id")))
                return false;
            items.remove(item.getInt("id"));
            return true;
        }
        if (action.equals("report")) {
            item.put("reports", item.optInt("reports") + 1);
            return true;
        }
        if (action.equals("update") || action.equals("tag") || action.equals("publish")) {
            for (String key : new String[] { "title", "desc", "category", "tags", "content_rating" })
                if (in.containsKey(key))
                    item.put(key, in.get(key));
            if (in.containsKey("location"))
                item.put("location", new JSONObject(in.get("location")));
            if (in.containsKey("publish") || in.containsKey("publish_value"))
                item.put("publish", Integer.valueOf(in.containsKey("publish") ? in.get("publish") : in.get("publish_value")));
            return true;
        }
        return false;
    }

    private boolean membox(String sub, String arg, Map<String, String> in, JSONObject user, JSONObject out) throws JSONException {
        if (sub.equals("user"))
            return list(out, "memboxes", null, "id", arg);
        if (sub.equals("create")) {
            int id = ++lastId;
            memboxes.put(id, new JSONObject().put("id", id).put("name", in.get("name")).put("visible", Integer.valueOf(in.get("visible")))
                    .put("user", user).put("users", new JSONArray()).put("items", new JSONArray()));
            out.put("membox_id", id);
            return true;
        }
        JSONObject membox = memboxes.get(Integer.valueOf(in.containsKey("membox_id") ? in.get("membox_id") : sub));
        if (membox == null)
            return false;
        String owner = membox.getJSONObject("user").get("id").toString();
        String asker = in.containsKey("owner_user_id") ? in.get("owner_user_id") : user != null ? user.get("id").toString() : in.get("user_id");
        JSONArray list = membox.getJSONArray("items");
        if (sub.equals("additem")) {
            JSONObject item = items.get(Integer.valueOf(in.get("item_id")));
            if (item == null)
                return false;
            list.put(new JSONObject(item.toString()).put("item_id", item.get("id")).put("adding_user_id", Integer.valueOf(in.get("user_id"))));
            membox.put("image", item.get("small"));
        } else if (sub.equals("removeitem")) {
            for (int i = list.length() - 1; i >= 0; i--)
                if (list.getJSONObject(i).get("item_id").toString().equals(in.get("item_id")))
                    list.remove(i);
        } else if (sub.equals("remove") || sub.equals("update") || sub.equals("share")) {
            if (!owner.equals(asker))
                return false;
            if (sub.equals("remove"))
                memboxes.remove(membox.getInt("id"));
            if (sub.equals("update"))
                membox.put("name", in.get("name")).put("visible", Integer.valueOf(in.get("visible"))).put("users", new JSONArray(in.get("users")));
            JSONArray shared = sub.equals("share") ? new JSONArray(in.get("users")) : new JSONArray();
            for (int i = 0; i < shared.length(); i++)
                membox.getJSONArray("users").put(shared.get(i));
        } else {
            out.put("data", new JSONObject().put("membox", membox));
        }
        return true;
    }

    /**
     * For membox/user/{id}: the memboxes the user owns and those shared with them. Otherwise the
     * memboxes whose "items" hold an entry with key = value.
     */
    private boolean list(JSONObject out, String name, String array, String key, String value) throws JSONException {
        JSONArray own = new JSONArray(), shared = new JSONArray();
        for (JSONObject membox : memboxes.values()) {
            if (array != null) {
                if (membox.getJSONArray(array).toString().contains("\"" + key + "\":" + value))
                    own.put(membox);
            } else if (membox.getJSONObject("user").get("id").toString().equals(value)) {
                own.put(membox);
            } else if (membox.getJSONArray("users").toString().matches(".*\"id\":" + value + "[,}].*")) {
                shared.put(membox);
            }
        }
        out.put(name, own);
        if (array == null)
            out.put("shareboxes", shared);
        return true;
    }

    private boolean tags(int userId, JSONObject out) throws JSONException {
        JSONArray tags = new JSONArray();
        for (JSONObject item : items.values())
            if (item.getInt("user_id") == userId)
                for (String tag : item.optString("tags").split(","))
                    if (!tag.trim().isEmpty())
                        tags.put(new JSONObject().put("id", tags.length() + 1).put("tag_id", tags.length() + 1).put("tag_name", tag.trim())
                                .put("user_id", userId).put("item_id", item.get("id")));
        out.put("tags", tags);
        return true;
    }

    private boolean upload(Map<String, String> in, JSONObject user, JSONObject out) throws JSONException {
        if (user == null || !in.containsKey("file"))
            return false;
        int id = ++lastId;
        files.put(id, in.get("file").getBytes(StandardCharsets.ISO_8859_1));
        String url = "http://photos.example/files/" + id;
        JSONObject item = new JSONObject().put("id", id).put("user_id", user.get("id")).put("app_id", apps.computeIfAbsent(String.valueOf(in.get("app_id")), key -> apps.size() + 1)).put("type", in.get("type"))
                .put("album", in.get("album")).put("title", in.get("title")).put("desc", in.containsKey("desc") ? in.get("desc") : "")
                .put("category", in.get("category")).put("tags", in.get("tags")).put("publish", in.containsKey("publish") ? 1 : 0)
                .put("url", url).put("small", url).put("mid", url).put("created_at", now()).put("published_at", now())
                .put("comments", new JSONArray()).put("rates", new JSONArray());
        if (in.containsKey("location"))
            item.put("location", new JSONObject(in.get("location")));
        items.put(id, item);
        out.put("item", new JSONObject().put("id", String.valueOf(id)));
        return true;
    }

    /** Copies of all items, each with its owner under "user" (the gallery host lists them). */
    synchronized JSONArray items() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject item : items.values())
            out.put(new JSONObject(item.toString()).put("user", users.get(item.getInt("user_id"))));
        return out;
    }

    /** Copies of the users the app has sent. */
    synchronized JSONArray users() throws JSONException {
        return new JSONArray(users.values().toString());
    }

    synchronized byte[] file(int id) {
        return files.get(id);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
