/*
 * Runnable that fills the item edit form once loading is done. A null item closes the screen with
 * a toast. Otherwise it shows the location, tags, description and publish choice, starts the image
 * load, and finally dismisses the progress dialog.
 */
package com.taldetor.android.gallery.activity;

import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taldetor.android.api.model.UserLocation;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PopulateItemEditRunnable implements Runnable {
    final GalleryItemEditActivity activity;

    PopulateItemEditRunnable(GalleryItemEditActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void run() {
        // With no item there is nothing to show, so the dialog is closed first and the screen then
        // finishes.
        if (this.activity.item == null) {
            DialogUtils.dismissDialog(this.activity.activity, this.activity.progressDialog);
            ToastUtils.showToast(this.activity.activity, 2131231056);
            this.activity.finish();
            return;
        }
        this.activity.locationJson = this.activity.item.getLocation();
        // A stored location is parsed and formatted. Only a non-empty result updates the label and
        // the button background, so an empty format leaves both untouched.
        if (this.activity.locationJson != null) {
            try {
                UserLocation location = new UserLocation(this.activity.locationJson);
                String locationStr = this.activity.formatLocation(location);
                if (!locationStr.equals("")) {
                    ((TextView) this.activity.findViewById(2131493361)).setText(locationStr);
                    ((Button) this.activity.findViewById(2131493362)).setBackgroundResource(2130837867);
                }
            } catch (JSONException e) {
                // When parsing fails, the button gets a different background and the label is left
                // as it was.
                e.printStackTrace();
                ((Button) this.activity.findViewById(2131493362)).setBackgroundResource(2130837866);
            }
        } else {
            // A missing location is replaced by an empty object, so later code always finds a
            // non-null locationJson.
            this.activity.locationJson = new JSONObject();
        }
        // The tag string is stored before updateTagsView is called so that the view can draw from
        // it.
        this.activity.tags = this.activity.item.getTagString();
        this.activity.updateTagsView();
        ((TextView) this.activity.findViewById(2131493355)).setText(this.activity.item.getDesc());
        // A publish value of 1 selects one radio button; any other value, such as 0 or 2, selects
        // the other.
        if (this.activity.item.getPublish() == 1) {
            ((RadioGroup) this.activity.findViewById(2131493365)).check(2131493366);
        } else {
            ((RadioGroup) this.activity.findViewById(2131493365)).check(2131493367);
        }
        this.activity.loadImage();
        // The dialog is dismissed last, after the image load has been started.
        DialogUtils.dismissDialog(this.activity.activity, this.activity.progressDialog);
    }
}
