/*
 * Runnable that turns a wall-post response body into the activity's result and finishes the
 * activity. An "error" object gives RESULT_CANCELED, and a body with an id gives RESULT_OK after
 * logging the post id. If parsing fails, the activity finishes without a result being set here, so
 * the caller gets the platform default RESULT_CANCELED unless one was set earlier.
 */
package garteto.facebook;

import android.app.Activity;
import android.content.Intent;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.Util;

import org.json.JSONException;
import org.json.JSONObject;

class WallPostResultRunnable implements Runnable {
    final FriendCallback owner;
    /**
     * Raw response body; it is parsed twice, once as JSONObject and once through Util.parseJson.
     */
    private final String responseBody;

    WallPostResultRunnable(FriendCallback friendCallback, String str) {
        this.owner = friendCallback;
        this.responseBody = str;
    }

    @Override
    public void run() {
        try {
            // If the activity is already finishing, nothing is set and finish is not called again.
            if (!this.owner.owner.getActivity().isFinishing()) {
                JSONObject jsonResult = new JSONObject(this.responseBody);
                // "limit reached" returns RESULT_CANCELED with the message as an extra. Any other
                // error, access-token errors included, returns RESULT_CANCELED without it.
                if (jsonResult.has("error")) {
                    String errorMessage = jsonResult.getJSONObject("error").getString("message");
                    if (errorMessage.contains("limit reached")) {
                        Intent intent = new Intent();
                        intent.putExtra("errorMessage", errorMessage);
                        this.owner.owner.getActivity().setResult(Activity.RESULT_CANCELED, intent);
                        this.owner.owner.getActivity().finish();
                    }
                    else {
                        this.owner.owner.getActivity().setResult(Activity.RESULT_CANCELED);
                        this.owner.owner.getActivity().finish();
                        return;
                    }
                    return;
                }
                // The body is parsed again here, which can throw FacebookException. Only after
                // that log succeeds is RESULT_OK set.
                Logger.debug("FacebookControllerActivity", "wall post is success : postId = " + Util.parseJson(this.responseBody).getString("id"));
                this.owner.owner.getActivity().setResult(Activity.RESULT_OK);
                this.owner.owner.getActivity().finish();
            }
        } catch (JSONException e) {
            // Reached when the body is not JSON or "error" lacks "message".
            e.printStackTrace();
            this.owner.owner.getActivity().finish();
        } catch (FacebookException e2) {
            e2.printStackTrace();
            this.owner.owner.getActivity().finish();
        }
    }
}
