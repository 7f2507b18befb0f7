/*
 * Leaves the OAuth steps to helpers inherited from OAuth1Host, and keeps one list of statuses for
 * all users, newest first, with ids counting up from 1. An update needs a POST with a status and a
 * non-null user(in), otherwise it gets 401. The timeline keeps only statuses whose author's
 * screen_name matches exactly.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Twitter as twitter4j 2.1.2 calls it: the OAuth steps on twitter.com
 * (/oauth/request_token, /oauth/authorize, /oauth/access_token) and, on api.twitter.com,
 * /1/statuses/update.json (signed with an access token) and /1/statuses/user_timeline.json
 * (?screen_name=, newest first). Statuses are kept in memory.
 */
public class TwitterHost extends OAuth1Host {

    private final List<JSONObject> statuses = new ArrayList<JSONObject>();

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = StubServer.path(exchange);
        Map<String, String> in = oauth(exchange);
        try {
            if (path.equals("/oauth/request_token"))
                requestToken(exchange, in);
            else if (path.equals("/oauth/authorize") || path.equals("/oauth/authenticate"))
                authorize(exchange, in);
            else if (path.equals("/oauth/access_token"))
                accessToken(exchange, in, "&user_id=1&screen_name=" + USER);
            else if (path.equals("/1/statuses/update.json"))
                update(exchange, in);
            else if (path.equals("/1/statuses/user_timeline.json"))
                timeline(exchange, in.get("screen_name"));
            else
                StubServer.write(exchange, 404, "application/json", "{\"error\":\"Not found\"}".getBytes());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void update(HttpExchange exchange, Map<String, String> in) throws IOException, JSONException {
        String user = user(in);
        if (user == null || !"POST".equals(exchange.getRequestMethod()) || in.get("status") == null) {
            StubServer.write(exchange, 401, "application/json", "{\"error\":\"Could not authenticate you.\"}".getBytes());
            return;
        }
        String now = new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy", Locale.US).format(new Date());
        JSONObject author = new JSONObject().put("id", 1).put("name", user).put("screen_name", user)
                .put("protected", false).put("followers_count", 0).put("friends_count", 0).put("created_at", now)
                .put("favourites_count", 0).put("utc_offset", 0).put("statuses_count", statuses.size() + 1);
        JSONObject status = new JSONObject().put("id", statuses.size() + 1).put("text", in.get("status"))
                .put("source", "web").put("created_at", now).put("truncated", false).put("favorited", false)
                .put("user", author);
        statuses.add(0, status);
        StubServer.json(exchange, status);
    }

    private void timeline(HttpExchange exchange, String screenName) throws IOException, JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject status : statuses)
            if (status.getJSONObject("user").getString("screen_name").equals(screenName))
                list.put(status);
        StubServer.json(exchange, list);
    }
}
