/*
 * Decides, off the main thread, what the OAuth activity does next. If the activity reports the
 * user as authenticated, an "auth" action ends it with RESULT_OK and a "post" action sends the
 * tweet. Otherwise the activity starts its Twitter authentication flow.
 */
package com.taldetor.android.twitter;

import android.app.Activity;

import com.taldetor.android.Logger;

import garteto.util.ReflectionUtils;

class TwitterAuthCheckThread extends Thread {
    final TwitterOAuthActivity activity;

    TwitterAuthCheckThread(TwitterOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        Logger.debug(TwitterOAuthActivity.LOG_TAG, new Object[]{"API version is : " + ReflectionUtils.getSdkInt()});

        if (activity.isUserAuthenticated()) {

            Logger.debug(TwitterOAuthActivity.LOG_TAG, new Object[]{"user is authenticated: calling initTwitter();"});
            
            // Any action other than "auth" or "post" leaves the activity as it is.
            if (activity.action.equals("auth")) {
                
                // auth mode
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                
            } else if (activity.action.equals("post")) {
                
                // post mode
               activity.postTweet();
            }
            
        } else {
            // Twitter authentication process
            Logger.debug(TwitterOAuthActivity.LOG_TAG, new Object[]{"user is not authenticated."});
            
            activity.initTwitter();
        }

    }
}
