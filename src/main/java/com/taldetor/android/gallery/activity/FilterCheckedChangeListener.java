/*
 * Handles a checkbox toggle on one row of the upload post-to list, where state.getPosition() picks
 * the sharing target. With no network and an unchecked state, the toggle is undone and a notice is
 * queued on the UI thread. Otherwise a checked state stores the new flag on the activity and
 * rebinds the row, while an unchecked one starts that target's authorization flow instead.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.util.NetworkUtils;

/*default*/ class FilterCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Adapter whose activity holds the shared post flags and Facebook accounts; its bindRow
     * redraws a row after a flag changes.
     */
    final UploadPostToAdapter owner;
    private final PostToTarget state;
    private final CheckBox checkBox;
    private final int position;
    private final View itemView;

    /*default*/ FilterCheckedChangeListener(UploadPostToAdapter owner, PostToTarget state, CheckBox checkBox, int position, View itemView) {
        this.owner = owner;
        this.state = state;
        this.checkBox = checkBox;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        // Only an offline toggle on an unchecked state is blocked; a checked one can still change
        // offline.
        if (!NetworkUtils.isNetworkAvailable(owner.activity) && !state.isChecked()) {
            checkBox.setChecked(false);
            owner.activity.runOnUiThread(new ShowItemRunnable(this));
        } else {
            // Set before the switch, so case 0 indexes accounts by this row's position.
            owner.activity.selectedIndex = position;

            // By the auth method each case calls, positions 0 to 4 are Facebook, Picasa, Twitter,
            // Dropbox and Flickr; any other position only sets selectedIndex.
            switch (state.getPosition()) {
                default:
                    break;
                case 0:
                    if (state.isChecked()) {
                        // The flag is written under a "checked" key on the account JSON at
                        // selectedIndex; with null or empty accounts nothing is stored.
                        if (owner.activity.accounts != null && owner.activity.accounts.length() > 0) {
                            try {
                                ((JSONObject) owner.activity.accounts.get(owner.activity.selectedIndex)).put("checked", flag);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            checkBox.setChecked(flag);
                        }
                    } else {
                        owner.activity.startFacebookAuth();
                    }
                    break;
                case 1:
                    if (state.isChecked()) {
                        owner.activity.postToPicasa = flag;
                        owner.bindRow(position, itemView);
                    } else {
                        owner.activity.startPicasaAuth();
                    }
                    break;
                case 2:
                    if (state.isChecked()) {
                        owner.activity.postToTwitter = flag;
                        owner.bindRow(position, itemView);
                    } else {
                        owner.activity.startTwitterAuth();
                    }
                    break;
                case 3:
                    if (state.isChecked()) {
                        owner.activity.postToDropbox = flag;
                        owner.bindRow(position, itemView);
                    } else {
                        owner.activity.startDropboxAuth();
                    }
                    break;
                case 4:
                    if (state.isChecked()) {
                        owner.activity.postToFlickr = flag;
                        owner.bindRow(position, itemView);
                    } else {
                        owner.activity.startFlickrAuth();
                    }
                    break;
            }
        }
    }
}
