/*
 * Loads the app market, then has StubServer answer app_market with one app. It checks that
 * AppMarketController loads that catalog and keeps it in the session cache under the market name.
 */
package garteto.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import stubserver.StubServer;

/** App-market lists (finding people, follows and another user's details run through ProfileScreensTest). */
public class PeopleTest extends ApiTest {

    @Test
    public void appMarketLists() throws Exception {
        MarketLoader market = new MarketLoader(SessionManager.getInstance(), new Reply());
        market.requestMarket();
        done(market);
        // The form field "apps" holds a one-entry JSON array, so the catalog length is 1.
        StubServer.post("http://service.example/app_market", "apps=[{\"id\":\"1\",\"name\":\"Viewer\"}]");
        AppMarketController catalog = new AppMarketController(SessionManager.getInstance(), new Reply());
        catalog.loadCatalog("google");
        assertEquals(1, done(catalog).catalog.length());
        // The cache key is the market name passed to loadCatalog.
        assertEquals(catalog.catalog, SessionManager.getInstance().getCache().get("google"));
    }
}
