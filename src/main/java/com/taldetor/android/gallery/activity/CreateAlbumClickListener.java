/*
 * Dialog button handler that asks the choose-album screen to create an album named from an edit
 * field.
 */
package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class CreateAlbumClickListener implements DialogInterface.OnClickListener {
    final GalleryChooseAlbumActivity activity;
    private final EditText text;

    CreateAlbumClickListener(GalleryChooseAlbumActivity this_activity, EditText editText) {
        this.activity = this_activity;
        this.text = editText;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The text is read at click time, not at construction, so the name is whatever the user
        // last typed. An empty name is passed on unchanged.
        String albumName = this.text.getText().toString();
        this.activity.createAlbum(albumName);
    }
}
