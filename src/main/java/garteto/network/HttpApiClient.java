package garteto.network;

import android.os.Handler;
import android.os.Looper;

import com.taldetor.android.Logger;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends each Request through the HttpConnector to the one API URL. The connector posts a JSON
 * array, so every request travels as an envelope {id, path, method, params, data} and the reply
 * holds one element {id, status, data, message} per request. The owner of a request hears
 * onRequestStarted on the calling thread and onRequestFinished on the main thread.
 */
public class HttpApiClient {

    private static final String TAG = HttpApiClient.class.getSimpleName() + " - ";

    private final HttpConnector connector;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpApiClient(URL url, Properties properties) {
        try {
            this.connector = new HttpConnector(url.toURI(), properties);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        this.connector.setUsername(properties.getProperty("uid"));
        this.connector.setPassword(properties.getProperty("secret"));
    }

    public void execute(final Request request) {
        request.getOwner().onRequestStarted(request);
        request.markEnqueued();
        new Thread() {
            @Override
            public void run() {
                send(request);
                handler.post(new Runnable() {
                    public void run() {
                        request.getOwner().onRequestFinished(request);
                    }
                });
            }
        }.start();
    }

    /**
     * One request at a time: the connector holds a single connection.
     */
    synchronized void send(Request request) {
        request.markExecuting();
        try {
            JSONObject envelope = new JSONObject();
            envelope.put("id", request.getId());
            envelope.put("path", request.getUrl());
            envelope.put("method", request.getMethod().name());
            envelope.put("params", request.getResultJson());
            envelope.put("data", request.getErrorJson());
            JSONArray reply = connector.postJsonArray(connector.createPost(), new JSONArray().put(envelope));
            for (int i = 0; i < reply.length(); i++) {
                JSONObject item = reply.getJSONObject(i);
                if (item.optInt("id") == request.getId()) {
                    request.complete(new ApiResponse(item.optJSONObject("data"), item.optString("message", null), item.getInt("status"), request.getId()));
                    return;
                }
            }
            throw new IllegalStateException("No reply for request " + request.getId());
        } catch (Exception e) {
            Logger.debug(TAG, "send() - failed:", e);
            request.fail(e);
        }
    }
}
