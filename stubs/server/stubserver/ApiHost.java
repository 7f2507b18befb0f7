package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's own API server, service.example: /api/index.php (and /api1/ for debug
 * builds) takes a JSON array of requests {id, path, method, params, data} and answers one
 * {id, status, data, message} per request; /api/uploadAvatar.php takes an avatar, which /avatars/ serves. Devices,
 * users, follows and bans live in memory. A new device gets an anonymous user "player_N"; register
 * turns it into an account that can log in. The maker sets the app_ext that session and app-ext
 * answers carry by POSTing version_code, forced, update_message, market_package and extras (JSON
 * text) to /app_ext; fields left out take the defaults (version 1, not forced, this package). The
 * maker sets the markets that the app-market answers list by POSTing apps (JSON array text) to
 * /app_market; there are none before.
 *
 * Status codes: register 200 ok, 201 login taken, 202 e-mail taken, 203 e-mail invalid, 205
 * passwords differ, 206 login invalid, 207 password shorter than 6; login 200, 201 refused;
 * updatelogin 200, 201 invalid, 202 taken (with suggested_logins); updatepass 200, 220 passwords
 * differ, 221 too short, 222 too long, 223 has spaces; updateemail 230, 231 invalid, 232 taken,
 * 233 wrong password, 234 unchanged; updatename 240, 241 empty; updatepicture 250; updatelocation 260, 261 none;
 * updatefbconnection 200, 205 linked to another user; follow 200, 201 already, 202 banned.
 */
public class ApiHost implements HttpHandler {

    private final Map<Integer, JSONObject> users = new HashMap<Integer, JSONObject>();
    private final Map<String, String> devices = new HashMap<String, String>();
    private final Map<Integer, String> prefs = new HashMap<Integer, String>();
    private final Set<String> follows = new HashSet<String>();
    private final Set<String> bans = new HashSet<String>();
    private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
    private int lastId = 0;
    private JSONArray markets = new JSONArray();
    private JSONObject appExt = new JSONObject(Map.of("version_code", 1, "forced", false, "market_package", "com.renlenex.viewer", "extras", Map.of()));

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = StubServer.path(exchange);
        try {
            if (path.startsWith("/avatars/")) {
                byte[] file = avatars.get(path);
                StubServer.write(exchange, file == null ? 404 : 200, "image/png", file == null ? new byte[0] : file);
                return;
            }
            if (path.equals("/app_ext")) {
                Map<String, String> in = StubServer.params(exchange);
                appExt = new JSONObject().put("version_code", Integer.parseInt(in.getOrDefault("version_code", "1")))
                        .put("forced", Boolean.parseBoolean(in.get("forced"))).put("update_message", in.get("update_message"))
                        .put("market_package", in.getOrDefault("market_package", "com.renlenex.viewer"))
                        .put("extras", new JSONObject(in.getOrDefault("extras", "{}")));
                StubServer.json(exchange, appExt);
                return;
            }
            if (path.equals("/app_market")) {
                markets = new JSONArray(StubServer.params(exchange).getOrDefault("apps", "[]"));
                StubServer.json(exchange, markets);
                return;
            }
            if (path.endsWith("/uploadAvatar.php")) {
                Map<String, String> params = StubServer.params(exchange);
                JSONObject user = users.get(Integer.valueOf(params.get("user_id")));
                String file = "/avatars/" + user.get("id") + "/" + params.get("uploadedfile.filename");
                avatars.put(file, params.get("uploadedfile").getBytes(StandardCharsets.ISO_8859_1));
                user.put("avatar", "http://service.example" + file);
                StubServer.json(exchange, new JSONArray().put(new JSONObject().put("data", new JSONObject().put("user", pub(user, true)))));
                return;
            }
            JSONArray requests = new JSONArray(SignedJson.body(exchange));
            JSONArray replies = new JSONArray();
            for (int i = 0; i < requests.length(); i++) {
                JSONObject request = requests.getJSONObject(i);
                JSONObject reply = new JSONObject().put("id", request.get("id"));
                JSONObject data = new JSONObject();
                reply.put("status", answer(request.getString("path"), request.optJSONObject("data"), data));
                reply.put("data", data);
                replies.put(reply);
            }
            SignedJson.json(exchange, replies);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private int answer(String path, JSONObject in, JSONObject out) throws JSONException {
        if (in == null)
            in = new JSONObject();
        String[] parts = path.split("/");
        String op = parts[parts.length - 1];
        JSONObject me = caller(in);
        if (path.equals("/service/device/session")) {
            JSONObject device = in.getJSONObject("device");
            String id = devices.get(device.getString("uuid"));
            if (id == null || "UNKNOWN".equals(device.optString("status")))
                devices.put(device.getString("uuid"), id = "d" + (devices.size() + 1));
            out.put("device", new JSONObject().put("id", id));
            return auth(me != null ? me : newUser(), out);
        }
        if (path.startsWith("/service/app/"))
            return put(out, "app_ext", appExt, 200);
        if (path.startsWith("/service/app-market"))
            return put(out, path.equals("/service/app-market") ? "app_market" : "app-market-catalog", markets, 200);
        JSONObject subject = in.has("user") ? users.get(in.getJSONObject("user").optInt("id")) : null;
        if (path.startsWith("/service/friend/") && op.equals("list") && subject != null)
            return friend(op, subject, in, out);
        if (op.equals("bannedids") && subject != null)
            return put(out, "banned_user_ids", banned(subject), 200);
        if (me == null)
            return 401;
        if (path.startsWith("/service/friend/"))
            return friend(op, me, in, out);
        if (op.equals("login")) {
            String name = in.optString("login_or_email");
            for (JSONObject user : users.values())
                if (user.optBoolean("registered") && (name.equals(user.optString("uname")) || name.equals(user.optString("email")))
                        && in.optString("password").equals(user.optString("password")))
                    return auth(user, out);
            return 201;
        }
        if (op.equals("fbauth")) {
            JSONObject user = find("fb_id", in.optString("fb_id"));
            int status = user == null ? 201 : 200;
            if (user == null)
                user = newUser().put("uname", "fb_" + in.optString("fb_id")).put("name", in.optString("fb_name")).put("email", in.optString("fb_email"));
            linkFacebook(user, in);
            return auth(user, out) == 200 ? status : 500;
        }
        if (op.equals("register")) {
            String login = in.optString("new_login"), email = in.optString("email"), password = in.optString("password");
            int status = !login.matches("[a-z0-9_.]{3,20}") || login.startsWith("player_") ? 206 : find("uname", login) != null ? 201
                    : !email.matches("[^@ ]+@[^@ ]+\\.[^@ ]+") ? 203 : find("email", email) != null ? 202
                    : !password.equals(in.optString("password_confirm")) ? 205 : password.length() < 6 ? 207 : 200;
            if (status != 200)
                return status;
            me.put("uname", login).put("email", email).put("name", in.optString("name")).put("password", password).put("registered", true);
            if (in.has("user_prefs"))
                prefs.put(me.getInt("id"), in.getString("user_prefs"));
            return auth(me, out);
        }
        if (op.equals("logout"))
            return auth(newUser(), out);
        if (op.equals("resetpassword"))
            return find("email", in.optString("email")) != null ? 200 : 201;
        if (op.equals("updatefbconnection")) {
            JSONObject owner = find("fb_id", in.optString("fb_id"));
            if (owner != null && owner != me)
                return 205;
            linkFacebook(me, in);
            return put(out, "user", pub(me, true), 200);
        }
        if (op.equals("removefbconnection")) {
            me.remove("fb_id");
            me.remove("fb_token");
            me.put("connected", false);
            return put(out, "user", pub(me, true), 200);
        }
        if (op.equals("updatelogin")) {
            String login = in.optString("new_login");
            if (!login.matches("[a-z0-9_.]{3,20}") || login.startsWith("player_"))
                return 201;
            if (find("uname", login) != null) {
                JSONArray suggestions = new JSONArray();
                for (int n = 1; suggestions.length() < 3; n++)
                    if (find("uname", login + n) == null)
                        suggestions.put(login + n);
                return put(out, "suggested_logins", suggestions, 202);
            }
            me.put("uname", login);
            return put(out, "user", pub(me, true), 200);
        }
        if (op.equals("updateemail")) {
            String email = in.optString("new_email");
            int status = email.equals(me.optString("email")) ? 234 : !email.matches("[^@ ]+@[^@ ]+\\.[^@ ]+") ? 231 : find("email", email) != null ? 232
                    : in.has("password") && !in.getString("password").equals(me.optString("password")) ? 233 : 230;
            if (status == 230)
                me.put("email", email);
            return put(out, "user", pub(me, true), status);
        }
        if (op.equals("updatename")) {
            String name = in.optString("new_name").trim();
            if (!name.isEmpty())
                me.put("name", name);
            return put(out, "user", pub(me, true), name.isEmpty() ? 241 : 240);
        }
        if (op.equals("updatepass")) {
            String password = in.optString("new_password");
            int status = !password.equals(in.optString("confirm_new_password")) ? 220 : password.length() < 6 ? 221
                    : password.length() > 32 ? 222 : password.contains(" ") ? 223 : 200;
            if (status == 200)
                me.put("password", password);
            return put(out, "user", pub(me, true), status);
        }
        if (op.equals("updatepicture")) {
            me.put("avatar", in.optString("picture_url"));
            return put(out, "user", pub(me, true), 250);
        }
        if (op.equals("updatelocation")) {
            JSONObject location = in.getJSONObject("user").optJSONObject("location");
            if (location == null)
                return put(out, "user", pub(me, true), 261);
            me.put("location", location);
            return put(out, "user", pub(me, true), 260);
        }
        if (op.equals("prefs")) {
            prefs.put(me.getInt("id"), in.optString("user_prefs", "{}"));
            return put(out, "app_user", appUser(me), 200);
        }
        if (op.startsWith("find")) {
            JSONArray found = new JSONArray();
            JSONArray fbIds = in.optJSONArray("fb_ids");
            JSONObject near = in.optJSONObject("location");
            String query = in.optString("query").toLowerCase();
            for (JSONObject user : users.values()) {
                boolean match = op.equals("findbyfbid") ? fbIds.toString().contains("\"" + user.optString("fb_id", "-") + "\"")
                        : op.equals("findbylocation") ? user.has("location") && near.optString("city").equals(user.getJSONObject("location").optString("city"))
                        : user.optBoolean("registered") && (user.optString("uname") + " " + user.optString("name")).toLowerCase().contains(query);
                if (match && user != me && !(in.optBoolean("exclude_followings") && follows.contains(me.get("id") + ">" + user.get("id"))))
                    found.put(pub(user, false));
            }
            return put(out, "users", found, found.length() > 0 ? 200 : 201);
        }
        if (op.equals("details")) {
            JSONObject other = users.get(in.getJSONObject("other_user").getInt("id"));
            if (other == null)
                return 404;
            out.put("other_user", pub(other, false)).put("apps", new JSONArray().put(app()));
            out.put("follows_you", follows.contains(other.get("id") + ">" + me.get("id")));
            out.put("you_follow", follows.contains(me.get("id") + ">" + other.get("id")));
            out.put("following", count(other.get("id") + ">", true)).put("followers", count(">" + other.get("id"), false));
            return put(out, "banned_user_ids", banned(other), 200);
        }
        if (op.equals("ban")) {
            bans.add(me.get("id") + ">" + in.get("user_id2"));
            return 200;
        }
        return 404;
    }

    private int friend(String op, JSONObject me, JSONObject in, JSONObject out) throws JSONException {
        if (op.equals("list")) {
            JSONArray following = new JSONArray(), followers = new JSONArray();
            for (String pair : follows) {
                String[] ids = pair.split(">");
                if (ids[0].equals(me.get("id").toString()))
                    following.put(pub(users.get(Integer.valueOf(ids[1])), false));
                if (ids[1].equals(me.get("id").toString()))
                    followers.put(pub(users.get(Integer.valueOf(ids[0])), false));
            }
            return put(out.put("following", following), "followers", followers, 200);
        }
        String pair = me.get("id") + ">" + in.getJSONObject("user2").get("id");
        if (op.equals("unfollow"))
            return follows.remove(pair) ? 200 : 201;
        if (bans.contains(in.getJSONObject("user2").get("id") + ">" + me.get("id")))
            return 202;
        return follows.add(pair) ? 200 : 201;
    }

    /** The user the request comes from: the "user" in its data, known by id and key. Reads of
     *  another user's lists or bans need only the id. */
    private JSONObject caller(JSONObject in) {
        JSONObject user = in.optJSONObject("user");
        JSONObject known = user == null ? null : users.get(user.optInt("id"));
        return known != null && known.optString("key").equals(user.optString("key")) ? known : null;
    }

    /** The public view of a user this server holds, or null. */
    synchronized JSONObject user(int id) throws JSONException {
        return users.containsKey(id) ? pub(users.get(id), false) : null;
    }

    private JSONObject newUser() throws JSONException {
        int id = ++lastId;
        JSONObject user = new JSONObject().put("id", id).put("key", UUID.randomUUID().toString()).put("uname", "player_" + id)
                .put("registered", false).put("connected", false);
        users.put(id, user);
        return user;
    }

    private JSONObject find(String key, String value) {
        for (JSONObject user : users.values())
            if (value != null && value.equals(user.optString(key, null)))
                return user;
        return null;
    }

    private void linkFacebook(JSONObject user, JSONObject in) throws JSONException {
        user.put("fb_id", in.optString("fb_id")).put("fb_token", in.optString("fb_token")).put("connected", true);
        if (!user.has("avatar"))
            user.put("avatar", in.optString("fb_profile_url"));
    }

    /** The session answer: the user with everything the app keeps for the session. */
    private int auth(JSONObject user, JSONObject out) throws JSONException {
        out.put("user", pub(user, true)).put("app", app()).put("app_user", appUser(user)).put("app_ext", appExt);
        out.put("achievements", new JSONArray()).put("awards", new JSONArray()).put("app_user_items", new JSONArray());
        return 200;
    }

    private JSONObject pub(JSONObject user, boolean self) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("password");
        if (!self) {
            copy.remove("key");
            copy.remove("fb_token");
        }
        return copy;
    }

    private JSONObject appUser(JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.get("id")).put("user_prefs", prefs.containsKey(user.getInt("id")) ? prefs.get(user.getInt("id")) : "{}")
                .put("app_prefs", "{}").put("total_plays", 0);
    }

    private JSONObject app() throws JSONException {
        return new JSONObject().put("id", "1").put("name", "Viewer");
    }

    private JSONArray banned(JSONObject user) {
        JSONArray ids = new JSONArray();
        for (String pair : bans)
            if (pair.startsWith(user.opt("id") + ">"))
                ids.put(pair.substring(pair.indexOf('>') + 1));
        return ids;
    }

    private int count(String part, boolean prefix) {
        int n = 0;
        for (String pair : follows)
            if (prefix ? pair.startsWith(part) : pair.endsWith(part))
                n++;
        return n;
    }

    private static int put(JSONObject out, String key, Object value, int status) throws JSONException {
        out.put(key, value);
        return status;
    }
}
