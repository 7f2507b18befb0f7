/*
 * Receives the albums request result and posts it, with this listener, to AlbumsResponseRunnable
 * on the activity's UI thread; refresh records whether the load is a refresh.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.facebook.FacebookRequestListener;

public class AlbumsLoader extends FacebookRequestListener {
    final FacebookChooseAlbumActivity activity;
    boolean refresh = false;

    public AlbumsLoader(FacebookChooseAlbumActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.refresh = isRefresh;
    }

    @Override
    public void onComplete(String response, Object state) {
        activity.runOnUiThread(new AlbumsResponseRunnable(this, response));
    }
}
