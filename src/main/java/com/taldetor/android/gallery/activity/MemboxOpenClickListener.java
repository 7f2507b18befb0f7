/*
 * Click listener tied to one Album that logs an analytics event and opens the membox items screen
 * for that album and its owner.
 */
package com.taldetor.android.gallery.activity;

import android.content.Intent;
import android.view.View;

import garteto.model.Album;
import garteto.util.AnalyticsTracker;

class MemboxOpenClickListener implements View.OnClickListener {
    private final Album b;
    final GalleryItemActivity activity;

    MemboxOpenClickListener(GalleryItemActivity activity, Album membox) {
        this.activity = activity;
        this.b = membox;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.getInstance(activity).trackEvent("click", "membox_open_item", "membox", 1);
        // The activity's own intent is reused and retargeted, so any extras it already carries go
        // along to the new screen.
        Intent intent = activity.getIntent();
        intent.setFlags(67108864);
        // The target is named by class string, so no compile-time reference to that activity is
        // needed.
        intent.setClassName(activity.getPackageName(), "com.taldetor.android.api.activity.MemboxItemsActivity");
        intent.putExtra("memboxId", this.b.getId());
        intent.putExtra("userId", this.b.getUser().getId());
        // Started for a result with request code 3, so this activity's result handler receives
        // what the membox screen returns.
        activity.startActivityForResult(intent, 3);
    }
}
