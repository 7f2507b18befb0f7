package com.taldetor.android.gallery.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Each row is one tag string from a list of the activity: its tags, each row with a button, or
 * plain text rows (the suggested tags). Positions serve as item ids. The list is read directly,
 * so callers must notify the adapter after changing it.
 */
public class TagListAdapter extends BaseAdapter {
    final GalleryItemTagActivity activity;
    private final ArrayList list;
    private final boolean plain;

    public TagListAdapter(GalleryItemTagActivity this_activity) {
        this(this_activity, this_activity.tags, false);
    }

    TagListAdapter(GalleryItemTagActivity this_activity, ArrayList list, boolean plain) {
        this.activity = this_activity;
        this.list = list;
        this.plain = plain;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * A plain row is inflated anew on each call; a tag row is recycled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.plain) {
            View view = LayoutInflater.from(activity.getApplicationContext()).inflate(2130903152, null);
            ((TextView) view.findViewById(2131493487)).setText((CharSequence) this.list.get(position));
            return view;
        }
        View v = null;
        if (convertView != null) {
            v = convertView;
        } else {
            // A new row is inflated only when there is no recycled view.
            v = LayoutInflater.from(this.activity.getApplicationContext()).inflate(2130903139, null);
        }
        // Both listeners are replaced on every bind, so a recycled row never keeps the tag of its
        // previous position.
        String item = (String) this.list.get(position);
        ((Button) v.findViewById(2131493430)).setOnClickListener(new TagSearchClickListener2(this, item));
        v.setClickable(true);
        v.setOnClickListener(new TagSearchClickListener(this, item));
        ((TextView) v.findViewById(2131493429)).setText(item);
        return v;
    }
}
