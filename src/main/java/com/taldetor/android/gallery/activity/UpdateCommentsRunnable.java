/*
 * Runnable that rebuilds the item screen's comment list. It sets the count text, clears the
 * layout, adds a view for each comment with state 1 and then makes the layout visible.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import garteto.model.Comment;
import garteto.model.ItemEvent;

class UpdateCommentsRunnable implements Runnable {
    final GalleryItemActivity activity;
    private final ArrayList comments;

    UpdateCommentsRunnable(GalleryItemActivity this_activity, ArrayList arrayList) {
        this.activity = this_activity;
        this.comments = arrayList;
    }

    @Override
    public void run() {
        // The count covers every entry in the list, including those whose state is not 1 and are
        // therefore not drawn.
        this.activity.commentsView.setText("" + this.comments.size());
        this.activity.commentsLayout.removeAllViews();
        Iterator it = this.comments.iterator();
        while (it.hasNext()) {
            ItemEvent m = (ItemEvent) it.next();
            // Each entry with state 1 is cast to Comment, so such entries must be Comment
            // instances.
            if (m.getState() == 1) {
                View itemView = this.activity.createCommentView((Comment) m);
                // A null view from createCommentView is skipped, not added.
                if (itemView != null) {
                    this.activity.commentsLayout.addView(itemView);
                }
            }
        }
        this.activity.commentsLayout.setVisibility(View.VISIBLE);
    }
}
