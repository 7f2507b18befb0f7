package com.taldetor.android.api.activity;

import garteto.social.SocialHelper;

class CreateMemboxTask implements Runnable {
    final CreateMemboxActivity activity;
    
    CreateMemboxTask(CreateMemboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows SocialHelper's info dialog over the create screen.
        SocialHelper.showInfoDialog(activity);
    }
}
