/*
 * Holds the JSON given by a GameController until the thread runs, then feeds it through a freshly
 * made SessionUpdater. Any failure is wrapped in IllegalStateException and escapes run, which ends
 * the thread.
 */
package garteto.request;

import org.json.JSONObject;

/**
 * Runs SessionUpdater.handleAuthResponse on its own thread.
 */
class JsonLoadThread extends Thread
{
	final GameController owner;
    private final JSONObject json;

    JsonLoadThread(GameController gamecontroller, JSONObject jsonobject)
    {
        super();
        owner = gamecontroller;
        json = jsonobject;
    }

    @Override
    public void run()
    {
        SessionUpdater sessionupdater = new SessionUpdater();
        try
        {
            sessionupdater.handleAuthResponse(json);
        }
        catch (Exception exception)
        {
            // Checked and unchecked failures alike are wrapped, so nothing is returned to the
            // starter; the error reaches the thread's uncaught-exception handler.
            throw new IllegalStateException(exception);
        }
        return;
    }
}
