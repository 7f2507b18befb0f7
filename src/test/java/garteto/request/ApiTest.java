package garteto.request;

import static org.junit.Assert.assertNull;

import com.taldetor.android.TestSupport;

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
public abstract class ApiTest extends TestSupport {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void awaitSession() {
        await(() -> SessionManager.getInstance().hasSession());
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
        public Reply done() {
            await(() -> result != null || error != null);
            assertNull(error);
            return this;
        }
    }

    /** Waits for the controller's reply. */
    public static <T extends RequestResult> T done(T controller) {
        ((Reply) controller.getListener()).done();
        return controller;
    }
}
