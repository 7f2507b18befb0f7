/*
 * Off the UI thread, this resets GalleryView's paging, sort and tag state for a fresh load, checks
 * storage space, and then hands off to TagsRefreshRunnable on the UI thread.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.FileSaver;
import garteto.request.SessionManager;

class GalleryRefreshThread extends Thread
{
  final GalleryView galleryView;

  GalleryRefreshThread(GalleryView galleryView)
  {
    this.galleryView = galleryView;
  }

  @Override
  public void run()
  {
    galleryView.start = 0;
    galleryView.moreItemsReqCount = 0;
    // privateOrPublic is null when no user is being viewed or the viewed user is the signed-in
    // one. For any other user it is "1".
    galleryView.privateOrPublic = ((galleryView.currentUser == null) || (SessionManager.getInstance().getUser().getId().equals(galleryView.currentUser.getId())) ? null : "1");
    galleryView.appendData = false;
    galleryView.sortBy = "stat_rates";
    galleryView.currentTag = galleryView.searchedTag;

    FileSaver.checkSpace(galleryView.getContext(), 10L);
    galleryView.activity.runOnUiThread(new TagsRefreshRunnable(this));
  }
}
