/*
 * An ArrayAdapter that draws each Tag as a text row for GalleryView. The row at
 * galleryView.lastSelected gets its own background and text color.
 */
package com.taldetor.android.gallery.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import garteto.model.Tag;

class GalleryThumbAdapter extends ArrayAdapter<Tag>
{
  final GalleryView galleryView;

  public GalleryThumbAdapter(GalleryView galleryView, Context context, int resource, ArrayList<Tag> items)
  {
    super(context, resource, items);
    this.galleryView = galleryView;
  }

  @Override
  public boolean hasStableIds()
  {
    // Ids are reported as stable. ArrayAdapter's getItemId returns the position, so each id
    // matches its row position.
    return true;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A new row is inflated on every call and convertView is never reused. Each row therefore
    // starts from the default colors, and no highlight carries over from a recycled view.
    View view = galleryView.activity.getLayoutInflater().inflate(2130903151, null);
    TextView textView2 = (TextView)view.findViewById(2131493486);

    if (galleryView.isBusy)
      textView2.setTextColor(galleryView.getResources().getColor(2131296275));
    else
      textView2.setTextColor(galleryView.getResources().getColor(2131296275));

    // The highlight is set after the base text color, so for the selected position it overrides
    // that color.
    if (position == galleryView.lastSelected)
    {
      ((LinearLayout)view.findViewById(2131493485)).setBackgroundColor(galleryView.getResources().getColor(2131296286));
      textView2.setTextColor(galleryView.getResources().getColor(2131296274));
    }

    Tag tagName = (Tag)getItem(position);
    ((TextView)view.findViewById(2131493486)).setText(tagName.getTagName());

    return view;
  }
}
