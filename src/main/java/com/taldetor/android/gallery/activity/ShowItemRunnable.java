/*
 * Runnable that shows the sharing helper's info dialog over an activity reached through two owner
 * links from a filter listener.
 */
package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

class ShowItemRunnable implements Runnable {
    final FilterCheckedChangeListener owner;

    ShowItemRunnable(FilterCheckedChangeListener this_owner) {
        this.owner = this_owner;
    }

    @Override
    public void run() {
        SharingHelper.showInfoDialog(this.owner.owner.activity);
    }
}
