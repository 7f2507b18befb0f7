/*
 * Each page's button gets its own handler, which holds that page's position and opens
 * VideoPlayerActivity for it.
 */
package garteto.gallery2;

import android.content.Intent;
import android.view.View;

import com.taldetor.android.picsin.activity.VideoPlayerActivity;

/**
 * Play button of a video page: plays that page's file.
 */
class ItemClickHandler implements View.OnClickListener {
	final ImagePagerAdapter owner;
	private final int position;

	ItemClickHandler(ImagePagerAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, VideoPlayerActivity.class);
		// The path is baseDir joined directly to getPath(position), with no separator added
		// between them.
		intent.putExtra("videoPath", owner.baseDir + owner.getPath(position));
		owner.activity.startActivity(intent);
	}
}
