package com.taldetor.android.dropbox;

import android.view.View;
import android.widget.ImageView;

import com.taldetor.android.R;

import java.io.InputStream;

public class DropboxThumbnailLoader extends BaseDropboxCallback {
/** the container of parent */
final DropBoxOAuthMainActivity activity;

public DropboxThumbnailLoader(DropBoxOAuthMainActivity activity) {
	super();
	this.activity = activity;
}

@Override
public void onImageReceived(InputStream stream, ImageView view) {
	// Thumbnails arrive on the request thread, so the view update is posted to the activity's UI
	// thread.
	activity.runOnUiThread(new DropboxThumbnailSetter(this, 
													  stream, 
													  view));
}

@Override
public void onImageError(final View view) {
	// Errors arrive on the request thread too, so the icon is set on the UI thread.
	activity.runOnUiThread(new Runnable() { public void run() { view.setBackgroundResource(R.drawable.dropbox_icon); } });
}

}
