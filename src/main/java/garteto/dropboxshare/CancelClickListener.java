/*
 * Click listener that forwards any click, whatever the view, to the owning fragment's cancel
 * method.
 */
package garteto.dropboxshare;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final DropboxFragment parent;

    CancelClickListener(DropboxFragment fragment) {
        parent = fragment;
    }

    @Override
    public void onClick(View v) {
        parent.cancel();
    }

}
