package com.taldetor.android.api.activity;

import garteto.sharing.SharingHelper;

class CreateMemboxTask implements Runnable {
    final CreateMemboxActivity activity;
    
    CreateMemboxTask(CreateMemboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows SharingHelper's info dialog over the create screen.
        SharingHelper.showInfoDialog(activity);
    }
}
