/*
 * Puts the host's viewer into its loading state on the UI thread. It shows the header and swaps a
 * new LoadingFragment into viewer_content with a close transition. It then hides that container
 * and shows content_loading, which HideContentRunnable later reverses.
 */
package com.taldetor.android;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import garteto.fragment.LoadingFragment;

class ShowDefaultViewRunnable implements Runnable {

	final ImagePickerController host;

	ShowDefaultViewRunnable(ImagePickerController jigActivity) {
		this.host = jigActivity;
	}

	@Override
	public void run() {
		System.out.println("SHOW DEF. VIEW");
		host.activity.findViewById(R.id.viewer_header).setVisibility(View.VISIBLE);
		FragmentTransaction ft = host.activity.getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

		ft.replace(R.id.viewer_content, new LoadingFragment());
		ft.commit();

		// INVISIBLE, unlike GONE, keeps the container's space in the layout while the loading view
		// shows.
		host.activity.findViewById(R.id.viewer_content).setVisibility(View.INVISIBLE);
		host.activity.findViewById(R.id.content_loading).setVisibility(View.VISIBLE);
	}



}
