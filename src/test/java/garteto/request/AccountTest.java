/*
 * Tests Facebook log-in and linking through the request controllers. Each controller gets a Reply
 * listener and starts its call, and done waits for the outcome, failing on an error. After that,
 * me() reflects the result: connected, holding the token, or disconnected.
 */
package garteto.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Facebook log-in, and linking and unlinking Facebook (log in, register and reset run through LoginScreensTest). */
public class AccountTest extends ApiTest {

    @Test
    public void facebookLogInMakesAConnectedUser() throws Exception {
        // The Facebook id comes from unique and is reused in the email, picture URL and token.
        String fbId = unique("fb");
        LoginController fb = new LoginController(new Reply());
        // The arguments are the Facebook id, name, email, picture URL and access token.
        fb.login(fbId, "Fb Name", fbId + "@fb.example", "http://graph.example/" + fbId + "/picture", "token-" + fbId);
        assertTrue(done(fb).isAuthenticated());
        assertTrue(me().isConnected());
        assertEquals("token-" + fbId, me().getFacebookToken());
    }

    @Test
    public void linkAndUnlinkFacebook() throws Exception {
        register("link", "secret1");
        UserConnectionHandler link = new UserConnectionHandler(new Reply());
        link.sendInvite(unique("fb"), "Fb Name", "x@fb.example", "http://graph.example/p", "tok");
        // Linking reports isFollowed and leaves the current user connected.
        assertTrue(done(link).isFollowed());
        assertTrue(me().isConnected());
        UserConnectionHandler unlink = new UserConnectionHandler(new Reply());
        unlink.removeFbConnection();
        // Only the wait matters here. done still fails the test if the unlink reported an error.
        done(unlink);
        assertFalse(me().isConnected());
    }
}
