/*
 * A list adapter for the upload screen's post-to targets, with one row per PostToTarget showing a
 * name, an icon and a checkbox. getView inflates a fresh row each time and calls bindRow. bindRow
 * fills the status text and the checkbox state from flags kept on GalleryUploadPostToActivity. A
 * FilterCheckedChangeListener on the checkbox then handles the user's toggles.
 */
package com.taldetor.android.gallery.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class UploadPostToAdapter extends BaseAdapter
{
  final GalleryUploadPostToActivity activity;
  private ArrayList<PostToTarget> targets = new ArrayList();

  public UploadPostToAdapter(GalleryUploadPostToActivity mainActivity, ArrayList<PostToTarget> list)
  {
    activity = mainActivity;
    targets = list;
  }

  public void bindRow(int position, View view)
  {
    PostToTarget postToTarget = (PostToTarget)targets.get(position);
    // The label is one of two string resources, picked by the target's own isChecked.
    String tw = postToTarget.isChecked() ? activity.getString(2131231365) : activity.getString(2131231364);

    boolean checked = false;
    // The target's getPosition picks the activity flag behind the checkbox. 0 asks
    // isAccountChecked with the row position, and 1 to 4 read the Picasa, Twitter, Dropbox and
    // Flickr flags. Any other value leaves the box unchecked.
    switch (postToTarget.getPosition())
    {
    case 0:
      checked = activity.isAccountChecked(position);
      break;
    case 1:
      checked = activity.postToPicasa;
      break;
    case 2:
      checked = activity.postToTwitter;
      break;
    case 3:
      checked = activity.postToDropbox;
      break;
    case 4:
      checked = activity.postToFlickr;
      break;
    }

    // A checked target at position 0 shows its access token instead of the label. All other cases
    // show the label.
    if ((postToTarget.isChecked()) && (postToTarget.getPosition() == 0))
      ((TextView)view.findViewById(2131493514)).setText(postToTarget.getAccessToken());
    else
      ((TextView)view.findViewById(2131493514)).setText(tw);

    ((CheckBox)view.findViewById(2131493513)).setChecked(checked);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    PostToTarget item = (PostToTarget)targets.get(position);
    View view = LayoutInflater.from(activity.activity).inflate(2130903157, null);
    ((TextView)view.findViewById(2131493512)).setText(item.getName());
    ((ImageView)view.findViewById(2131493511)).setBackgroundResource(item.getUserId());

    CheckBox checkBox = (CheckBox)view.findViewById(2131493513);
    // bindRow runs before the change listener is attached, so setting the initial checked state
    // does not fire it.
    bindRow(position, view);
    checkBox.setOnCheckedChangeListener(new FilterCheckedChangeListener(this, item, checkBox, position, view));

    return view;
  }

  @Override
  public final int getCount()
  {
    return targets.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return targets.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // Ids are simply the row positions.
    return position;
  }
}
