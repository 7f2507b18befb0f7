/*
 * Hosts the main fragment and implements FragmentActionsListener, so fragments can report a picked
 * photo or a finished action and can show or hide progress and error dialogs through it. onCreate
 * reads the cached "fbAccounts". An "upload" request with cached accounts shows the main fragment
 * at once. Offline, it shows a connection error and adds the main fragment 2000 ms later. Results
 * from child activities with request codes 49 or 54 are passed back to the caller together with
 * the user data held by the FacebookUserInfoHolder singleton, and onDestroy clears that singleton.
 */
package com.taldetor.android.facebook.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.facebook.util.FacebookUserInfoHolder;

import garteto.util.AlbumCache;
import garteto.util.FragmentActionsListener;
import garteto.util.NetworkUtils;
import garteto.facebook.ConnectionErrorDialogFragment;
import garteto.facebook.MainFragment;
import garteto.facebook.ProgressDialogFragment;

import org.json.JSONArray;

/**
 * Main FB Activity. - Gets the intent from other activities - Shows the
 * corresponding dialogs
 */
public class FacebookMainActivity extends FragmentActivity implements FragmentActionsListener {
	private final String logTag = FacebookMainActivity.class.getSimpleName() + " - ";
	/**
	 * Used only for the non-empty check in onCreate.
	 */
	private JSONArray accounts = new JSONArray();

	final AlbumCache dataCache = new AlbumCache();
    /**
     * Created during construction on the main thread, so delayed runnables posted to it run on the
     * UI thread.
     */
    private Handler handler = new Handler();

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Logger.debug(logTag, "****************** onCreate() **************");

		setContentView(R.layout.facebook_main);

		// check If it is in cache, show main fragment
		accounts = dataCache.load(this, "fbAccounts", new JSONArray());

        // Calling equals on the literal makes a missing "method" extra simply count as not
        // "upload".
        if ("upload".equals(getIntent().getStringExtra("method")) && accounts.length() > 0) {
            goBack();
            showMainFragment(this);
        } else if(!NetworkUtils.isNetworkAvailable(this)) {
            // runOnUiThread runs the runnable immediately here because onCreate is already on the
            // UI thread. The main fragment follows after a 2000 ms delay.
            runOnUiThread(new ConnectionErrorRunnable(this));
            handler.postDelayed(new DelayedMainFragmentRunnable(this), 2000);
        } else {
            showMainFragment(this);
        }
    }


	/**
	 * Any attached "mainFragment" is removed and a new one is added under the same tag in a single
	 * transaction, so repeated calls replace the fragment rather than stacking copies.
	 */
	public static void showMainFragment(FragmentActivity activity) {
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Fragment f = fm.findFragmentByTag("mainFragment");
		if (f != null && f.isAdded() && !f.isRemoving() && !activity.isFinishing()) {
			transaction.remove(f);
		}


		MainFragment maniFragment = new MainFragment();
		transaction.add(R.id.mainFragmentContainer, maniFragment, "mainFragment");
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Pops the fragment back stack before finishing, and the key event still reaches the
			// default handling.
			goBack();
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void goBack() {
		FragmentManager fm = getSupportFragmentManager();

		fm.popBackStack();
	}

	@Override protected void onResume() {
		super.onResume();
	}

	/**
	 * The image path is returned both as the intent data Uri and as the "path" extra. The quality
	 * flag, arrays and position are not used.
	 */
	@Override public void onPhotoSelected(String imagePath, boolean high, String[]
				data, String[] metaData, int position) {

		Intent resultIntent = new Intent();
		resultIntent.setData(Uri.parse(imagePath));
		resultIntent.putExtra("path", imagePath);
		setResult(RESULT_OK, resultIntent);
		this.finish();
	}

	/**
	 * Each of the six extras is always put on the intent. They are null, or false for newToken,
	 * when the holder instance is null.
	 */
	private Intent buildResultIntent() {
		String userId = null, userName = null, userProfileUrl = null, userEmail = null, facebookToken = null;
		boolean newToken = false;
		FacebookUserInfoHolder userInfoHolder = FacebookUserInfoHolder.getInstance();
		if(userInfoHolder!=null) {
			userId = userInfoHolder.getUserId();
			userName = userInfoHolder.getUserName();
			userProfileUrl = userInfoHolder.getUserProfileUrl();
			userEmail = userInfoHolder.getUserEmail();
			facebookToken = userInfoHolder.getAccessToken();
			newToken = userInfoHolder.isNewToken();
		}

		Intent resultIntent = new Intent();
		resultIntent.putExtra("newToken", newToken);
		resultIntent.putExtra("accessToken", facebookToken);
		resultIntent.putExtra("userId", userId);
		resultIntent.putExtra("userName", userName);
		resultIntent.putExtra("userProfileUrl", userProfileUrl);
		resultIntent.putExtra("userEmail", userEmail);

		return resultIntent;
	}

	@Override public void onActionResult(int dialogId) {
		// Returns the launching intent unchanged as the OK result.
		setResult(RESULT_OK, this.getIntent());
		this.finish();
	}

	@Override public void onError(int dialogId) {

	}

	@Override public void onIgnored(int dialogId) {

	}

	@Override public void refreshActivity() {
	}

	@Override public void onContentChanged() {
	}

	@Override public void onFragmentAction(int requestCode) {
		finish();
	}

	/**
	 * Example: RESULT_OK with request code 49 returns OK with the user data and finishes, while
	 * RESULT_OK with any other request code returns without finishing. Result code 128 is passed
	 * on with no data whatever the request code was. Any other result code is ignored.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 49:
                    case 54:
                        setResult(RESULT_OK, buildResultIntent());
                        finish();
                        break;
                }
                return;
            case RESULT_CANCELED:
                switch (requestCode) {
                    case 49:
                    case 54:
                        setResult(RESULT_CANCELED, buildResultIntent());
                        finish();
                        break;
                }
                return;
            case 1:
                switch (requestCode) {
                    case 49:
                    case 54:
                        setResult(1, buildResultIntent());
                        finish();
                        break;
                }
                return;
            case 128:
                setResult(128);
                finish();
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		
		// Clears the shared user data so that a later screen does not read this session's values.
		FacebookUserInfoHolder userInfoHolder = FacebookUserInfoHolder.getInstance();
		if(userInfoHolder!=null) {
			userInfoHolder.setUserId(null);
			userInfoHolder.setUserName(null);
			userInfoHolder.setUserProfileUrl(null);
			userInfoHolder.setUserEmail(null);
			userInfoHolder.setAccessToken(null);
			userInfoHolder.setNewToken(false);
		}

	}

	/**
	 * DialogFragment.show commits its own transaction, so the new dialog is added first and the
	 * removal of the old one is committed afterwards. Any failure is printed and ignored.
	 */
	@Override public void showProgressDialog(String dialogTitle, String dialogMessage, boolean cancelable) {
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();

			Fragment f = fm.findFragmentByTag("progressDialogFragment");
			if (f != null && f.isAdded() && !f.isRemoving() && !isFinishing()) {
				transaction.remove(f);
			}

			DialogFragment newFragment = ProgressDialogFragment.newInstance(dialogTitle, dialogMessage);
			((ProgressDialogFragment) newFragment).setCancelable(cancelable);
			newFragment.show(fm, "progressDialogFragment");
			transaction.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override public void hideProgressDialog() {
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();

			Fragment f = fm.findFragmentByTag("progressDialogFragment");
			if (f != null && f.isAdded() && !f.isRemoving() && !isFinishing()) {
				transaction.remove(f);
			}

			// Allows state loss so hiding still works after the activity's state has been saved.
			transaction.commitAllowingStateLoss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override public void showError() {
		DialogFragment connectionErrorFragment = ConnectionErrorDialogFragment.newInstance();
		connectionErrorFragment.show(getSupportFragmentManager(), "dialog");
	}

}
