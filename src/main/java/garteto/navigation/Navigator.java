package garteto.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.taldetor.android.R;
import com.taldetor.android.picsin.activity.ImagePanel;
import com.taldetor.android.ui.share.SaveExportActivity;

import java.io.File;

import garteto.common.AppRecommendDialog;
import garteto.dropboxshare.DropboxFragment;
import garteto.flickr.FlickrFragment;
import garteto.gallery.ItemsFragment;
import garteto.util.ToastUtils;

/**
 * Opens the picker's sources and the screens reached from the local gallery. Fragments go into the
 * host's photo_picker_container.
 */
public class Navigator {

	/** The Dropbox browser while it is shown in a picker; back steps up its folders. */
	public static DropboxFragment dropboxFragment;

	/**
	 * The gallery of one device folder (ImagePanel); null opens its default camera folder. A host
	 * picking for another app gets the picked path back (mode 2).
	 */
	public static void openGallery(Activity activity, String folder) {
		Intent intent = new Intent(activity, ImagePanel.class);
		if (folder != null) {
			intent.putExtra("inputDir", folder);
		}
		boolean picking = Intent.ACTION_GET_CONTENT.equals(activity.getIntent().getAction());
		intent.putExtra("mode", picking ? 2 : 1);
		intent.putExtra("isFromAnotherActivity", picking);
		activity.startActivityForResult(intent, 10);
	}

	/**
	 * The device photos: the host's own local grid, with the picker content hidden.
	 */
	public static void openDevicePhotos(Activity activity) {
		activity.findViewById(R.id.photo_picker_container).setVisibility(View.GONE);
		activity.findViewById(R.id.grid_layout_id).setVisibility(View.VISIBLE);
	}

	/** Instagram has no client in the app; its site is opened. */
	public static void openInstagram(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/")));
	}

	/**
	 * The photos of the companion PicsIn Photo app; its install is recommended when it is missing.
	 */
	public static void openRenleNexPhotos(Activity activity) {
		String packageName = activity.getString(R.string.photo_package_name);
		if (ToastUtils.isPackageInstalled(activity, packageName)) {
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClassName(packageName, "com.taldetor.android.photo.picsinphoto.StartActivity");
			activity.startActivity(intent);
		} else {
			new AppRecommendDialog(activity, packageName, null, activity.getString(R.string.app_picsinphoto_description),
					"from=" + activity.getString(R.string.campaign_editor) + "&to=picsinstudio&campaign=picker&action=1",
					activity.getString(R.string.campaign_editor), "picsinstudio").show();
		}
	}

	/** The Flickr picker (it reads the API key from the host's intent); a pick reaches the host's onPhotoSelected. */
	public static void openFlickr(FragmentActivity activity) {
		putCommonExtras(activity.getIntent(), activity);
		showInPicker(activity, new FlickrFragment());
	}

	/** The Dropbox browser; a picked file reaches the host's onPhotoSelected, back steps up its folders. */
	public static void openDropbox(FragmentActivity activity) {
		showInPicker(activity, dropboxFragment = new DropboxFragment());
	}

	private static void showInPicker(FragmentActivity activity, Fragment fragment) {
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.photo_picker_container, fragment).commitAllowingStateLoss();
		activity.findViewById(R.id.photo_picker_container).setVisibility(View.VISIBLE);
	}

	/**
	 * The Facebook picker screen, started by name as its other callers do; the picked photo's "path"
	 * comes back under requestCode.
	 */
	public static void openFacebook(Activity activity, int requestCode) {
		Intent intent = new Intent().setClassName(activity, "com.taldetor.android.facebook.activity.FacebookMainActivity");
		putCommonExtras(intent, activity);
		activity.startActivityForResult(intent, requestCode);
	}

	/** A "player_" account's photos are its user photos. */
	public static void openPlayerPhotos(Activity activity) {
		showUserPhotos((FragmentActivity) activity);
	}

	/**
	 * The user's gallery photos, picked for the host (fromPicsin); the list hands the host's intent
	 * on to the log-in and profile screens, so it carries the app keys.
	 */
	public static ItemsFragment showUserPhotos(FragmentActivity activity) {
		activity.getIntent().putExtra("fromPicsin", true);
		putCommonExtras(activity.getIntent(), activity);
		ItemsFragment fragment = new ItemsFragment();
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		ft.replace(R.id.photo_picker_container, fragment);
		ft.commitAllowingStateLoss();
		activity.findViewById(R.id.photo_picker_container).setVisibility(View.VISIBLE);
		return fragment;
	}

	/** After a log-in the picker shows the user's photos. */
	public static void showViewerFragment(Activity activity) {
		showUserPhotos((FragmentActivity) activity);
	}

	/**
	 * The app keys that the social screens check (SharingHelper.validateShareIntent).
	 */
	public static void putCommonExtras(Intent intent, Context context) {
		intent.putExtra("fbAppId", context.getString(R.string.app_id));
		intent.putExtra("fbAppName", context.getString(R.string.app_name));
		intent.putExtra("fApiKey", context.getString(R.string.fApiKey));
		intent.putExtra("fApiSecret", context.getString(R.string.fApiSecret));
		intent.putExtra("twitterConsumer", context.getString(R.string.twitter_app_consumer_key));
		intent.putExtra("twitterConsumerSecret", context.getString(R.string.twitter_app_secret));
	}

	/**
	 * Steps the Dropbox browser up to the folder that holds path ("/a/b" shows "/a", "/a" the root).
	 */
	public static void showDropboxFolder(Activity activity, String path) {
		String parent = path.substring(0, Math.max(0, path.lastIndexOf('/')));
		dropboxFragment.loadFolder("dropbox", parent.length() == 0 ? "/" : parent);
	}

	/**
	 * Opens save and export for the image file; the result comes back under requestCode.
	 */
	public static void startSaveExport(Activity activity, String path, String title, int requestCode) {
		Intent intent = new Intent(activity, SaveExportActivity.class);
		intent.setData(Uri.fromFile(new File(path)));
		intent.putExtra("title", title);
		activity.startActivityForResult(intent, requestCode);
	}
}
