/*
 * Reads the update fields of the session's UserProfile and shows them in an AlertDialog whose
 * every exit finishes this screen. Update opens the market page for the profile's package. Later,
 * offered only when the update is not forced, and a cancel just close the screen.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taldetor.android.api.model.UserProfile;

import garteto.request.SessionManager;

/**
 * The update offer SessionUpdater opens when the server names a newer version: the server's update
 * message, a button to the market page and, unless the update is forced, one to go on.
 */
public class UpdateAvailableActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final UserProfile appExt = SessionManager.getInstance().getAppExt();
        String message = appExt.getUpdateMessage() != null && !"".equals(appExt.getUpdateMessage()) ? appExt.getUpdateMessage() : "Update Available";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update " + getApplicationInfo().loadLabel(getPackageManager()));
        builder.setMessage(message);
        // A forced update makes the dialog non-cancelable, so back cannot dismiss it and Update is
        // the only way out.
        builder.setCancelable(!appExt.isUpdateForced());
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appExt.getMarketPackage())));
                finish();
            }
        });
        if (!appExt.isUpdateForced()) {
            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        // On a cancelable dialog, back cancels rather than clicks a button, so without this
        // listener the screen would stay open with no dialog.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }
}
