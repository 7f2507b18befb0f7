/*
 * Backs a list of album names read live from the activity's albumNames array, so the count and
 * items always follow that array. Each row is a newly inflated layout with the album name in its
 * label.
 */
package com.taldetor.android.facebook.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldetor.android.photo.cameralib.R;

public class FacebookAlbumAdapter extends BaseAdapter {

    final FacebookChooseAlbumActivity activity;

    public FacebookAlbumAdapter(FacebookChooseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.albumNames.length;
    }

    @Override
    public final Object getItem(int position) {
        return activity.albumNames[position];
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id names the same album only while albumNames
        // keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used.
        View row = LayoutInflater.from(activity).inflate(R.layout.facebook_choose_album_row, null);
        ((TextView) row.findViewById(R.id.albumLabel)).setText(activity.albumNames[position]);
        return row;
    }
}
