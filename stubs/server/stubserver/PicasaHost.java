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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Picasa Web Albums on picasaweb.google.com, as the app calls it: the public JSON
 * feeds /data/feed/base/featured and /data/feed/base/all?q= (paged by start-index and
 * max-results), the signed GData v2 Atom feeds of a user (/data/feed/api/user/{user|default}:
 * albums, POST makes an album; .../albumid/N: photos, POST of the image bytes adds one, named by
 * the Slug header) and the images, /image/ID/sSIZE/NAME. The user feeds are signed with an access
 * token of Google's OAuth 1.0 stand-in on www.google.com (BloggerHost), which stands for its user.
 * The public photos are a few seeded ones (the featured ones tagged "interesting") plus those in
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
            if (path.startsWith("/data/feed/base/"))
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

    /** The Google account whose access token (handed out on www.google.com) signs the request, or null. */
    private static String user(HttpExchange exchange) throws IOException {
        return ((OAuth1Host) StubServer.host("www.google.com")).user(OAuth1Host.oauth(exchange));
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
        // Uploaded bytes come back exactly as sent, whatever size the sSIZE segment asks for,
        // unlike Picasa, which scaled the image to that size; only a seeded photo, which has no
        // bytes, gets a picture drawn at the requested size.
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
        String user = user(exchange);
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

    private static void text(HttpExchange exchange, int status, String type, String body) throws IOException {
        StubServer.write(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }
}
