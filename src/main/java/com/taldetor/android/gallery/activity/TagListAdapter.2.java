package com.taldetor.android.gallery.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Reads the activity's tags list directly, so callers must notify the adapter after changing that
 * list.
 */
public class TagListAdapter extends BaseAdapter
{
  final GalleryItemTagActivity activity;

  public TagListAdapter(GalleryItemTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Inflates a fresh row on every call; convertView is never reused.
    View view = LayoutInflater.from(activity.getApplicationContext()).inflate(2130903152, null);
    ((TextView)view.findViewById(2131493487)).setText((CharSequence)activity.tags.get(position));
    return view;
  }

  @Override
  public final int getCount()
  {
    return activity.tags.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return activity.tags.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // The item id is the row position.
    return position;
  }
}
