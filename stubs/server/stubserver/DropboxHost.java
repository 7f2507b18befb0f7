package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Dropbox REST API, version 0, as the app's Dropbox client calls it: on
 * api.dropbox.com the log-in with e-mail and password (/0/token), account info and metadata; on
 * api-content.dropbox.com file download, upload (POST of the raw bytes, ?file=name, into a folder)
 * and thumbnails. The first log-in with an e-mail makes the account with that password. Every other
 * call carries in its query the oauth_token handed out here. Each account keeps the files it is
 * sent; folders are the paths above them.
 */
public class DropboxHost implements HttpHandler {

    private static final class Account {
        final String email;
        final String password;
        final TreeMap<String, byte[]> files = new TreeMap<String, byte[]>();

        Account(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Account> tokens = new HashMap<String, Account>();

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = StubServer.path(exchange);
        Map<String, String> in = StubServer.query(exchange.getRequestURI().getRawQuery());
        boolean content = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).startsWith("api-content.");
        try {
            // A known oauth_token and any oauth_consumer_key let a call through; Dropbox also
            // checks the request's OAuth signature, which is not checked here, and the secret
            // handed out at log-in is never kept.
            Account account = tokens.get(in.get("oauth_token"));
            if (!content && path.equals("/0/token"))
                login(exchange, in);
            else if (account == null || !in.containsKey("oauth_consumer_key"))
                error(exchange, 401, "Unauthorized");
            else if (!content && path.equals("/0/account/info"))
                StubServer.json(exchange, new JSONObject().put("email", account.email)
                        .put("display_name", account.email.substring(0, account.email.indexOf('@'))));
            else if (!content && path.startsWith("/0/metadata/dropbox/"))
                metadata(exchange, account, trim(path.substring(19)));
            else if (content && path.startsWith("/0/files/dropbox/") && "POST".equals(exchange.getRequestMethod())) {
                String folder = trim(path.substring(16));
                String file = (folder.equals("/") ? "" : folder) + "/" + in.get("file");
                account.files.put(file, StubServer.body(exchange));
                StubServer.json(exchange, entry(account, file));
            } else if (content && path.startsWith("/0/files/dropbox/")) {
                byte[] file = account.files.get(path.substring(16));
                if (file == null)
                    error(exchange, 404, "File not found");
                else
                    StubServer.write(exchange, 200, "application/octet-stream", file);
            } else if (content && path.startsWith("/0/thumbnails/dropbox/"))
                thumbnail(exchange, account.files.get(path.substring(21)), in);
            else
                error(exchange, 404, "No such call: " + path);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void login(HttpExchange exchange, Map<String, String> in) throws IOException, JSONException {
        String email = in.get("email");
        String password = in.get("password");
        if (email == null || password == null || !in.containsKey("oauth_consumer_key")) {
            error(exchange, 400, "Missing parameters");
            return;
        }
        Account account = accounts.get(email.toLowerCase());
        // An unknown e-mail makes a new account with this password; Dropbox answers an unknown
        // e-mail with an error and makes no account.
        if (account == null)
            accounts.put(email.toLowerCase(), account = new Account(email, password));
        if (!account.password.equals(password)) {
            error(exchange, 401, "Incorrect e-mail or password");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        StubServer.json(exchange, new JSONObject().put("token", token).put("secret", UUID.randomUUID().toString()));
    }

    /** A file's entry, or a folder's with its files and the folders below it. */
    private void metadata(HttpExchange exchange, Account account, String path) throws IOException, JSONException {
        if (account.files.containsKey(path)) {
            StubServer.json(exchange, entry(account, path));
            return;
        }
        String prefix = path.equals("/") ? "/" : path + "/";
        Map<String, Boolean> children = new LinkedHashMap<String, Boolean>();
        for (String file : account.files.tailMap(prefix).keySet()) {
            if (!file.startsWith(prefix))
                break;
            int cut = file.indexOf('/', prefix.length());
            if (!children.containsKey(cut < 0 ? file : file.substring(0, cut)))
                children.put(cut < 0 ? file : file.substring(0, cut), cut >= 0);
        }
        if (children.isEmpty() && !path.equals("/")) {
            error(exchange, 404, "Path not found");
            return;
        }
        JSONArray contents = new JSONArray();
        for (Map.Entry<String, Boolean> child : children.entrySet())
            contents.put(child.getValue() ? folder(child.getKey()) : entry(account, child.getKey()));
        StubServer.json(exchange, folder(path).put("contents", contents));
    }

    /** The picture scaled to fit the size (small 32, medium 64, large 128 pixels), as JPEG or PNG. */
    private void thumbnail(HttpExchange exchange, byte[] file, Map<String, String> in) throws IOException, JSONException {
        BufferedImage image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
        if (image == null) {
            error(exchange, file == null ? 404 : 415, "No thumbnail");
            return;
        }
        int side = "small".equals(in.get("size")) ? 32 : "large".equals(in.get("size")) ? 128 : 64;
        double scale = Math.min(1.0, (double) side / Math.max(image.getWidth(), image.getHeight()));
        BufferedImage thumb = new BufferedImage(Math.max(1, (int) (image.getWidth() * scale)),
                Math.max(1, (int) (image.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.drawImage(image, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
        g.dispose();
        String format = "PNG".equalsIgnoreCase(in.get("format")) ? "png" : "jpeg";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumb, format, out);
        StubServer.write(exchange, 200, "image/" + format, out.toByteArray());
    }

    private static String trim(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private static JSONObject folder(String path) throws JSONException {
        return new JSONObject().put("path", path).put("is_dir", true).put("thumb_exists", false).put("bytes", 0);
    }

    /**
     * Entries carry only path, is_dir, thumb_exists and bytes; Dropbox metadata also gives fields
     * such as size and modified, which this stub leaves out.
     */
    private static JSONObject entry(Account account, String path) throws JSONException {
        boolean picture = path.toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp)");
        return new JSONObject().put("path", path).put("is_dir", false).put("thumb_exists", picture)
                .put("bytes", account.files.get(path).length);
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException, JSONException {
        StubServer.write(exchange, status, "application/json",
                new JSONObject().put("error", message).toString().getBytes(StandardCharsets.UTF_8));
    }
}
