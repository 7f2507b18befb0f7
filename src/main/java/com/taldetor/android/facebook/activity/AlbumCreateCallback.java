package com.taldetor.android.facebook.activity;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.FacebookRequestListener;
import com.taldetor.android.facebook.Util;

import garteto.util.DialogUtils;

/**
 * Reply to the album creation. A created album makes the chooser reload the albums and return the
 * newest one, which is the new album; a failure only closes the progress dialog.
 */
public class AlbumCreateCallback extends FacebookRequestListener {

	final FacebookChooseAlbumActivity activity;

	public AlbumCreateCallback(FacebookChooseAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response, Object state) {
		try {
			Logger.debug(FacebookChooseAlbumActivity.logTag, "new album id : " + Util.parseJson(response).getString("id"));
			activity.runOnUiThread(new RefreshFriendsRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtils.dismissDialog(activity, activity.progressDialog);
		} catch (FacebookException e) {
			Logger.debug(FacebookChooseAlbumActivity.logTag, "Facebook Error: " + e.getMessage());
			DialogUtils.dismissDialog(activity, activity.progressDialog);
		}
	}
}
