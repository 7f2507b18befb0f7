/*
 * Comparator that orders item events by creation time, oldest first, and treats a pair as equal
 * when either time is missing.
 */
package com.taldetor.android.gallery.activity;

import java.util.Comparator;

import garteto.model.ItemEvent;

class ItemNameComparator implements Comparator {
    final GalleryItemActivity activity;

    ItemNameComparator(GalleryItemActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // Both arguments must be ItemEvent instances, or the casts throw.
        return compareByName((ItemEvent) arg0, (ItemEvent) arg1);
    }

    public int compareByName(ItemEvent item1, ItemEvent item2) {
        // A missing time on either side gives 0. For example, null compared with any date counts
        // as a tie.
        if (item1.getCreatedAt() == null || item2.getCreatedAt() == null) {
            return 0;
        }
        return item1.getCreatedAt().compareTo(item2.getCreatedAt());
    }
}
