package com.taldetor.android.gallery.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

/**
 * Each row is one tag string from the activity's list. Positions serve as item ids.
 */
public class TagListAdapter extends BaseAdapter {
    final GalleryItemTagActivity activity;

    public TagListAdapter(GalleryItemTagActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public int getCount() {
        return this.activity.tags.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (convertView != null) {
            v = convertView;
        } else {
            // A new row is inflated only when there is no recycled view.
            v = LayoutInflater.from(this.activity.getApplicationContext()).inflate(2130903139, null);
        }
        // Both listeners are replaced on every bind, so a recycled row never keeps the tag of its
        // previous position.
        String item = (String) this.activity.tags.get(position);
        ((Button) v.findViewById(2131493430)).setOnClickListener(new TagSearchClickListener2(this, item));
        v.setClickable(true);
        v.setOnClickListener(new TagSearchClickListener(this, item));
        ((TextView) v.findViewById(2131493429)).setText(item);
        return v;
    }
}
