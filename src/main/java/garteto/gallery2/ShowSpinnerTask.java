package garteto.gallery2;

import android.view.View;

import com.taldetor.android.R;

/**
 * Shows the play button over a video page, on the UI thread.
 */
class ShowSpinnerTask implements Runnable {
	final ImagePagerAdapter owner;
	private final View view;

	ShowSpinnerTask(ImagePagerAdapter owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		view.findViewById(R.id.small_play_button).setVisibility(View.VISIBLE);
	}
}
