/*
 * Turns a random-friends response into a save request, or retries after a failure. On success it
 * reads the response from target through a reflected getter and collects each friend's "friendId".
 * It passes that list to a UserSearchController whose replies go to FriendSearchCallback. On
 * failure it closes the progress dialog and runs a RetryTask once after three seconds.
 */
package com.taldetor.android.api.activity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import com.taldetor.android.ActionCallback;

import garteto.util.DialogUtils;
import garteto.request.UserSearchController;

class RandomFriendsCallback implements ActionCallback {
    final FindFriendsActivity activity;
    private final Class targetClass;
    private final Object target;
    
    RandomFriendsCallback(FindFriendsActivity activity, Class targetClass, Object target) {
        this.activity = activity;
        this.targetClass = targetClass;
        this.target = target;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            // The response getter is resolved reflectively on the target object
            Method getResponse = targetClass.getDeclaredMethod("getRandomFriendsResponse");
            JSONObject response = (JSONObject) getResponse.invoke(target);
            JSONArray array = response.getJSONArray("friends");
            ArrayList<String> friendPubIds = new ArrayList<String>();
            // Example: {"friends":[{"friendId":"a1"},{"friendId":"b2"}]} gives ["a1","b2"]. A
            // missing key throws JSONException, which is printed, and nothing is saved.
            for (int i = 0; i < array.length(); i++) {
                friendPubIds.add(array.getJSONObject(i).getString("friendId"));
            }
            UserSearchController controller = new UserSearchController(new FriendSearchCallback(this));
            controller.saveUsers(friendPubIds, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object result) {
        DialogUtils.dismissDialog(activity.context, activity.progressDialog);
        final Timer timer = new Timer();
        final RetryTask retryTask = new RetryTask(this);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    retryTask.run();
                } finally {
                    // Cancelling in finally ends the timer's thread even if the retry throws; the
                    // retry runs on that timer thread, not the UI thread.
                    timer.cancel();
                }
            }
        }, 3000L);
    }
}
