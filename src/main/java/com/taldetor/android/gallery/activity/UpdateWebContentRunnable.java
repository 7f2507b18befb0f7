/*
 * Fills the upload activity's header and web view from a user profile. The title gets the username
 * only when it is non-null, and the subtitle gets the display name. The web view gets the given
 * HTML, and then the progress text is shown.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.model.UserProfile;

class UpdateWebContentRunnable implements Runnable {

	final GalleryUploadActivity activity;
	private final UserProfile item;
	private final String htmlData;

	UpdateWebContentRunnable(GalleryUploadActivity activity, UserProfile item, String htmlData) {
		this.activity = activity;
		this.item = item;
		this.htmlData = htmlData;
	}

	public void run() {
		try {    

            if (item.getUsername() != null) {
            	activity.titleView.setText(item.getUsername());
            }

            activity.subtitleView.setText(item.getDisplayName());


            activity.webView.clearView();
            activity.webView.removeAllViews();
            activity.webView.loadUrl("about:blank");
            activity.webView.loadData(htmlData, "text/html", "utf-8");

            activity.findViewById(R.id.textview_progress).setVisibility(View.VISIBLE);
    	} catch (Exception e) {
        	e.printStackTrace();
    	}
	}
}
