/*
 * Interprets the reply body of a wall post for the screen's activity, and ignores it if that
 * activity is already finishing. An error object picks the result by its message text. A reply
 * without one is parsed again for its post id, may also post to picsin and record an action, and
 * then ends the activity.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.content.Intent;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.Util;

import garteto.social.FeatureFlags;
import garteto.request.SessionManager;
import garteto.util.ActionRecorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the wall-post reply on the activity. It ends the activity with OK only on success and
 * with CANCELED on any error object or unreadable reply.
 */
class WallPostResponseRunnable implements Runnable {
    final WallPostScreen screen;
    private final String responseBody;

    WallPostResponseRunnable(WallPostScreen screen, String responseBody) {
        this.screen = screen;
        this.responseBody = responseBody;
    }
    
    @Override
    public void run() {
        try {
            // When the activity is already finishing, the reply is dropped and no result is set.
            if (!screen.activity.isFinishing()) {
                String postId;
                JSONObject json = new JSONObject(this.responseBody);
                if (json.has("error")) {
                    // Messages are matched by substring, in this order: "User not visible" returns
                    // a localized message, "limit reached" returns the service's own message, and
                    // anything else returns CANCELED with no extra. An error value that is not an
                    // object throws JSONException and ends with CANCELED.
                    String errorMessage = json.getJSONObject("error").getString("message");
                    if (errorMessage.contains("User not visible")) {
                        Intent intent = new Intent();
                        intent.putExtra("errorMessage", screen.activity.getString(R.string.fb_wall_error_user_not_visible));
                        screen.activity.setResult(Activity.RESULT_CANCELED, intent);
                        screen.activity.finish();
                    } else if (errorMessage.contains("limit reached")) {
                        Intent intent = new Intent();
                        intent.putExtra("errorMessage", errorMessage);
                        screen.activity.setResult(Activity.RESULT_CANCELED, intent);
                        screen.activity.finish();
                    } else {
                        // Access-token messages end like the other unmatched errors, with CANCELED
                        // and no message.
                        if (errorMessage.contains("validating access token") || errorMessage.contains("Invalid access token")) {
                            screen.activity.setResult(Activity.RESULT_CANCELED);
                            screen.activity.finish();
                        }
    
                        screen.activity.setResult(Activity.RESULT_CANCELED);
                        screen.activity.finish();
                    }
                } else {
                    // The body is parsed a second time with Util.parseJson, which can throw
                    // FacebookException; a reply without an id throws JSONException, and both end
                    // with CANCELED.
                    postId = Util.parseJson(this.responseBody).getString("id");
                    Logger.debug(FacebookWallPostActivity.logTag, "wall post is success : postId = " + postId);
    
                    // The post is also sent to Picsin only when the session user is logged in and
                    // the wall checkbox is checked.
                    if (SessionManager.getInstance().getUser().isLoggedIn()) {
                        // Only the session user's login state and this checkbox are checked before
                        // postToPicsin.
                        if (screen.activity.wallCheckBox.isChecked()) {
                            screen.activity.postToPicsin();
                        }
                    }
    
                    // post_fb_wall is recorded only when FeatureFlags.isEnabled is true, and
                    // before the result is set.
                    if (FeatureFlags.isEnabled()) {
                        ActionRecorder.record("post_fb_wall", screen.activity, 5, R.string.fb_post_review_title, R.string.fb_post_review_message);
                    }
                    screen.activity.setResult(Activity.RESULT_OK);
                    screen.activity.finish();
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
            screen.activity.setResult(Activity.RESULT_CANCELED);
            screen.activity.finish();
        } catch (FacebookException e) {
            e.printStackTrace();
            screen.activity.setResult(Activity.RESULT_CANCELED);
            screen.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            screen.activity.setResult(Activity.RESULT_CANCELED);
            screen.activity.finish();
        }
    }
}
