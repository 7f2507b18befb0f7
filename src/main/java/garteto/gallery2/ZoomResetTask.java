/*
 * Runnable that recycles the bitmaps of the given view as an ImageViewWithZoom; any exception,
 * including a failed cast, is swallowed.
 */
package garteto.gallery2;

import android.view.View;

import com.taldetor.android.picsin.views.ImageViewWithZoom;

class ZoomResetTask implements Runnable {

    final MessageHandler owner;
    private final View view;

    ZoomResetTask(MessageHandler owner, View view) {
        this.owner = owner;
        this.view = view;
    }


    public void run() {
        try {
            ((ImageViewWithZoom) view).recycleBitmaps();
        } catch (Exception e) {
        }
    }

}
