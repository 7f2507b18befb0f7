/*
 * Dialog button handler that turns a button press into a cancel of that dialog, so any cancel
 * listener set on the dialog runs as if the user backed out.
 */
package com.taldetor.android.facebook.activity;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener {
    final FacebookChooseAlbumActivity activity;

    DialogCancelClickListener(FacebookChooseAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
