/*
 * Click listener that forwards any click to the owning fragment's retry method.
 */
package garteto.dropboxshare;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final DropboxFragment parent;

    RetryClickListener(DropboxFragment fragment) {
        parent = fragment;
    }

    @Override
    public void onClick(View v) {
        parent.retry();
    }

}
