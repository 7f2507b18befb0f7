package stubserver;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the https scheme of the platform's own Apache HTTP client.
 * Robolectric loads android-all's legacy org.apache.http.conn.ssl.SSLSocketFactory ahead of the
 * served httpclient 4.5's, and httpclient's default scheme registry cannot take that class, so a
 * plain new DefaultHttpClient() fails on https URLs. This registry adds the same factories through
 * the httpclient constructor that still accepts the legacy type, as a device's platform client
 * has them. src/test/resources/robolectric.properties names it for every test.
 */
@Implements(className = "org.apache.http.impl.conn.SchemeRegistryFactory", isInAndroidSdk = false)
public class ShadowSchemeRegistryFactory {

    @Implementation
    public static SchemeRegistry createDefault() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return registry;
    }
}
