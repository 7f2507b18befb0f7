/*
 * Turns a tap on an album row into the chooser's selection, copying that row's name and id, then
 * asks the chooser to return the selected album.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final FacebookChooseAlbumActivity activity;
    
    AlbumItemClickListener(FacebookChooseAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // The position indexes both albumNames and albumIds, so the two arrays must line up
            // row for row; any exception here is swallowed, and returnSelectedAlbum still runs
            // with whatever the fields hold at that point.
            activity.currentAlbumName = activity.albumNames[position];
            activity.currentAlbumId = activity.albumIds[position];
        } catch (final Exception e) { /** do nothing **/ }
        activity.returnSelectedAlbum();
    }
}
