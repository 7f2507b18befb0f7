/*
 * Runnable that gives the gallery a fresh thumbnail adapter with an empty list, then tells the tag
 * adapter to redraw.
 */
package com.taldetor.android.gallery.activity;

import java.util.ArrayList;

class SetAdapterRunnable implements Runnable {
    final GalleryUserRegistrationThread holder;

    SetAdapterRunnable(GalleryUserRegistrationThread holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.view.gallery.setAdapter(new GalleryThumbAdapter(this.holder.view, this.holder.view.getContext(), 0,
            new ArrayList()));
        holder.view.tagsAdapter.notifyDataSetChanged();

    }

}
