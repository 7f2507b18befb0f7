/*
 * Runnable that, when its flag is true, calls the page's itemLiked script with the item id, for
 * example "javascript:itemLiked(42)". When the flag is false it does nothing.
 */
package com.taldetor.android.gallery.activity;

class ItemLikedRunnable implements Runnable {
    final FollowUserThread owner;
    private final boolean liked;
    private final int itemId;

    ItemLikedRunnable(FollowUserThread this_owner, boolean z, int i) {
        this.owner = this_owner;
        this.liked = z;
        this.itemId = i;
    }

    @Override
    public void run() {
        if (this.liked) {
            this.owner.activity.webView.loadUrl("javascript:itemLiked(" + this.itemId + ")");
        }
    }
}
