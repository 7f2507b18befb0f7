package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Facebook's servers, graph.facebook.com and api.facebook.com: the Graph calls the
 * app makes (me, albums, album photos, photos of me with paging, news feed, feed posts, album
 * create, photo upload, pictures), the FQL friends query, log-out (auth.expireSession), and a
 * sign-in service in place of the OAuth dialog (/oauth/access_token hands out a token for the
 * signed-in user). Users come from Graph's test-user calls (POST /{app}/accounts/test-users, POST
 * /{user}/friends/{friend}); the last one made, or the one whose login_url was opened, is signed
 * in. Everything it is sent is kept in memory.
 */
public class FacebookHost implements HttpHandler {

    static final String GRAPH = "https://graph.facebook.com/";
    private static final Pattern FRIENDS_FQL = Pattern.compile("(?i)\\s*SELECT\\s+([\\w\\s,]+?)\\s+FROM\\s+user\\s+WHERE\\s+uid\\s+IN\\s*\\(\\s*SELECT\\s+uid1\\s+FROM\\s+friend\\s+WHERE\\s+uid2\\s*=\\s*me\\(\\)\\s*\\)\\s*");

    /** A user, album, photo or post: its Graph JSON plus what the server answers from. */
    static final class Node {
        final String id, kind, owner, parent;
        final JSONObject json;
        final long time;
        final Set<String> friends = new LinkedHashSet<String>(), tags = new LinkedHashSet<String>();
        byte[] image;

        Node(String id, String kind, String owner, String parent, JSONObject json, long time) {
            this.id = id;
            this.kind = kind;
            this.owner = owner;
            this.parent = parent;
            this.json = json;
            this.time = time;
        }
    }

    private final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private String signedIn;
    private long lastId = 100000000000000L, clock;

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = StubServer.path(exchange);
        Map<String, String> in = StubServer.params(exchange);
        boolean post = "POST".equals(exchange.getRequestMethod());
        try {
            if (path.startsWith("/method/")) {
                rest(exchange, path.substring(8), in);
            } else if (path.equals("/oauth/access_token")) {
                // Arguments are ignored: Facebook wants client_id, client_secret and a code from
                // its dialog here, while this stub hands a token to the signed-in user, making one
                // if there is none.
                if (signedIn == null)
                    signedIn = addUser("Test User");
                // Tokens here last until auth.expireSession, whatever expires_in says.
                StubServer.json(exchange, new JSONObject().put("access_token", token(signedIn)).put("expires_in", 5184000));
            } else if (path.equals("/test_account_login") && nodes.containsKey(in.get("user_id"))) {
                signedIn = in.get("user_id");
                StubServer.write(exchange, 200, "text/html", new byte[0]);
            } else {
                String[] p = path.substring(1).split("/");
                if (p.length == 2 && p[1].equals("picture"))
                    picture(exchange, nodes.get(p[0]));
                else if (post && p.length == 3 && p[1].equals("accounts") && p[2].equals("test-users"))
                    testUser(exchange, in);
                else
                    graph(exchange, p, in, post);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * No app access token is asked for and the app id in the path is ignored, unlike Graph; the
     * new user is also signed in.
     */
    private void testUser(HttpExchange exchange, Map<String, String> in) throws IOException, JSONException {
        String id = addUser(in.containsKey("name") ? in.get("name") : "Test User");
        signedIn = id;
        StubServer.json(exchange, new JSONObject().put("id", id).put("access_token", token(id))
                .put("email", nodes.get(id).json.getString("email")).put("login_url", GRAPH + "test_account_login?user_id=" + id));
    }

    private void rest(HttpExchange exchange, String method, Map<String, String> in) throws IOException, JSONException {
        String me = tokens.get(in.get("access_token"));
        // Only the one friends query shape is understood; any other FQL gets error 601.
        Matcher fql = FRIENDS_FQL.matcher(String.valueOf(in.get("query")));
        if (me == null) {
            StubServer.json(exchange, new JSONObject().put("error_code", 190).put("error_msg", "Invalid OAuth 2.0 Access Token"));
        } else if (method.equals("auth.expireSession")) {
            tokens.remove(in.get("access_token"));
            StubServer.json(exchange, true);
        } else if (method.equals("fql.query") && fql.matches()) {
            // The one query the app sends: the given fields of the users who are my friends.
            JSONArray rows = new JSONArray();
            for (String friend : nodes.get(me).friends) {
                JSONObject row = new JSONObject();
                for (String field : fql.group(1).trim().split("\\s*,\\s*"))
                    row.put(field, field.equals("uid") ? friend : nodes.get(friend).json.opt(field));
                rows.put(row);
            }
            StubServer.json(exchange, rows);
        } else {
            StubServer.json(exchange, new JSONObject().put("error_code", 601).put("error_msg", "Parser error: unexpected '" + in.get("query") + "'"));
        }
    }

    private void graph(HttpExchange exchange, String[] p, Map<String, String> in, boolean post) throws IOException, JSONException {
        String token = in.get("access_token");
        String me = tokens.get(token);
        if (me == null) {
            error(exchange, token == null ? "An active access token must be used to query information about the current user."
                    : "Error validating access token: Session has expired or is invalid", 190);
            return;
        }
        Node node = nodes.get(p[0].equals("me") ? me : p[0]);
        String edge = p.length > 1 ? p[1] : "";
        if (node == null || p.length > 3 || p.length == 3 && !edge.equals("friends")) {
            error(exchange, "(#803) Some of the aliases you requested do not exist: " + p[0], 803);
        } else if (edge.isEmpty() && !post) {
            JSONObject json = node.json;
            if (node.kind.equals("user") && !node.id.equals(me))
                json = new JSONObject().put("id", node.id).put("name", json.get("name")).put("link", json.get("link"));
            StubServer.json(exchange, json);
        } else if (edge.equals("friends") && post && p.length == 3 && node.id.equals(me) && nodes.containsKey(p[2])) {
            // Both users become friends on one call; Graph makes a test-user friendship only when
            // the second user posts the same call back to confirm it.
            node.friends.add(p[2]);
            nodes.get(p[2]).friends.add(me);
            StubServer.json(exchange, true);
        } else if (edge.equals("albums") && node.kind.equals("user") && !post) {
            StubServer.json(exchange, page(list("album", node.id, null), in, null));
        } else if (edge.equals("albums") && node.id.equals(me) && post) {
            if (in.get("name") == null || in.get("name").trim().isEmpty()) {
                error(exchange, "(#100) Invalid album name", 100);
                return;
            }
            JSONObject album = new JSONObject().put("name", in.get("name")).put("count", 0);
            if (in.get("message") != null)
                album.put("description", in.get("message"));
            StubServer.json(exchange, new JSONObject().put("id", add("album", me, null, album).id));
        } else if (edge.equals("photos") && post && (node.kind.equals("album") && node.owner.equals(me) || node.id.equals(me))) {
            upload(exchange, me, node, in);
        } else if (edge.equals("photos") && node.kind.equals("album") && !post) {
            StubServer.json(exchange, page(list("photo", null, node.id), in, null));
        } else if (edge.equals("photos") && node.kind.equals("user") && !post) {
            List<Node> tagged = new ArrayList<Node>();
            for (Node n : nodes.values())
                if (n.kind.equals("photo") && n.tags.contains(node.id))
                    tagged.add(n);
            StubServer.json(exchange, page(tagged, in, GRAPH + p[0] + "/photos"));
        } else if (edge.equals("home") && node.id.equals(me) && !post) {
            List<Node> feed = new ArrayList<Node>();
            for (Node n : nodes.values())
                if (n.kind.equals("post") && (n.parent.equals(me) || n.owner.equals(me) || node.friends.contains(n.owner)))
                    feed.add(n);
            StubServer.json(exchange, page(feed, in, null));
        } else if (edge.equals("feed") && node.kind.equals("user") && post) {
            if (!node.id.equals(me) && !node.friends.contains(me)) {
                error(exchange, "(#210) User not visible", 210);
                return;
            }
            JSONObject fields = new JSONObject();
            for (String k : new String[] { "message", "picture", "link", "name", "caption", "description", "source" })
                if (in.get(k) != null)
                    fields.put(k, in.get(k));
            if (!node.id.equals(me))
                fields.put("to", new JSONObject().put("data", new JSONArray().put(ref(node.id))));
            fields.put("type", fields.has("link") ? "link" : fields.has("picture") ? "photo" : "status");
            StubServer.json(exchange, new JSONObject().put("id", add("post", me, node.id, fields).id));
        } else {
            error(exchange, "(#100) Unknown path components: /" + edge, 100);
        }
    }

    /** Graph photo upload: the image in the "source" file part, "message", and "tags" ([{"tag_uid"}]). */
    private void upload(HttpExchange exchange, String me, Node target, Map<String, String> in) throws IOException, JSONException {
        if (in.get("source") == null || in.get("source").isEmpty()) {
            error(exchange, "(#324) Requires upload file", 324);
            return;
        }
        Node album = target;
        if (target.kind.equals("user")) {
            album = null;
            for (Node a : list("album", me, null))
                if (a.json.getString("name").equals("Mobile Uploads"))
                    album = a;
            if (album == null)
                album = add("album", me, null, new JSONObject().put("name", "Mobile Uploads").put("count", 0));
        }
        JSONArray tags = new JSONArray(in.containsKey("tags") ? in.get("tags") : "[]");
        JSONObject json = new JSONObject().put("tags", new JSONObject().put("data", new JSONArray()));
        if (in.get("message") != null)
            json.put("name", in.get("message"));
        Node photo = add("photo", me, album.id, json);
        // Photos here carry only picture and source links to this stub's own picture path; Graph
        // photos also give fields such as width, height and images.
        json.put("picture", GRAPH + photo.id + "/picture?type=thumbnail").put("source", GRAPH + photo.id + "/picture?type=normal");
        photo.image = in.get("source").getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < tags.length(); i++) {
            String uid = tags.getJSONObject(i).getString("tag_uid");
            if (photo.tags.add(uid))
                json.getJSONObject("tags").getJSONArray("data").put(ref(uid));
        }
        album.json.put("count", album.json.getInt("count") + 1).put("cover_photo", photo.id);
        StubServer.json(exchange, new JSONObject().put("id", photo.id));
    }

    /** The image of a photo, or of an album's cover, or a plain square for a user. */
    private void picture(HttpExchange exchange, Node node) throws IOException {
        if (node != null && node.kind.equals("album"))
            node = nodes.get(node.json.optString("cover_photo"));
        if (node == null) {
            error(exchange, "(#803) Some of the aliases you requested do not exist", 803);
            return;
        }
        // Graph answers a picture request with a redirect to the image; this stub sends the bytes
        // itself, ignores the type parameter, and for a user sends a blank 50 by 50 PNG instead of
        // a profile picture.
        byte[] image = node.image;
        if (image == null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "png", png);
            image = png.toByteArray();
        }
        StubServer.write(exchange, 200, image[0] == (byte) 0x89 ? "image/png" : "image/jpeg", image);
    }

    private String addUser(String name) throws JSONException {
        String id = String.valueOf(++lastId);
        nodes.put(id, new Node(id, "user", id, null, new JSONObject().put("id", id).put("name", name)
                .put("link", "http://www.facebook.com/profile.php?id=" + id).put("email", "user" + id + "@example.com"), tick()));
        return id;
    }

    /** Adds an album, photo or post (a post's parent is the wall it is on). */
    private Node add(String kind, String owner, String parent, JSONObject json) throws JSONException {
        String id = String.valueOf(++lastId);
        Node node = new Node(kind.equals("post") ? parent + "_" + id : id, kind, owner, parent, json, tick());
        json.put("id", node.id).put("from", ref(owner)).put("created_time", date(node.time));
        nodes.put(node.id, node);
        return node;
    }

    private String token(String userId) {
        String token = "AAA" + Long.toString(++lastId, 36) + Long.toString(System.nanoTime(), 36);
        tokens.put(token, userId);
        return token;
    }

    /** Nodes of a kind by owner and/or parent. */
    private List<Node> list(String kind, String owner, String parent) {
        List<Node> out = new ArrayList<Node>();
        for (Node n : nodes.values())
            if (n.kind.equals(kind) && (owner == null || owner.equals(n.owner)) && (parent == null || parent.equals(n.parent)))
                out.add(n);
        return out;
    }

    /** {"data":[..]} newest first, cut by until, since and limit; with a paging base, links to the next and previous pages. */
    private static JSONObject page(List<Node> items, Map<String, String> in, String pagingBase) throws JSONException {
        items.sort((a, b) -> Long.compare(b.time, a.time));
        long until = number(in.get("until"), Long.MAX_VALUE), since = number(in.get("since"), 0);
        int limit = (int) number(in.get("limit"), 25);
        List<Node> kept = new ArrayList<Node>();
        for (Node n : items)
            if (n.time <= until && n.time > since && kept.size() < limit)
                kept.add(n);
        JSONArray data = new JSONArray();
        for (Node n : kept)
            data.put(n.json);
        JSONObject page = new JSONObject().put("data", data);
        if (pagingBase != null && !kept.isEmpty()) {
            String base = pagingBase + "?access_token=" + in.get("access_token") + "&limit=" + limit;
            page.put("paging", new JSONObject().put("previous", base + "&since=" + kept.get(0).time)
                    .put("next", base + "&until=" + (kept.get(kept.size() - 1).time - 1)));
        }
        return page;
    }

    private static long number(String s, long otherwise) {
        try {
            return s == null || s.isEmpty() ? otherwise : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static void error(HttpExchange exchange, String message, int code) throws IOException {
        try {
            String body = new JSONObject().put("error", new JSONObject().put("message", message).put("type", "OAuthException").put("code", code)).toString();
            StubServer.write(exchange, 400, "application/json", body.getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Seconds, strictly rising, so that paging by time is exact. */
    private long tick() {
        clock = Math.max(System.currentTimeMillis() / 1000, clock + 1);
        return clock;
    }

    private static String date(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time * 1000));
    }

    private JSONObject ref(String userId) throws JSONException {
        Node user = nodes.get(userId);
        return new JSONObject().put("id", userId).put("name", user == null ? JSONObject.NULL : user.json.get("name"));
    }
}
