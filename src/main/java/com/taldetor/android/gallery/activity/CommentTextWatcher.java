package com.taldetor.android.gallery.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps what is typed in a screen's text field: the comment on an item, or the caption of an
 * upload.
 */
class CommentTextWatcher implements TextWatcher {
    private final GalleryItemActivity itemActivity;
    private final GalleryUploadActivity uploadActivity;

    CommentTextWatcher(GalleryItemActivity activity) {
        this.itemActivity = activity;
        this.uploadActivity = null;
    }

    CommentTextWatcher(GalleryUploadActivity activity) {
        this.itemActivity = null;
        this.uploadActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (itemActivity != null)
            itemActivity.commentText = s.toString();
        else
            uploadActivity.caption = s.toString();
    }
}
