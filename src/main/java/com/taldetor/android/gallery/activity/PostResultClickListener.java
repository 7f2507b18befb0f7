/*
 * Click handler that finishes the post-to screen with RESULT_OK. It returns the chosen targets as
 * boolean extras on the activity's own launch intent, plus the Facebook account list as JSON text.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/*default*/ class PostResultClickListener implements View.OnClickListener {
    final GalleryUploadPostToActivity activity;

    /*default*/ PostResultClickListener(GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike the other four flags, the Facebook flag is derived from hasCheckedAccount rather
        // than stored.
        boolean postToFacebook = activity.hasCheckedAccount();
        Intent textEntryIntent = activity.getIntent();
        textEntryIntent.putExtra("postToTwitter", activity.postToTwitter);
        textEntryIntent.putExtra("postToDropbox", activity.postToDropbox);
        textEntryIntent.putExtra("postToPicasa", activity.postToPicasa);
        textEntryIntent.putExtra("postToFlickr", activity.postToFlickr);
        textEntryIntent.putExtra("postToFacebook", postToFacebook);

        // A null accounts array is sent as "[]".
        textEntryIntent.putExtra("fbAccountStr", activity.accounts == null ? "[]" : activity.accounts.toString());

        activity.setResult(Activity.RESULT_OK, textEntryIntent);
        activity.finish();
    }
}
