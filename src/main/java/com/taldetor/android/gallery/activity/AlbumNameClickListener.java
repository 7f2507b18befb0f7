/*
 * On click, reads the text typed into the EditText the activity finds by resource id and asks the
 * activity to create an album with that name.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.EditText;

/*default*/ class AlbumNameClickListener implements View.OnClickListener {
    final GalleryChooseAlbumActivity activity;

    /*default*/ AlbumNameClickListener(GalleryChooseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText albumNameET = (EditText) activity.findViewById(2131493469);
        activity.createAlbum(albumNameET.getText().toString());
    }
}
