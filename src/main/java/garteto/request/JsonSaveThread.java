/*
 * Holds the JSON given by an AppExtensionLoader until the thread runs, then passes it to a new
 * SessionUpdater's app-extension handler. A failure is wrapped in IllegalStateException and ends
 * the thread.
 */
package garteto.request;

import org.json.JSONObject;

/**
 * Hands the JSON to SessionUpdater.handleAppExtResponse on its own thread.
 */
class JsonSaveThread extends Thread
{
	final AppExtensionLoader owner;
    private final JSONObject json;

    JsonSaveThread(AppExtensionLoader appextensionloader, JSONObject jsonobject)
    {
        super();
        owner = appextensionloader;
        json = jsonobject;
    }

    @Override
    public void run()
    {
        SessionUpdater sessionupdater = new SessionUpdater();
        try
        {
            sessionupdater.handleAppExtResponse(json);
        }
        catch (Exception exception)
        {
            // Every exception is wrapped, so the thread dies through its uncaught-exception
            // handler rather than returning quietly.
            throw new IllegalStateException(exception);
        }
        return;
    }
}
