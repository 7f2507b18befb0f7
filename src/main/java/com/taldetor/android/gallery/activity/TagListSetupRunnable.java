/*
 * Builds the two tag lists on the UI thread, each with a new TagListAdapter and click listener.
 * The suggested list is built only when suggestedTags is non-null and is then made visible. The
 * list of current tags is always rebuilt and scrolled to the top.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.ListView;

class TagListSetupRunnable
  implements Runnable
{
  final GalleryItemTagActivity activity;

  TagListSetupRunnable(GalleryItemTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    if (activity.suggestedTags != null)
    {
      activity.suggestedTagsView.setAdapter(null);
      // The suggested adapter reads the activity's tagNames with its flag set to true. The
      // current-tag adapter gets only the activity.
      activity.suggestedTagsAdapter = new TagListAdapter(activity, activity.tagNames, true);
      activity.suggestedTagsView.setAdapter(activity.suggestedTagsAdapter);
      activity.suggestedTagsView.setOnItemClickListener(new TagItemClickListener(this));
      activity.suggestedTagsView.setVisibility(View.VISIBLE);
    }

    ListView listView = (ListView)activity.findViewById(2131493425);
    activity.tagsAdapter = new TagListAdapter(activity);
    listView.setAdapter(null);
    listView.setAdapter(activity.tagsAdapter);
    listView.setSelection(0);
    listView.setScrollBarStyle(2);
    // The listener receives the list view, so a click handler can reach the list it belongs to.
    listView.setOnItemClickListener(new TagListClickListener(this, listView));
  }
}
