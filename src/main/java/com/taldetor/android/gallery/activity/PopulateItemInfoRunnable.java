/*
 * Runnable that fills the item screen after a load. A null item closes the screen with a toast.
 * Otherwise it shows memboxes, refreshes the lists and view, decides whether the user can edit,
 * and sets the title and status text before dismissing the progress dialog.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import garteto.request.SessionManager;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class PopulateItemInfoRunnable implements Runnable {
    final GalleryItemActivity activity;

    PopulateItemInfoRunnable(GalleryItemActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void run() {
        if (this.activity.item == null) {
            DialogUtils.dismissDialog(this.activity, this.activity.progressDialog);
            ToastUtils.showToast(this.activity, 2131231056);
            this.activity.finish();
            return;
        }
        this.activity.showMemboxes();
        this.activity.reloadLists(false);
        this.activity.refreshView();
        // canEdit is reset first, so it becomes true only when the session user has an id equal to
        // the item owner's id.
        this.activity.canEdit = false;
        if (this.activity.item != null && SessionManager.getInstance().getUser().getId() != null && SessionManager.getInstance().getUser().getId().intValue() == this.activity.item.getOwner().getId()) {
            this.activity.canEdit = true;
        }
        // Only an exactly empty description hides the title. Any other value is shown.
        if ("".equals(this.activity.item.getDesc())) {
            this.activity.titleView.setVisibility(View.GONE);
        } else {
            this.activity.titleView.setText(this.activity.item.getDesc());
            this.activity.titleView.setVisibility(View.VISIBLE);
        }
        // visibility is 0 for publish 1 and 1 for any other value. For example, publish 0 on the
        // user's own item shows the status string.
        this.activity.visibility = (this.activity.item.getPublish() == 1 ? 0 : 1);
        if (this.activity.canEdit && this.activity.visibility == 1) {
            this.activity.statusText.setText(this.activity.getString(2131231367));
        } else {
            this.activity.statusText.setText("");
        }
        // The progress dialog closes only after the view has been fully updated.
        DialogUtils.dismissDialog(this.activity, this.activity.progressDialog);
    }
}
