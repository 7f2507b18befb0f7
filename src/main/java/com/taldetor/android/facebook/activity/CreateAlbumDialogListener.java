/*
 * Dialog button handler that reads the album name and description fields when pressed and passes
 * both to the chooser's createAlbum.
 */
package com.taldetor.android.facebook.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class CreateAlbumDialogListener implements DialogInterface.OnClickListener
{
    final FacebookChooseAlbumActivity activity;
    private final EditText nameField;
    private final EditText descriptionField;
    
    CreateAlbumDialogListener(FacebookChooseAlbumActivity activity, EditText nameField, EditText descriptionField) {
        this.activity = activity;
        this.nameField = nameField;
        this.descriptionField = descriptionField;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The text is read at click time, not when the listener is built, so whatever was typed
        // last is used; empty fields pass empty strings.
        final String albumName = nameField.getText().toString();
        final String albumDescription = descriptionField.getText().toString();

        activity.createAlbum(albumName, albumDescription);
    }
}
