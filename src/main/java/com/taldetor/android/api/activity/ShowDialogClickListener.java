package com.taldetor.android.api.activity;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    
    final UserPublicProfileActivity activity;
    
    ShowDialogClickListener(UserPublicProfileActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        // Once the user is banned, taps do nothing; otherwise the ban dialog (1) is shown.
        if (!this.activity.isBlocked)
            this.activity.showDialog(1);
    }
}
