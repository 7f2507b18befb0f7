package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Picasa Web Albums and Google's OAuth 1.0 sign-in, as the app calls them. On
 * picasaweb.google.com: the public JSON feeds /data/feed/base/featured and /data/feed/base/all?q=
 * (paged by start-index and max-results), the signed GData v2 Atom feeds of a user
 * (/data/feed/api/user/{user|default}: albums, POST makes an album; .../albumid/N: photos, POST of
 * the image bytes adds one, named by the Slug header) and the images, /image/ID/sSIZE/NAME. On
 * www.google.com: /accounts/OAuthGetRequestToken, OAuthAuthorizeToken (the sign-in page: it signs
 * in the user named by ?Email=, else picasa.user, and redirects to the callback with a verifier)
 * and OAuthGetAccessToken. Signatures are not checked; an access token stands for its user. The
 * public photos are a few seeded ones (the featured ones are tagged "interesting") plus those in
 * public albums.
 */
public class PicasaHost implements HttpHandler {

    private static final String ROOT = "https://picasaweb.google.com/data/feed/api/user/";

    private static final class Photo {
        int id;
        String title;
        String tags = "";
        boolean featured;
        Album album;
        byte[] bytes;
    }

    private static final class Album {
        int id;
        String owner;
        String title;
        String access;
    }

    private int nextId = 1;
    private final Map<Integer, Photo> photos = new TreeMap<Integer, Photo>();
    private final Map<Integer, Album> albums = new TreeMap<Integer, Album>();
    /** Temporary token -> {secret, callback, verifier, user}. */
    private final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
    /** Access token -> user. */
    private final Map<String, String> accessTokens = new HashMap<String, String>();

    public PicasaHost() {
        seed("Beach at dawn", "beach sea summer", true);
        seed("Snowy night", "snow night", true);
        seed("Party lights", "party night music", false);
        seed("Tokyo street", "japan travel people", false);
        seed("Paris rooftops", "france travel", true);
        seed("Mountain sky", "nature sky", false);
    }

    private void seed(String title, String tags, boolean featured) {
        Photo photo = new Photo();
        photo.id = nextId++;
        photo.title = title;
        photo.tags = featured ? tags + " interesting" : tags;
        photo.featured = featured;
        photos.put(photo.id, photo);
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = StubServer.path(exchange);
        Map<String, String> in = StubServer.query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/accounts/"))
                oauth(exchange, path.substring(10), in);
            else if (path.startsWith("/data/feed/base/"))
                publicFeed(exchange, path.endsWith("/featured"), in);
            else if (path.startsWith("/image/"))
                image(exchange, path.split("/"));
            else if (path.startsWith("/data/feed/api/user/"))
                userFeed(exchange, path.substring(20).split("/"), in);
            else
                text(exchange, 404, "text/plain", "No such page: " + path);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    // ---- OAuth 1.0 ----

    private void oauth(HttpExchange exchange, String call, Map<String, String> in) throws IOException {
        in.putAll(authorization(exchange));
        if (call.equals("OAuthGetRequestToken")) {
            if (in.get("oauth_callback") == null || in.get("scope") == null) {
                text(exchange, 400, "text/plain", "Missing callback or scope");
                return;
            }
            String token = "rt" + UUID.randomUUID();
            String secret = UUID.randomUUID().toString();
            requestTokens.put(token, new String[] {secret, in.get("oauth_callback"), null, null});
            form(exchange, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
            return;
        }
        String[] request = requestTokens.get(in.get("oauth_token"));
        if (request == null) {
            text(exchange, 400, "text/plain", "Invalid token");
        } else if (call.equals("OAuthAuthorizeToken")) {
            request[2] = UUID.randomUUID().toString().substring(0, 8);
            request[3] = in.containsKey("Email") ? in.get("Email") : "picasa.user";
            exchange.getResponseHeaders().set("Location", request[1] + "?oauth_token=" + in.get("oauth_token") + "&oauth_verifier=" + request[2]);
            StubServer.write(exchange, 302, "text/html", new byte[0]);
        } else if (call.equals("OAuthGetAccessToken") && request[2] != null && request[2].equals(in.get("oauth_verifier"))) {
            requestTokens.remove(in.get("oauth_token"));
            String token = "at" + UUID.randomUUID();
            String secret = UUID.randomUUID().toString();
            accessTokens.put(token, request[3]);
            form(exchange, "oauth_token=" + token + "&oauth_token_secret=" + secret);
        } else {
            text(exchange, 400, "text/plain", "Invalid verifier");
        }
    }

    /** The oauth_* values of the Authorization header. */
    private static Map<String, String> authorization(HttpExchange exchange) {
        Map<String, String> map = new HashMap<String, String>();
        Matcher m = Pattern.compile("(oauth_\\w+)=\"([^\"]*)\"").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        while (m.find())
            map.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
        return map;
    }

    // ---- public feeds and images ----

    private void publicFeed(HttpExchange exchange, boolean featured, Map<String, String> in) throws IOException, JSONException {
        String q = String.valueOf(in.get("q")).toLowerCase();
        List<Photo> found = new ArrayList<Photo>();
        for (Photo photo : photos.values()) {
            boolean open = photo.album == null || "public".equals(photo.album.access);
            if (open && (featured ? photo.featured : (" " + photo.tags + " " + photo.title.toLowerCase() + " ").contains(" " + q + " ")))
                found.add(photo);
        }
        int start = number(in.get("start-index"), 1);
        int max = number(in.get("max-results"), 25);
        JSONArray entries = new JSONArray();
        for (int i = start - 1; i >= 0 && i < found.size() && i < start - 1 + max; i++) {
            Photo photo = found.get(i);
            JSONArray thumbs = new JSONArray();
            for (int size : new int[] {72, 144, 288})
                thumbs.put(new JSONObject().put("url", imageUrl(photo, size)).put("width", size).put("height", size));
            entries.put(new JSONObject().put("gphoto$id", t(photo.id)).put("title", t(photo.title))
                    .put("content", new JSONObject().put("type", "image/jpeg").put("src", imageUrl(photo, 0)))
                    .put("media$group", new JSONObject().put("media$thumbnail", thumbs)));
        }
        JSONObject feed = new JSONObject().put("openSearch$totalResults", t(found.size())).put("openSearch$startIndex", t(start));
        if (entries.length() > 0)
            feed.put("entry", entries);
        StubServer.json(exchange, new JSONObject().put("feed", feed));
    }

    private static JSONObject t(Object value) throws JSONException {
        return new JSONObject().put("$t", value);
    }

    private static String imageUrl(Photo photo, int size) {
        return "http://picasaweb.google.com/image/" + photo.id + "/s" + size + "/" + photo.title.replaceAll("\\W+", "_") + ".jpg";
    }

    /** /image/ID/sSIZE/NAME: the uploaded bytes, or a generated picture of that size (s0 = 640). */
    private void image(HttpExchange exchange, String[] parts) throws IOException {
        Photo photo = parts.length > 3 ? photos.get(number(parts[2], -1)) : null;
        if (photo == null) {
            text(exchange, 404, "text/plain", "No such photo");
            return;
        }
        byte[] bytes = photo.bytes;
        if (bytes == null) {
            int size = number(parts[3].substring(1), 0);
            BufferedImage image = new BufferedImage(size > 0 ? size : 640, size > 0 ? size : 640, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(photo.id * 40 % 256, 120, 200));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            bytes = out.toByteArray();
        }
        StubServer.write(exchange, 200, "image/jpeg", bytes);
    }

    // ---- the signed-in user's GData feeds ----

    /** parts: user [, "albumid", id]. */
    private void userFeed(HttpExchange exchange, String[] parts, Map<String, String> in) throws IOException {
        String user = accessTokens.get(authorization(exchange).get("oauth_token"));
        if (user == null) {
            text(exchange, 401, "text/plain", "Token invalid");
            return;
        }
        if (!parts[0].equals("default") && !parts[0].equals(user)) {
            text(exchange, 403, "text/plain", "Not your feed");
            return;
        }
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (parts.length == 1 && post) {
            String body = new String(StubServer.body(exchange), StandardCharsets.UTF_8);
            Album album = new Album();
            album.id = nextId++;
            album.owner = user;
            album.title = tag(body, "title");
            album.access = tag(body, "gphoto:access") == null ? "public" : tag(body, "gphoto:access");
            albums.put(album.id, album);
            atom(exchange, 201, albumEntry(album));
        } else if (parts.length == 1) {
            List<Album> own = new ArrayList<Album>();
            for (Album album : albums.values())
                if (album.owner.equals(user))
                    own.add(album);
            int start = number(in.get("start-index"), 1);
            int max = number(in.get("max-results"), 10);
            StringBuilder feed = new StringBuilder("<feed" + NS + "><title>" + esc(user) + "</title><gphoto:user>" + esc(user) + "</gphoto:user>");
            if (start - 1 + max < own.size())
                feed.append("<link rel='next' href='" + ROOT + esc(user) + "?start-index=" + (start + max) + "&amp;max-results=" + max + "'/>");
            for (int i = start - 1; i >= 0 && i < own.size() && i < start - 1 + max; i++)
                feed.append(albumEntry(own.get(i)));
            atom(exchange, 200, feed.append("</feed>").toString());
        } else {
            Album album = parts.length == 3 && parts[1].equals("albumid") ? albums.get(number(parts[2], -1)) : null;
            if (album == null || !album.owner.equals(user)) {
                text(exchange, 404, "text/plain", "No such album");
            } else if (post) {
                Photo photo = new Photo();
                photo.id = nextId++;
                photo.album = album;
                String slug = exchange.getRequestHeaders().getFirst("Slug");
                photo.title = slug == null ? "photo" + photo.id : URLDecoder.decode(slug, StandardCharsets.UTF_8);
                photo.bytes = StubServer.body(exchange);
                photos.put(photo.id, photo);
                atom(exchange, 201, photoEntry(photo));
            } else {
                StringBuilder feed = new StringBuilder("<feed" + NS + "><title>" + esc(album.title) + "</title>");
                for (Photo photo : photos.values())
                    if (photo.album == album)
                        feed.append(photoEntry(photo));
                atom(exchange, 200, feed.append("</feed>").toString());
            }
        }
    }

    private static final String NS = " xmlns='http://www.w3.org/2005/Atom' xmlns:gphoto='http://schemas.google.com/photos/2007'"
            + " xmlns:media='http://search.yahoo.com/mrss/'";

    private static String albumEntry(Album album) {
        return "<entry" + NS + "><title>" + esc(album.title) + "</title><gphoto:id>" + album.id + "</gphoto:id><gphoto:access>"
                + esc(album.access) + "</gphoto:access><link rel='http://schemas.google.com/g/2005#feed' type='application/atom+xml' href='"
                + ROOT + esc(album.owner) + "/albumid/" + album.id + "'/></entry>";
    }

    private static String photoEntry(Photo photo) {
        return "<entry" + NS + "><gphoto:id>" + photo.id + "</gphoto:id><title>" + esc(photo.title) + "</title><media:group><media:content url='"
                + esc(imageUrl(photo, 0)) + "' type='image/jpeg'/><media:thumbnail url='" + esc(imageUrl(photo, 144)) + "'/></media:group></entry>";
    }

    /** The text of the first element with this name in an entry sent by the app. */
    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + "(\\s[^>]*)?>([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&") : null;
    }

    private static String esc(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void atom(HttpExchange exchange, int status, String xml) throws IOException {
        text(exchange, status, "application/atom+xml", "<?xml version='1.0' encoding='UTF-8'?>" + xml);
    }

    private static void form(HttpExchange exchange, String body) throws IOException {
        text(exchange, 200, "application/x-www-form-urlencoded", body);
    }

    private static void text(HttpExchange exchange, int status, String type, String body) throws IOException {
        StubServer.write(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }
}
