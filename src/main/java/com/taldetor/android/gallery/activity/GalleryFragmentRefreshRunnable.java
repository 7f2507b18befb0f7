/*
 * When run, tells the activity reached through the held task to apply its content with the flag
 * false; it makes that one call and keeps no other state.
 */
package com.taldetor.android.gallery.activity;

class GalleryFragmentRefreshRunnable implements Runnable {
    final LoadPreferencesTask holder;

    GalleryFragmentRefreshRunnable(LoadPreferencesTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.activity.applySafeContent(false);
    }
}
