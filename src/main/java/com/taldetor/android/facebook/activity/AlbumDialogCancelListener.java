/*
 * Closes the album chooser's flow when its dialog is cancelled, by finishing whatever activity the
 * chooser's own activity field refers to, then logging the cancel.
 */
package com.taldetor.android.facebook.activity;

import android.content.DialogInterface;

import com.taldetor.android.Logger;

class AlbumDialogCancelListener implements DialogInterface.OnCancelListener
{
    final FacebookChooseAlbumActivity activity;
    
    AlbumDialogCancelListener(FacebookChooseAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.activity.finish();
        Logger.debug("init fb upload view canceled");
    }
}
