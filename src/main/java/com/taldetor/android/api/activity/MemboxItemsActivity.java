/*
 * Shows one membox's photos in a WebView page whose JavaScript reaches the activity through a
 * bridge object named "obj". onCreate reads memboxId and userId from the intent, builds a
 * cancelable progress dialog and calls loadMembox. loadMembox fetches the membox on a worker
 * thread into the shared membox field, then hands the redraw to MemboxPageRefreshRunnable on the
 * UI thread. Removing a photo goes through dialog 1, whose OK button calls removeItem with
 * itemToDelete and ends in another loadMembox. The owner's management screen is started with
 * request code 2, and its result either closes this screen or reloads it.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.api.model.User;

import garteto.membox.MemboxApi;
import garteto.model.Album;
import garteto.model.AlbumMember;
import garteto.request.SessionManager;
import garteto.sharing.SharingHelper;
import garteto.util.DialogUtils;
import garteto.util.WindowUtils;

/**
 * The photos of one membox ("memboxId", owned by "userId"), shown by the page
 * html/membox_items.html through MemboxItemsJsBridge. The owner opens the membox's management
 * from the header; owner and contributors may remove photos.
 */
public class MemboxItemsActivity extends Activity
{
    final String logTag = MemboxItemsActivity.class.getSimpleName() + " - ";
    Album membox;
    Integer memboxId;
    Integer userId;
    /**
     * Paging state: loadMembox resets offset to 0 and loadingMore to false on each successful
     * load.
     */
    int offset = 0;
    boolean loadingMore = false;
    boolean loadPending = true;
    float itemWidth;
    WebView webView;
    ProgressDialog progressDialog;
    /**
     * The item id removeItem receives when OK is tapped in dialog 1; it must be set before that
     * dialog is shown.
     */
    int itemToDelete;
    boolean popupVisible = false;
    int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Both window requests come before super.onCreate and setContentView, because Android
        // accepts window features only before content is set.
        WindowUtils.setFullscreen(this);
        WindowUtils.requestNoTitle(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.si_ui_profile_membox_items_layout);
        // A missing extra gives -1, which is passed on to MemboxApi unchanged.
        memboxId = Integer.valueOf(getIntent().getIntExtra("memboxId", -1));
        userId = Integer.valueOf(getIntent().getIntExtra("userId", -1));
        // Three photos to a row, in the page's CSS pixels.
        itemWidth = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density / 3;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        // Cancelling only hides the dialog; the worker thread started by loadMembox keeps running.
        progressDialog.setCancelable(true);

        webView = (WebView) findViewById(R.id.membox_items_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new MemboxItemsJsBridge(this), "obj");
        // Taps before the membox has loaded, or from anyone but the owner, are ignored by
        // openManage.
        findViewById(R.id.membox_page_contributor_bar).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                openManage();
            }
        });
        loadMembox();
    }

    /**
     * Loads the membox on a worker thread; the header and the page follow on the UI thread.
     */
    final void loadMembox()
    {
        DialogUtils.showDialog(this, progressDialog);
        new Thread()
        {
            public void run()
            {
                // Written on the worker thread and read on the UI thread by isOwner, hasMember and
                // openManage.
                membox = MemboxApi.getMembox(memboxId, userId);
                // On failure membox stays null, so the header bar does nothing and no refresh
                // runs.
                if (membox == null) {
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            DialogUtils.dismissDialog(MemboxItemsActivity.this, progressDialog);
                            SharingHelper.showInfoDialog(MemboxItemsActivity.this);
                        }
                    });
                } else {
                    // Paging restarts from the first item before the page is redrawn.
                    offset = 0;
                    loadingMore = false;
                    runOnUiThread(new MemboxPageRefreshRunnable(MemboxItemsActivity.this));
                }
            }
        }.start();
    }

    /**
     * A member sees the membox among their favourites.
     */
    final boolean hasMember(int id)
    {
        // Requires a loaded membox. Id 42 matches a member whose userId is 42 or whose own id is
        // 42.
        for (AlbumMember member : (Iterable<AlbumMember>) membox.getMembers()) {
            if (member.getUserId() == id || member.getId() != null && member.getId().intValue() == id)
                return true;
        }
        return false;
    }

    final boolean isOwner()
    {
        // False when the membox has no owner; the session must hold a user with an id.
        return membox.getUser() != null && membox.getUser().getId().intValue() == SessionManager.getInstance().getUser().getId().intValue();
    }

    /**
     * The owner's name under the title; a tap opens their profile.
     */
    final void showOwner(User owner)
    {
        TextView ownerView = (TextView) findViewById(R.id.membox_page_owner);
        // Falls back to the username when the name is null.
        ownerView.setText(owner.getName() != null ? owner.getName() : owner.getUsername());
        ownerView.setOnClickListener(new MemboxUserClickListener(this, owner));
    }

    final void openManage()
    {
        if (membox == null || !isOwner())
            return;
        Intent intent = new Intent(this, MemboxManageActivity.class);
        intent.putExtra("memboxId", memboxId.intValue());
        intent.putExtra("userId", userId.intValue());
        // Request code 2 is the one onActivityResult checks.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 means the membox was deleted.
        if (requestCode == 2 && resultCode == 2) {
            // The membox no longer exists, so this screen reports OK to its caller and closes.
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Any other OK result from management reloads the membox to show its changes.
            loadMembox();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Only dialog 1, the remove confirmation, is built here.
        if (id != 1)
            return super.onCreateDialog(id);
        return new AlertDialog.Builder(this).setTitle(getString(R.string.membox_remove_item_title))
                .setNegativeButton(getString(R.string.cancel), new MemboxCancelListener(this))
                .setPositiveButton(getString(R.string.com_taldetor_android_label_ok), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // itemToDelete is read at click time, not when the dialog is built, so the
                        // one cached dialog serves every photo.
                        removeItem(itemToDelete);
                    }
                }).create();
    }

    final void removeItem(final int itemId)
    {
        DialogUtils.showDialog(this, progressDialog);
        new Thread()
        {
            public void run()
            {
                // The removal is made as the session's user, not the userId extra, and its outcome
                // is not checked before the reload.
                MemboxApi.removeItemFromMembox(memboxId.intValue(), SessionManager.getInstance().getUser().getId().intValue(), itemId);
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // Runs on the UI thread because loadMembox shows the progress dialog.
                        loadMembox();
                    }
                });
            }
        }.start();
    }
}
