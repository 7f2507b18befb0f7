package com.taldetor.android.gallery.activity;

import garteto.membox.GalleryApi;
import garteto.request.SessionManager;
import garteto.util.DialogUtils;

/**
 * Deletes the shown item, which must be the session user's. Once it is gone the screen closes
 * with 4540, the result of a changed item; otherwise an error shows and the screen closes.
 */
class ItemDeleteThread extends Thread {
    final GalleryItemActivity activity;

    ItemDeleteThread(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean deleted = GalleryApi.deleteItem(activity.itemId, SessionManager.getInstance().getUser().getId().intValue());
        if (deleted) {
            DialogUtils.dismissDialog(activity, activity.progressDialog);
            activity.setResult(4540);
            activity.finish();
        } else {
            activity.runOnUiThread(new ItemFinishRunnable(activity));
        }
    }
}
