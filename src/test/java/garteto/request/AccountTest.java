package garteto.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J1 log in, J2 register, J3 reset password, J4 Facebook log-in, J5 link and unlink Facebook. */
public class AccountTest extends ApiTest {

    @Test
    public void registerMakesTheSessionUserAnAccount() throws Exception {
        String login = unique("reg");
        assertTrue(register(login).isStatusOk());
        assertTrue(user().isRegistered());
        assertEquals(login, user().getUsername());
        assertEquals(login + "@mail.example", user().getEmail());
    }

    @Test
    public void invalidRegistrationEmailIsRefused() throws Exception {
        UserUpdateController register = new UserUpdateController(new Reply());
        register.updateProfile("secret1", "secret1", "no-at-sign", "Name", unique("bad"), null);
        assertTrue(done(register).isStatusNonAuthoritative());
        assertFalse(user().isRegistered());
    }

    @Test
    public void registeredUserLogsInAgain() throws Exception {
        String login = unique("log");
        register(login);
        Integer id = user().getId();
        logOut();
        LoginResponseHandler handler = login(login, "secret1");
        assertTrue(handler.isSuccess());
        assertEquals(id, user().getId());
        assertTrue(SessionManager.getInstance().hasSession());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String login = unique("ref");
        register(login);
        logOut();
        assertFalse(login(login, "wrong-pass").isSuccess());
        assertFalse(user().isRegistered());
    }

    @Test
    public void resetPasswordForAKnownEmail() throws Exception {
        String login = unique("pw");
        register(login);
        UserSessionRequest reset = new UserSessionRequest(new Reply());
        reset.requestUpdate(login + "@mail.example");
        assertTrue(done(reset).isSuccess());
    }

    @Test
    public void facebookLogInMakesAConnectedUser() throws Exception {
        String fbId = unique("fb");
        LoginController fb = new LoginController(new Reply());
        fb.login(fbId, "Fb Name", fbId + "@fb.example", "http://graph.example/" + fbId + "/picture", "token-" + fbId);
        assertTrue(done(fb).isAuthenticated());
        assertTrue(user().isConnected());
        assertEquals("token-" + fbId, user().getFacebookToken());
    }

    @Test
    public void linkAndUnlinkFacebook() throws Exception {
        register(unique("link"));
        UserConnectionHandler link = new UserConnectionHandler(new Reply());
        link.sendInvite(unique("fb"), "Fb Name", "x@fb.example", "http://graph.example/p", "tok");
        assertTrue(done(link).isFollowed());
        assertTrue(user().isConnected());
        UserConnectionHandler unlink = new UserConnectionHandler(new Reply());
        unlink.removeFbConnection();
        done(unlink);
        assertFalse(user().isConnected());
    }
}
