/*
 * Click handler that asks the album chooser to show its managed dialog with id 46; that id has to
 * be one the chooser's dialog creation code builds.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;

class ShowAlbumDialogClickListener implements View.OnClickListener {
    final FacebookChooseAlbumActivity activity;
    
    ShowAlbumDialogClickListener(FacebookChooseAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showDialog(46);
    }
}
