/*
 * Gives the page in activity.webView access to membox item paging, item navigation, deletion,
 * logging and progress-dialog control. Paging state lives on the activity. getMoreMemboxItems
 * advances offset and sets loadingMore, then getMemboxItemRequestParams builds a
 * requestMemboxItems script call and loads it into the web view. Both loading methods check
 * connectivity first and post an error dialog instead when it is missing.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;

import com.taldetor.android.NoProGuard;
import com.taldetor.android.Logger;

import garteto.util.DialogUtils;
import garteto.util.FileSaver;
import garteto.util.NetworkUtils;
import garteto.request.SessionManager;

// Methods of this class are called by name from the page's JavaScript
class MemboxItemsJsBridge implements NoProGuard {
    final MemboxItemsActivity activity;
    
    MemboxItemsJsBridge(MemboxItemsActivity activity) {
        this.activity = activity;
    }

    public void getMoreMemboxItems() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.runOnUiThread(new ErrorDialogRunnable(this));
        } else {
            // The offset moves up by one page before the request is made, and loadingMore is set
            // to true; nothing in this class sets it back.
            activity.offset += 60;
            activity.loadingMore = true;
            getMemboxItemRequestParams();
        }
    }

    public void getMemboxItemRequestParams() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            DialogUtils.dismissDialog(activity, activity.progressDialog);
            activity.runOnUiThread(new ErrorDialogRunnable2(this));
        } else {
            FileSaver.checkSpace(activity, 10L);
            boolean isFavoriteMembox = false;

            // Ids are compared through intValue because == on two Integer objects compares
            // references. The owner check needs a non-null owner; otherwise membership of userId
            // decides.
            if (activity.membox.getUser() != null && activity.membox.getUser().getId().intValue() == SessionManager.getInstance().getUser().getId().intValue()) {
                isFavoriteMembox = true;
            } else if (activity.hasMember(activity.userId.intValue())) {
                isFavoriteMembox = true;
            }

            // The page size of 60 sent here must match the offset step in getMoreMemboxItems.
            // itemWidth is cut to an int, so 120.7 becomes 120.
            // The page calls in on its bridge thread, so the script runs from the UI thread.
            final String script = "javascript:requestMemboxItems('" + String.valueOf(activity.memboxId) + "','" + String.valueOf(activity.userId) + "'," + isFavoriteMembox
                    + ",'membox','" + String.valueOf(60) + "'," + activity.loadingMore + "," + (int) activity.itemWidth + ");";
            // Example: memboxId 42, userId 7, a favorite membox, loadingMore false and itemWidth
            // 95.0 give javascript:requestMemboxItems('42','7',true,'membox','60',false,95);
            activity.runOnUiThread(new Runnable() { public void run() { activity.webView.loadUrl(script); } });
            // The progress dialog is closed as soon as the script is posted, not when the page has
            // finished loading the items.
            DialogUtils.dismissDialog(activity, activity.progressDialog);
        }
    }

    public void openMemboxItem(int memboxId) {
        Intent intent = activity.getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The target is named by a string, so renaming that activity is not caught at compile
        // time; setFlags replaces any flags the reused intent already carried.
        intent.setClassName(activity.getPackageName(), "com.taldetor.android.gallery.activity.GalleryItemActivity");
        intent.putExtra("itemId", memboxId);
        activity.startActivityForResult(intent, 4539);
    }

    public void deleteItemFromMembox(int itemId) {
        // Stores the id before dialog 1 is shown on the UI thread.
        activity.itemToDelete = itemId;
        activity.runOnUiThread(new Runnable() { public void run() { activity.showDialog(1); } });
    }

    public void log(String logText) {
        // Page messages use the activity's tag with a WEB_LOG suffix, which sets them apart from
        // native log lines.
        Logger.debugWithTag(activity.logTag + "WEB_LOG--  ", logText);
    }

    public void showDialog() {
        DialogUtils.showDialog(activity, activity.progressDialog);
    }

    public void removeDialog() {
        DialogUtils.dismissDialog(activity, activity.progressDialog);
    }

    public void setPopupVisibility(boolean visibility) {
        // Only records the flag; nothing in this class changes the UI from it.
        activity.popupVisible = visibility;
    }

    public String getServerUrl() {
        return "http://gallery.example/";
    }
}
