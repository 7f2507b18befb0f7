package com.taldetor.android.api.activity;

import android.app.Activity;
import android.os.Bundle;

import garteto.request.SessionManager;

/**
 * Makes the Facebook profile picture of the user in the "userId" extra the session user's avatar:
 * ProfilePictureThread sends its URL to the server, then the screen closes with RESULT_OK, or with
 * RESULT_CANCELED if the request fails.
 */
public class GetFacebookProfilePicture extends Activity
{
    String pictureUrl;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The t parameter makes each picture URL differ, as in ProfileSettingsActivity.
        pictureUrl = "http://graph.facebook.com/" + getIntent().getStringExtra("userId") + "/picture?t=" + System.currentTimeMillis();
        new ProfilePictureThread(this).start();
    }

    /**
     * Shows the picture as the avatar at once; the server's reply then stores it.
     */
    final void prepare(String url)
    {
        SessionManager.getInstance().getUser().setAvatar(url);
    }
}
