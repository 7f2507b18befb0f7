package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Google's OAuth 1.0 steps on www.google.com (/accounts/OAuthGetRequestToken,
 * /accounts/OAuthAuthorizeToken, /accounts/OAuthGetAccessToken) and the Blogger GData feeds on
 * www.blogger.com: /feeds/default/blogs, the signed-in user's blogs, and /feeds/{blogId}/posts/default,
 * where a POST of an Atom entry adds a post (answered 201 with the entry) and a GET lists the
 * posts. A user's first access token gives the user one blog. Blog entries carry their
 * "blog-{id}" tag in the summary, which is where the app reads the id.
 */
public class BloggerHost extends OAuth1Host {

    private static final String ATOM = "application/atom+xml";
    private static final Pattern POSTS = Pattern.compile("/feeds/(\\d+)/posts/default");

    private static final class Blog {
        final String id;
        final String owner;
        final List<String> posts = new ArrayList<String>();

        Blog(String id, String owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    private final Map<String, Blog> blogs = new LinkedHashMap<String, Blog>();

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = StubServer.path(exchange);
        Map<String, String> in = oauth(exchange);
        Matcher posts = POSTS.matcher(path);
        if (path.equals("/accounts/OAuthGetRequestToken"))
            requestToken(exchange, in);
        else if (path.equals("/accounts/OAuthAuthorizeToken"))
            authorize(exchange, in);
        else if (path.equals("/accounts/OAuthGetAccessToken"))
            accessToken(exchange, in, "");
        else if (path.equals("/feeds/default/blogs"))
            listBlogs(exchange, user(in));
        else if (posts.matches() && blogs.containsKey(posts.group(1)))
            posts(exchange, blogs.get(posts.group(1)), user(in));
        else
            StubServer.write(exchange, 404, "text/plain", ("No such feed: " + path).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    void granted(String user) {
        for (Blog blog : blogs.values())
            if (blog.owner.equals(user))
                return;
        // Ids here count up from 1001, and a user's first access token makes the user a blog;
        // Blogger itself makes no blog when access is granted.
        String id = String.valueOf(1000 + blogs.size() + 1);
        blogs.put(id, new Blog(id, user));
    }

    private void listBlogs(HttpExchange exchange, String user) throws IOException {
        if (user == null) {
            StubServer.write(exchange, 401, "text/plain", "Authorization required".getBytes());
            return;
        }
        StringBuilder feed = new StringBuilder();
        for (Blog blog : blogs.values()) {
            if (blog.owner.equals(user)) {
                String tag = "tag:blogger.com,1999:user-" + user + ".blog-" + blog.id;
                feed.append("<entry><id>").append(tag).append("</id><title>").append(user).append("'s blog</title><summary>")
                        .append(tag).append("</summary><link rel='alternate' type='text/html' href='http://").append(user)
                        .append(".blogspot.example/'/></entry>");
            }
        }
        atom(exchange, 200, feed(feed));
    }

    private void posts(HttpExchange exchange, Blog blog, String user) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            atom(exchange, 200, feed(new StringBuilder(String.join("", blog.posts))));
        } else if (!blog.owner.equals(user)) {
            StubServer.write(exchange, 401, "text/plain", "Authorization required".getBytes());
        } else {
            // Blogger answers a new post with its stored entry, adding its own id, dates and
            // links; here the client's entry is kept and echoed unchanged except for its XML
            // declaration.
            String entry = new String(StubServer.body(exchange), StandardCharsets.UTF_8).replaceFirst("^<\\?xml[^>]*\\?>", "");
            blog.posts.add(entry);
            atom(exchange, 201, "<?xml version='1.0' encoding='UTF-8'?>" + entry);
        }
    }

    private static String feed(StringBuilder entries) {
        return "<?xml version='1.0' encoding='UTF-8'?><feed xmlns='http://www.w3.org/2005/Atom'>" + entries + "</feed>";
    }

    private static void atom(HttpExchange exchange, int status, String xml) throws IOException {
        StubServer.write(exchange, status, ATOM, xml.getBytes(StandardCharsets.UTF_8));
    }
}
