/*
 * Toggles the likes list on the item screen. When the list is collapsed, it rebuilds the list with
 * one view for each shown event and swaps the arrow image. When the list is expanded, it empties
 * the list and restores the other arrow. Either way it flips isLikesExpanded.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import garteto.model.ItemEvent;
import garteto.model.Rate;

class ItemListToggleRunnable
  implements Runnable
{
  final GalleryItemListClickListener callback;
  private final ArrayList<ItemEvent> items;

  ItemListToggleRunnable(GalleryItemListClickListener callback, ArrayList<ItemEvent> items)
  {
    this.callback = callback;
    this.items = items;
  }

  @Override
  public void run()
  {
    ItemEvent e;
    View event;

    LinearLayout likeList = (LinearLayout)callback.activity.findViewById(2131493409);
    if (!callback.activity.isLikesExpanded)
    {
      likeList.removeAllViews();
      ImageView arrow = (ImageView)callback.activity.findViewById(2131493407);
      arrow.setBackgroundResource(2130837744);

      Iterator i$ = items.iterator();
      while (i$.hasNext())
      {
        e = (ItemEvent)i$.next();
        // Only events whose state is 0 are shown. Each one is cast to Rate, so every state-0 event
        // here must be a Rate.
        if (e.getState() != 0)
          continue;
        event = callback.activity.createPostView((Rate)e);
        // createPostView can return null, and such events are skipped without a view.
        if (event != null)
        {
          likeList.addView(event);
        }
      }

      // The flag is set only after the list is filled, so the next run takes the collapse branch.
      callback.activity.isLikesExpanded = true;
    }
    else
    {
      likeList.removeAllViews();
      ImageView arrow = (ImageView)callback.activity.findViewById(2131493407);
      arrow.setBackgroundResource(2130837743);
      callback.activity.isLikesExpanded = false;
    }
  }
}
