package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the outside servers the app calls (its own API host, the photos host, ...): one
 * in-process server on 127.0.0.1, port 80 and port 443, that hands each request to the handler of
 * its Host header. The JVM reaches it through -Djdk.net.hosts.file=stubs/hosts, and trusts its
 * certificate (target/stub-keystore.jks, made by keytool at build time) through
 * -Djavax.net.ssl.trustStore. Each handler keeps what it is sent in memory and answers from it.
 */
public class StubServer implements HttpHandler {

    /** Host name -> handler; an area adds its line(s) here and its names to stubs/hosts. */
    static final Map<String, HttpHandler> HOSTS = new HashMap<String, HttpHandler>();

    static {
        HOSTS.put("service.example", new ApiHost());
        HOSTS.put("photos.example", new PhotosHost());
        FacebookHost facebook = new FacebookHost();
        HOSTS.put("graph.facebook.com", facebook);
        HOSTS.put("api.facebook.com", facebook);
        FlickrHost flickr = new FlickrHost();
        for (String name : new String[] {"api.flickr.com", "www.flickr.com", "m.flickr.com", "farm1.static.flickr.com"})
            HOSTS.put(name, flickr);
        DropboxHost dropbox = new DropboxHost();
        HOSTS.put("api.dropbox.com", dropbox);
        HOSTS.put("api-content.dropbox.com", dropbox);
        GalleryHost gallery = new GalleryHost();
        HOSTS.put("gallery.example", gallery);
        HOSTS.put("server.example", gallery);
        TwitterHost twitter = new TwitterHost();
        HOSTS.put("twitter.com", twitter);
        HOSTS.put("api.twitter.com", twitter);
        HOSTS.put("www.tumblr.com", new TumblrHost());
        BloggerHost blogger = new BloggerHost();
        HOSTS.put("www.google.com", blogger);
        HOSTS.put("www.blogger.com", blogger);
        HOSTS.put("picasaweb.google.com", new PicasaHost());
        FoursquareHost foursquare = new FoursquareHost();
        HOSTS.put("foursquare.com", foursquare);
        HOSTS.put("api.foursquare.com", foursquare);
        HOSTS.put("config.example", new ConfigHost());
        PromoHost promo = new PromoHost();
        HOSTS.put("promo-host.example", promo);
        HOSTS.put("market-host.example", promo);
        HOSTS.put("promo.example", promo);
        HOSTS.put("tracking.example", new TrackingHost());
        HOSTS.put("referrer.example", new TrackingHost());
    }

    private static boolean started;

    /** The handler that answers the given host. */
    public static synchronized HttpHandler host(String name) {
        return HOSTS.get(name);
    }

    public static synchronized void start() {
        if (started)
            return;
        if (System.getProperty("stubserver.running") != null) {
            // Started already from another class loader (another Robolectric sandbox).
            started = true;
            return;
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            serve(http);
            File keystore = new File(System.getProperty("javax.net.ssl.trustStore", "target/stub-keystore.jks"));
            if (keystore.exists()) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
                serve(https);
            }
            started = true;
            System.setProperty("stubserver.running", "true");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    /**
     * Drops every host's data: each handler is replaced by a fresh one of its class.
     */
    public static synchronized void reset() {
        Map<HttpHandler, HttpHandler> fresh = new IdentityHashMap<HttpHandler, HttpHandler>();
        for (Map.Entry<String, HttpHandler> host : HOSTS.entrySet()) {
            HttpHandler old = host.getValue();
            if (!fresh.containsKey(old)) {
                try {
                    fresh.put(old, old.getClass().getDeclaredConstructor().newInstance());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            host.setValue(fresh.get(old));
        }
    }

    private static void serve(HttpServer server) {
        server.createContext("/", new StubServer());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static SSLContext sslContext(File keystore) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(keystore);
        try {
            store.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        HttpHandler handler;
        synchronized (StubServer.class) {
            handler = HOSTS.get(host);
        }
        try {
            if (handler == null)
                write(exchange, 404, "text/plain", ("no stand-in for " + host).getBytes(StandardCharsets.UTF_8));
            else
                handler.handle(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            write(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // ---- helpers for the hosts ----

    /** The request path, with runs of "/" made one, as web servers do ("//a/b" parses as host a). */
    public static String path(HttpExchange exchange) {
        java.net.URI uri = exchange.getRequestURI();
        String path = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getPath();
        return path.replaceAll("/{2,}", "/");
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    /** Parses a=1&b=2 (URL-encoded) into a map. */
    public static Map<String, String> query(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty())
            return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * The query parameters plus the fields of a form or multipart body. A file part's value is its
     * bytes as ISO-8859-1 text; its file name is under "name.filename".
     */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = query(exchange.getRequestURI().getRawQuery());
        byte[] body = body(exchange);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0];
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0)
                    continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4, part.length() - 2);
                String name = head.replaceAll("(?s).*?;\\s*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    map.put(name + ".filename", head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                    map.put(name, content);
                } else {
                    map.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            map.putAll(query(new String(body, StandardCharsets.UTF_8)));
        }
        return map;
    }

    /** Answers 200 with the JSON text of the given object or array. */
    /** A maker's setting: POSTs the (URL-encoded) form fields to the stand-in at url. */
    public static void post(String url, String fields) throws IOException {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(fields.getBytes(StandardCharsets.UTF_8));
        post.getInputStream().close();
    }

    public static void json(HttpExchange exchange, Object json) throws IOException {
        write(exchange, 200, "application/json", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
    }

    public static void write(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // com.sun.net.httpserver reads -1 as "no body" and 0 as "chunked", so an empty reply must
        // be sent as -1.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
