/*
 * Cancel listener for a loading dialog: it logs that photo loading was canceled and finishes the
 * album photos activity, so backing out of the dialog also closes that screen.
 */
package com.taldetor.android.picasa;

import android.content.DialogInterface;

import com.taldetor.android.Logger;

class LoadCancelListener implements DialogInterface.OnCancelListener{
	final PicasaAlbumPhotosActivity activity;

	LoadCancelListener(PicasaAlbumPhotosActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.debug(PicasaAlbumPhotosActivity.class.getSimpleName() + " - ", new Object[] {" Loading Photos canceled."});
		activity.finish();
		
	}

}
