/*
 * Runnable that tells the gallery view's tags adapter its data changed, so the tag list redraws.
 */
package com.taldetor.android.gallery.activity;

/*default*/ class TagsRefreshRunnable2 implements Runnable {
    final GalleryTagItemClickListener holder;

    /*default*/ TagsRefreshRunnable2(GalleryTagItemClickListener holder) {
        this.holder = holder;
    }

    public void run() {
        holder.view.tagsAdapter.notifyDataSetChanged();
    }
}
