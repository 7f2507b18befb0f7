/*
 * Keeps accounts and posts in memory: the first POST to /api/authenticate with an unknown email
 * stores its password. Every request must then be a POST whose email and password match, otherwise
 * it gets 403. Each account's post ids count up from 1, and new posts go to the front, so the
 * dashboard lists the newest first. A photo post needs non-empty data.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tumblr's API v1 on www.tumblr.com, which takes the user's e-mail and password on
 * every call: POST /api/authenticate (200, or 403 for a wrong password; the first call with an
 * e-mail makes the account), POST /api/write (a post, multipart for a photo's "data"; 201 with the
 * post id) and POST /api/dashboard (the account's posts as XML, newest first).
 */
public class TumblrHost implements HttpHandler {

    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, List<Map<String, String>>> posts = new HashMap<String, List<Map<String, String>>>();

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = StubServer.path(exchange);
        Map<String, String> in = StubServer.params(exchange);
        String email = in.get("email");
        if (email != null && !passwords.containsKey(email) && path.equals("/api/authenticate")) {
            passwords.put(email, in.get("password"));
            posts.put(email, new ArrayList<Map<String, String>>());
        }
        if (!"POST".equals(exchange.getRequestMethod()) || email == null || !passwords.containsKey(email) || !passwords.get(email).equals(in.get("password")))
            text(exchange, 403, "Invalid credentials.");
        else if (path.equals("/api/authenticate"))
            xml(exchange, 200, "<tumblr version='1.0'><user can-upload-photos='1'/></tumblr>");
        else if (path.equals("/api/write"))
            write(exchange, in);
        else if (path.equals("/api/dashboard"))
            dashboard(exchange, posts.get(email));
        else
            text(exchange, 404, "Not found.");
    }

    private void write(HttpExchange exchange, Map<String, String> in) throws IOException {
        if (!"photo".equals(in.get("type")) && !"regular".equals(in.get("type"))) {
            text(exchange, 400, "Unknown post type.");
            return;
        }
        if ("photo".equals(in.get("type")) && (in.get("data") == null || in.get("data").isEmpty())) {
            text(exchange, 400, "No photo data.");
            return;
        }
        List<Map<String, String>> list = posts.get(in.get("email"));
        in.put("id", String.valueOf(list.size() + 1));
        list.add(0, in);
        text(exchange, 201, in.get("id"));
    }

    private void dashboard(HttpExchange exchange, List<Map<String, String>> list) throws IOException {
        StringBuilder xml = new StringBuilder("<tumblr version='1.0'><posts>");
        for (Map<String, String> post : list) {
            xml.append("<post id='").append(post.get("id")).append("' type='").append(post.get("type"))
                    .append("' photo-bytes='").append(post.get("data") == null ? 0 : post.get("data").length())
                    .append("'><photo-caption>").append(escape(post.get("caption"))).append("</photo-caption><photo-link-url>")
                    .append(escape(post.get("link"))).append("</photo-link-url></post>");
        }
        xml(exchange, 200, xml.append("</posts></tumblr>").toString());
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void text(HttpExchange exchange, int status, String text) throws IOException {
        StubServer.write(exchange, status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void xml(HttpExchange exchange, int status, String xml) throws IOException {
        StubServer.write(exchange, status, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
