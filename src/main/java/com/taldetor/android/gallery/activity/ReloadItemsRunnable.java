/*
 * Runnable that reloads the item on the owning share thread's activity, but only when built with a
 * true flag.
 */
package com.taldetor.android.gallery.activity;

class ReloadItemsRunnable implements Runnable {
    final ItemSocialShareThread owner;
    private final boolean reload;

    ReloadItemsRunnable(ItemSocialShareThread this_owner, boolean z) {
        this.owner = this_owner;
        this.reload = z;
    }

    @Override
    public void run() {
        if (this.reload) {
            this.owner.activity.reloadItem(true);
        }
    }
}
