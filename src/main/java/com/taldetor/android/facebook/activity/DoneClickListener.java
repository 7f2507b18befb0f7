/*
 * Ends the tag photo screen with RESULT_OK and returns the current photoTags as a string extra
 * named photoTags.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final FacebookTagPhotoActivity activity;

    DoneClickListener(FacebookTagPhotoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // setResult comes before finish so the caller gets this intent; UploadToFacebookActivity
        // reads the photoTags extra when the result arrives under request code 4.
        Intent returnData = new Intent();
        returnData.putExtra("photoTags", activity.photoTags.toString());
        activity.setResult(Activity.RESULT_OK, returnData);

        activity.finish();
    }
}
