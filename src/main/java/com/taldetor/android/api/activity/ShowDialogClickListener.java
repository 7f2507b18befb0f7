package com.taldetor.android.api.activity;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    
    final UserPublicProfileActivity activity;
    
    ShowDialogClickListener(UserPublicProfileActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        // While dialogBlocked is set, taps do nothing; otherwise dialog 0 is shown.
        if (!this.activity.dialogBlocked)
            this.activity.showDialog(0);
    }
}
