/*
 * Click handler that reloads the public profile by calling loadUserProfile on the activity it was
 * built with.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    
    final UserPublicProfileActivity activity;
    
    ReloadClickListener(UserPublicProfileActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadUserProfile();
    }
}
