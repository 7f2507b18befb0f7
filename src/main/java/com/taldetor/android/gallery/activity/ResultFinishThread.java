/*
 * Background thread that asks the server for the current item and, if it belongs to the session
 * user, returns result code 4540 with the activity's intent and finishes.
 */
package com.taldetor.android.gallery.activity;

import garteto.membox.GalleryApi;
import garteto.exception.CodedException;
import garteto.request.SessionManager;
import garteto.util.DialogUtils;

class ResultFinishThread extends Thread {
    final GalleryItemActivity activity;

    ResultFinishThread(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean hasUserItem = false;
        try {
            // The item is fetched with all four flags false and its user id compared with the
            // session user's id.
            hasUserItem = GalleryApi.getItem2(activity.itemId, false, false, false, false).getUserId() == SessionManager.getInstance().getUser().getId().intValue();
            // The dialog is closed before acting on the answer; when the item is not the user's,
            // the activity simply stays open.
            DialogUtils.dismissDialog(activity, activity.progressDialog);

            if (hasUserItem) {
                activity.setResult(4540, activity.getIntent());
                activity.finish();
            }

        } catch (CodedException exception) {
            exception.printStackTrace();
            DialogUtils.dismissDialog(activity, activity.progressDialog);
            activity.runOnUiThread(new ShowErrorRunnable(this, exception));
        }

    }

}
