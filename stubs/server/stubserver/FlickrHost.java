/*
 * Imitates Flickr from memory: api_key is only checked for being non-empty and api_sig is never
 * read, so any key and any signature pass, where Flickr rejects an unknown key with code 100.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Flickr. api.flickr.com and www.flickr.com answer the REST calls at /services/rest/
 * (JSON as Flickr's "jsonFlickrApi(...)" wrapper for format=json, else the XML that flickrapi
 * reads): flickr.interestingness.getList, flickr.photos.search (text, tags, user_id),
 * flickr.people.getPublicPhotos and flickr.auth.getFrob/getToken/checkToken; www.flickr.com also
 * takes uploads (POST /services/upload/, multipart). The sign-in page /services/auth/ (on
 * www.flickr.com and m.flickr.com) is a plain stand-in: it signs the stand-in member in for the
 * frob and sends the browser to flickr://success?frob=... Photo files are served from
 * farm1.static.flickr.com as /{server}/{id}_{secret}_{size}.jpg. It starts with a few public
 * photos of another member; everything uploaded is kept in memory with its bytes.
 */
public class FlickrHost implements HttpHandler {

    /** The member who signs in through the stand-in sign-in page. */
    public static final String NSID = "10001@N01", USERNAME = "flickr-user";
    static final String SERVER = "100";

    static final class Photo {
        String id, owner, secret, title, tags;
        boolean isPublic;
        byte[] bytes;
    }

    private final List<Photo> photos = new ArrayList<Photo>();
    private final Map<String, String> frobs = new HashMap<String, String>(), tokens = new HashMap<String, String>();
    private int next = 5001;

    public FlickrHost() {
        String[][] seed = {{"Beach at sunset", "beach sea summer travel"}, {"Night over London", "london night travel"},
                {"Snow on the hills", "snow nature sky"}, {"Street art", "art people"}, {"Wedding party", "wedding party people"}};
        for (int i = 0; i < seed.length; i++) {
            try {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics paint = image.getGraphics();
                paint.setColor(new Color(40 * i, 120, 200 - 30 * i));
                paint.fillRect(0, 0, 64, 64);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ImageIO.write(image, "jpg", jpeg);
                add("30002@N01", seed[i][0], seed[i][1], true, jpeg.toByteArray());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Photo add(String owner, String title, String tags, boolean isPublic, byte[] bytes) {
        Photo photo = new Photo();
        photo.id = String.valueOf(next++);
        photo.owner = owner;
        photo.secret = UUID.randomUUID().toString().substring(0, 10).replace("-", "0");
        photo.title = title;
        photo.tags = tags;
        photo.isPublic = isPublic;
        photo.bytes = bytes;
        photos.add(0, photo);
        return photo;
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = StubServer.path(exchange);
        if (host.startsWith("farm")) {
            file(exchange, path);
            return;
        }
        Map<String, String> params = StubServer.params(exchange);
        if (path.startsWith("/services/auth")) {
            if (!frobs.containsKey(params.get("frob"))) {
                StubServer.write(exchange, 400, "text/plain", "unknown frob".getBytes(StandardCharsets.UTF_8));
                return;
            }
            frobs.put(params.get("frob"), NSID);
            exchange.getResponseHeaders().set("Location", "flickr://success?frob=" + params.get("frob"));
            StubServer.write(exchange, 302, "text/html", new byte[0]);
        } else if (path.startsWith("/services/upload")) {
            upload(exchange, params);
        } else if (path.startsWith("/services/rest")) {
            rest(exchange, params);
        } else {
            StubServer.write(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange exchange, String path) throws IOException {
        // Whatever size letter follows the secret, the same bytes come back, while Flickr serves a
        // different scaled file for each size suffix.
        String[] name = path.replaceFirst("^/" + SERVER + "/", "").replaceFirst("\\.jpg$", "").split("_");
        for (Photo photo : photos) {
            if (name.length >= 2 && photo.id.equals(name[0]) && photo.secret.equals(name[1])) {
                StubServer.write(exchange, 200, "image/jpeg", photo.bytes);
                return;
            }
        }
        StubServer.write(exchange, 404, "text/plain", "no such photo".getBytes(StandardCharsets.UTF_8));
    }

    private void upload(HttpExchange exchange, Map<String, String> params) throws IOException {
        String user = tokens.get(params.get("auth_token"));
        String reply;
        if (isEmpty(params.get("api_key"))) {
            reply = fail("100", "Invalid API Key");
        } else if (user == null) {
            reply = fail("98", "Invalid auth token");
        } else if (!params.containsKey("photo.filename")) {
            reply = fail("2", "No photo specified");
        } else {
            Photo photo = add(user, params.get("title"), params.get("tags"), "1".equals(params.get("is_public")),
                    params.get("photo").getBytes(StandardCharsets.ISO_8859_1));
            reply = "<rsp stat=\"ok\"><photoid>" + photo.id + "</photoid></rsp>";
        }
        StubServer.write(exchange, 200, "text/xml", reply.getBytes(StandardCharsets.UTF_8));
    }

    private void rest(HttpExchange exchange, Map<String, String> params) throws IOException {
        boolean json = "json".equals(params.get("format"));
        String method = String.valueOf(params.get("method"));
        String caller = tokens.get(params.get("auth_token"));
        String reply;
        if (isEmpty(params.get("api_key"))) {
            reply = fail("100", "Invalid API Key");
        } else if (method.equals("flickr.interestingness.getList")) {
            reply = list(params, json, null, null, false);
        } else if (method.equals("flickr.photos.search")) {
            // Tags are used as text when text is empty, so every word must match, where Flickr's
            // default tag_mode of any needs only one of the tags.
            String text = isEmpty(params.get("text")) ? params.get("tags") : params.get("text");
            String user = params.get("user_id");
            if (isEmpty(text) && isEmpty(user)) {
                reply = fail("3", "Parameterless searches have been disabled. Please use flickr.photos.getRecent instead.");
            } else {
                reply = list(params, json, user, text, user != null && user.equals(caller));
            }
        } else if (method.equals("flickr.people.getPublicPhotos")) {
            reply = list(params, json, String.valueOf(params.get("user_id")), null, false);
        } else if (method.equals("flickr.auth.getFrob")) {
            String frob = UUID.randomUUID().toString();
            frobs.put(frob, "");
            reply = "<frob>" + frob + "</frob>";
        } else if (method.equals("flickr.auth.getToken")) {
            String user = frobs.remove(params.get("frob"));
            if (isEmpty(user)) {
                reply = fail("108", "Invalid frob");
            } else {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                reply = auth(token);
            }
        } else if (method.equals("flickr.auth.checkToken")) {
            reply = caller == null ? fail("98", "Invalid auth token") : auth(params.get("auth_token"));
        } else {
            reply = fail("112", "Method \"" + method + "\" not found");
        }
        if (reply.startsWith("<rsp")) {
            if (json) {
                // A JSON failure here carries only stat and code; Flickr also sends the error
                // message.
                reply = "{\"stat\":\"fail\",\"code\":" + reply.replaceAll("(?s).*code=\"(\\d+)\".*", "$1") + "}";
            }
        } else if (!json) {
            reply = "<rsp stat=\"ok\">" + reply + "</rsp>";
        }
        if (json) {
            reply = "jsonFlickrApi(" + reply + ")";
        }
        StubServer.write(exchange, 200, json ? "application/json" : "text/xml", reply.getBytes(StandardCharsets.UTF_8));
    }

    private String auth(String token) {
        String user = tokens.get(token);
        return "<auth><token>" + token + "</token><perms>write</perms><user nsid=\"" + user + "\" username=\"" + USERNAME
                + "\" fullname=\"\" /></auth>";
    }

    /**
     * Photos, newest first: of one member (private ones only for that member), or public ones
     * whose title or tags hold every word of the text; a page of per_page (default 100).
     */
    private String list(Map<String, String> params, boolean json, String owner, String text, boolean own) {
        List<Photo> found = new ArrayList<Photo>();
        for (Photo photo : photos) {
            if ((owner != null && !owner.equals(photo.owner)) || (!photo.isPublic && !own) || !matches(photo, text)) {
                continue;
            }
            found.add(photo);
        }
        // per_page has no upper bound here, while Flickr caps it at 500.
        int perPage = isEmpty(params.get("per_page")) ? 100 : Integer.parseInt(params.get("per_page"));
        int page = isEmpty(params.get("page")) ? 1 : Integer.parseInt(params.get("page"));
        List<Photo> shown = found.subList(Math.min(found.size(), (page - 1) * perPage), Math.min(found.size(), page * perPage));
        int pages = (found.size() + perPage - 1) / perPage;
        if (json) {
            JSONArray array = new JSONArray();
            for (Photo photo : shown) {
                array.put(new JSONObject(Map.of("id", photo.id, "owner", photo.owner, "secret", photo.secret, "server", SERVER,
                        "farm", 1, "title", String.valueOf(photo.title), "ispublic", photo.isPublic ? 1 : 0, "isfriend", 0, "isfamily", 0)));
            }
            return new JSONObject(Map.of("stat", "ok", "photos", new JSONObject(Map.of("page", page, "pages", pages, "perpage",
                    perPage, "total", String.valueOf(found.size()), "photo", array)))).toString();
        }
        StringBuilder xml = new StringBuilder("<photos page=\"" + page + "\" pages=\"" + pages + "\" perpage=\"" + perPage
                + "\" total=\"" + found.size() + "\">");
        for (Photo photo : shown) {
            xml.append("<photo id=\"").append(photo.id).append("\" owner=\"").append(photo.owner).append("\" secret=\"")
                    .append(photo.secret).append("\" server=\"" + SERVER + "\" farm=\"1\" title=\"")
                    .append(escape(photo.title)).append("\" ispublic=\"").append(photo.isPublic ? 1 : 0)
                    .append("\" isfriend=\"0\" isfamily=\"0\" />");
        }
        return xml.append("</photos>").toString();
    }

    private static boolean matches(Photo photo, String text) {
        if (isEmpty(text)) {
            return true;
        }
        String words = (photo.title + " " + photo.tags).toLowerCase(Locale.ROOT);
        // Each word is matched as a substring of title plus tags, so "art" also matches a photo
        // titled "Wedding party"; Flickr's search does not match inside words that way.
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty() && !words.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static String fail(String code, String message) {
        return "<rsp stat=\"fail\"><err code=\"" + code + "\" msg=\"" + escape(message) + "\" /></rsp>";
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
