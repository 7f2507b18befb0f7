/*
 * Runnable tied to an upload thread. When built with a true flag, it empties the comment box and
 * the stored comment text, then reloads the item. When the flag is false it does nothing.
 */
package com.taldetor.android.gallery.activity;

class ClearTextRunnable implements Runnable {
    final UserInfoUploadThread owner;
    private final boolean clear;

    ClearTextRunnable(UserInfoUploadThread this_owner, boolean z) {
        this.owner = this_owner;
        this.clear = z;
    }

    @Override
    public void run() {
        if (this.clear) {
            this.owner.activity.commentEdit.setText("");
            this.owner.activity.commentText = "";
            this.owner.activity.reloadItem(true);
        }
    }
}
