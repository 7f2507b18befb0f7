/*
 * After each change it copies the field's text into the edit screen's name. The two other
 * callbacks are empty.
 */
package com.taldetor.android.gallery.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the description typed for the edited item.
 */
class DescriptionTextWatcher implements TextWatcher {
    final GalleryItemEditActivity activity;

    DescriptionTextWatcher(GalleryItemEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text replaces name each time, so clearing the field leaves an empty string,
        // not null.
        activity.name = s.toString();
    }
}
