package garteto.request;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taldetor.android.api.model.User;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Base of the API tests: the stand-in server runs, the app (TaldetorApplication) has started its
 * session with it, and the calls below wait for replies while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTest {

    private static int names = 0;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void awaitSession() throws Exception {
        await(() -> SessionManager.getInstance().hasSession());
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end)
                fail("timed out");
            Thread.sleep(5);
        }
    }

    /** A name no test used before. */
    public static String unique(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000 + (++names);
    }

    public static User user() {
        return SessionManager.getInstance().getUser();
    }

    /** Records the outcome a controller reports. */
    public static class Reply implements ResponseListener {
        public volatile RequestResult result;
        public volatile Exception error;

        public void onSuccess(RequestResult task) {
            result = task;
        }

        public void onError(RequestResult task, Exception e) {
            error = e;
        }

        /** Waits for the outcome; an error fails the test. */
        public Reply done() throws Exception {
            await(() -> result != null || error != null);
            assertNull(error);
            return this;
        }
    }

    /** Waits for the controller's reply. */
    public static <T extends RequestResult> T done(T controller) throws Exception {
        ((Reply) controller.getListener()).done();
        return controller;
    }

    /** Registers the session user as a new account with the given login; password "secret1". */
    public static UserUpdateController register(String login) throws Exception {
        UserUpdateController register = new UserUpdateController(new Reply());
        register.updateProfile("secret1", "secret1", login + "@mail.example", "Name " + login, login, "{}");
        return done(register);
    }

    public static void logOut() throws Exception {
        UserRefreshTask logout = new UserRefreshTask(new Reply());
        logout.refresh();
        done(logout);
    }

    public static LoginResponseHandler login(String login, String password) throws Exception {
        LoginResponseHandler handler = new LoginResponseHandler(new Reply());
        handler.login(login, password);
        return done(handler);
    }
}
