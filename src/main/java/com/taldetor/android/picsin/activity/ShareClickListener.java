/*
 * Starts sharing of the image shown in the preview. It refuses with a toast on a placeholder page
 * or while the bitmap is still loading. It then checks that the target package is installed, and
 * if not, shows an app recommendation dialog and stops. Otherwise it shows the activity's progress
 * dialog and runs TempImageExportThread with this listener.
 */
package com.taldetor.android.picsin.activity;

import android.view.View;

import com.taldetor.android.R;
import com.taldetor.android.picsin.views.ImageViewWithZoom;

import garteto.common.AppRecommendDialog;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.request.SessionManager;

import org.json.JSONObject;

class ShareClickListener implements View.OnClickListener {
	
	final ImagePreviewActivity activity;
	
	ShareClickListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (((ImageViewWithZoom)activity.adapter.getCurrentView().findViewById(R.id.image)).isPlaceholderSelected()) { 
			ToastUtils.showToast(activity, R.string.msg_no_image_selected);
			return;
		}
		
		if (activity.adapter.getCurrentBitmap() == null) {
			ToastUtils.showToast(activity, R.string.msg_load_image_please_wait);
			return;
		}
		
		final String librarianLink = activity.getResources().getString(R.string.photo_package_name);
		String libPackage = librarianLink;
		final JSONObject iOptions = SessionManager.getInstance().getAppExt().getExtras();
		if (iOptions != null) {
			// The session's extras can name another package under "picsin_package", which replaces
			// the default from resources.
			if (iOptions.has("picsin_package")) {
				libPackage = iOptions.optString("picsin_package", libPackage);
			}
		}
		
        final boolean isLibraryInstalled = ToastUtils.isPackageInstalled(activity, libPackage);
        // The campaign string joins two resource strings with fixed parts and is passed to
        // AppRecommendDialog with the package to recommend.
        if (!isLibraryInstalled) {
			final String campaignName = "from=" + activity.getString(R.string.campaign_editor) + "_" + activity.getString(R.string.campaign_facebookshare) + "&to=" + "picsinstudio" + "&campaign=export&action=1"; 
			final AppRecommendDialog pirateFreeAppsDialog = new AppRecommendDialog(activity, libPackage, null, activity.getString(R.string.app_picsinphoto_description), campaignName, activity.getString(R.string.campaign_editor), activity.getString(R.string.campaign_facebookshare));
			
			pirateFreeAppsDialog.show();
			return;
		}
		
		// The dialog shown here is the activity's progressDialog, which onActivityResult dismisses
		// for request 1010.
		DialogUtils.showDialog(activity, activity.progressDialog);
		final Thread thread = new TempImageExportThread(this);
		thread.start();
	}
}
