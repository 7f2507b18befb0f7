/*
 * Base activity that reads the app's name, type and short id from resources, initialises shared
 * AppConfig and AppConfig2 state, settles the user identity in registerUser, and may show an
 * upgrade dialog. It is a SinContext listener from onCreate until onDestroy. onConfigLoaded picks
 * the config items that match this app and posts a ConfigItemCallback for each one. Dialogs
 * 100–105 and a fan menu item read static AppConfig fields, and the four empty on* methods are
 * hooks for subclasses. onActivityResult takes a chosen account from the "accounts" array under
 * request 123.
 */
package com.taldetor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Arrays;

import garteto.util.DialogUtils;
import garteto.util.ResourceUtils;
import garteto.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends Activity implements ActivityHost{
	protected Activity activity=this;
	protected final Handler handler = new Handler();
	protected String appName="noName";
	protected String appType="noType";
	protected String appNameShort="noId";
	/**
	 * These fields are filled from preferences only when the expired flag is set; otherwise
	 * dialogs 104 and 105 show an empty message.
	 */
	String upgradeMessage="";
	String marketQuery="";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appName=getString(ResourceUtils.getStringId(activity, "app_name"));
		appType=getString(ResourceUtils.getStringId(activity, "app_type"));
		appNameShort=getString(ResourceUtils.getStringId(activity, "app_name_short"));
		// The name is capped at 20 characters, so a 25-character value keeps its first 20. The
		// capped value is what tracking events use and what onConfigLoaded compares with itemUri.
		if (appNameShort.length()>20)appNameShort=appNameShort.substring(0, 20);

		Logger.info("Starting... "+getPackageName());

		AppConfig2.getInstance().init(getApplication());
		SinContext.getInstance(getApplication()).addListener(this);
		if (!AppConfig.initialized)AppConfig.init(this);
		registerUser();

		ToastUtils.logEvent((Context) this, "canvas_"+appNameShort);

		AppConfig2.trackEvent(appNameShort+"_canvas");

		SharedPreferences prefs=AppConfig.getPrefs(activity);
		// With resetExpired set, the stored flag is cleared before it is read, so the upgrade
		// dialog below is skipped.
		if (AppConfig.resetExpired)prefs.edit().putBoolean("expired", false).commit();
		if (prefs.getBoolean("expired", false)){
			marketQuery=prefs.getString("marketQuery", getPackageName());
			upgradeMessage=prefs.getString("upgradeMessage", "Update Available");
			DialogUtils.showUpgradeDialog(activity, appName, appNameShort, appType,
					marketQuery, upgradeMessage, prefs.getBoolean("directDownload", false), "" + AppConfig2.getInstance().getVersion(),
					new NoOpCallback(this));
		}
	}

	protected void registerUser(){
		// Any id without an @ is replaced: an empty or missing id, or a device id saved earlier.
		// The replacement is the telephony device id, then ANDROID_ID, then the constant
		// "notfound", so userId is not null after this block.
		if (AppConfig.userId==null || "".equals(AppConfig.userId) || AppConfig.userId.indexOf("@")<0){
			AppConfig.userId=((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

			//try fallback
			if(AppConfig.userId==null){
				AppConfig.userId=Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				Logger.debug("BaseActivity - ","registerUser loading from secureSettings identity:",AppConfig.userId);
			}
			//final fallback
			if(AppConfig.userId==null){
				AppConfig.userId="notfound";
				Logger.debug("BaseActivity - ","registerUser failed loading assigning constant to avoid null pointer identity:",AppConfig.userId);
			}
			
			// The display name is Guest plus four characters ending one before the last:
			// abcdefghij gives Guestfghi and notfound gives Guestfoun. The id needs at least five
			// characters.
			AppConfig.displayName="Guest"+AppConfig.userId.substring(AppConfig.userId.length()-5, AppConfig.userId.length()-1);
			AppConfig.saveState(activity);
		}
		AppConfig2.getInstance().setIdentity(AppConfig.userId);
		if ((AppConfig.displayName==null || "".equals(AppConfig.displayName)) && (AppConfig.userId.indexOf("@")>0)){
			AppConfig.displayName=AppConfig.userId.substring(0, AppConfig.userId.lastIndexOf("@"));
			AppConfig.saveState(activity);
		}
		AppConfig2.getInstance().setUserName(AppConfig.displayName);
		ToastUtils.registerAccount(this);
		Logger.debug("BaseActivity - ","registerUser - registering account:",AppConfig.userId);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the flag makes the next activity's onCreate call AppConfig.init again.
		AppConfig.initialized = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SinContext.getInstance(getApplication()).removeListener(this);
		AppConfig.saveState(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the app's first screen offers the exit dialog instead of leaving at once.
		if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()) {
			// 103 is the exit dialog built in onCreateDialog; returning true consumes the key.
			showDialog(103);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity calls this only the first time an id is shown and reuses that dialog
		// afterwards, so text computed here, such as the fan count, stays as first built.
		Dialog dialog = null;
		switch (id) {
			case 100: // update available


				AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setIcon(ResourceUtils.getDrawableId(activity, "icon"))
					.setTitle(getString(ResourceUtils.getStringId(activity, "app_name")))
					.setMessage(getString(ResourceUtils.getStringId(activity, "lbl_update_available")))
					.setPositiveButton(getString(ResourceUtils.getStringId(activity, "btn_update")), new UpdateLaterListener(this));
				builder.setNegativeButton(getResources().getString(android.R.string.cancel),  new CancelDialogListener(this));
					dialog = builder.setCancelable(false).create();
			break;
			case 101: // become a fan
				dialog = new AlertDialog.Builder(this).setIcon(ResourceUtils.getDrawableId(activity, "ic_menu_favorite_on"))
				.setTitle(ResourceUtils.getStringId(activity, "btn_become_a_fan")).setPositiveButton(android.R.string.yes,
						new BecomeFanListener(this)).setNegativeButton(android.R.string.cancel,
								new DismissListener(this)).create();
			break;
			case 102: // fan count
				// The dialog shows one more than the stored count: a fanCount of 41 gives "42
				// Fans.".
				final String alertMessage = (AppConfig.fanCount + 1) + " Fans.";
				dialog = new AlertDialog.Builder(this).setIcon(
						ResourceUtils.getDrawableId(activity, "ic_menu_favorite_on")).setMessage(alertMessage)
						.setTitle("Fans").setPositiveButton("Close", new FanClickListener(this)).create();
			break;
			case 103: // exit
				dialog = new AlertDialog.Builder(this)
				.setIcon(ResourceUtils.getDrawableId(activity, "icon"))
				.setTitle(ResourceUtils.getStringId(activity, "app_name"))
				.setItems(ResourceUtils.getArrayId(activity, "dialog_exit"),
						new ExitDialogListener(this))
						.setPositiveButton(getString(ResourceUtils.getStringId(activity, "lbl_quit")), new QuitClickListener(this))
				        .setNegativeButton(getString(android.R.string.cancel), new ExitCancelListener(this))
						.create();
			break;
			// Dialogs 104 and 105 show the same upgradeMessage and cannot be cancelled; they
			// differ only in the OK listener.
			case 104:
				dialog = new AlertDialog.Builder(this)
				.setIcon(ResourceUtils.getDrawableId(activity, "icon"))
				.setTitle(getString(ResourceUtils.getStringId(activity, "app_name")))
				.setMessage(upgradeMessage)
				.setPositiveButton(android.R.string.ok, new MessageOkListener(this))
				.setCancelable(false).create();
			break;
			case 105:
				dialog = new AlertDialog.Builder(this)
				.setIcon(ResourceUtils.getDrawableId(activity, "icon"))
				.setTitle(getString(ResourceUtils.getStringId(activity, "app_name")))
				.setMessage(upgradeMessage)
				.setPositiveButton(android.R.string.ok, new UpdateListener(this))
			.setCancelable(false).create();
			break;
			default:
				dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}


	public void onAccountChanged() {
		//override me
	}


	public void onUserReady() {
		//override me
	}

	public void onMenuRefresh() {
		//override me
	}

	public void onLoginDone() {
		//override me
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		buildOptionsMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		buildOptionsMenu(menu);
		return super.onPrepareOptionsMenu(menu);

	}
	protected void buildOptionsMenu(final Menu menu){
		// onMenuRefresh runs before isFan is read, so an override can update it in time. clear()
		// stops items piling up, because onPrepareOptionsMenu rebuilds the menu before every
		// display.
		onMenuRefresh();

		menu.clear();
		if (AppConfig.isFan) {

			// Both branches use item id 100, which onOptionsItemSelected maps to dialog 101 or
			// 102; only the label and icon differ.
			MenuItem itemYouFan = menu.add(0, 100, 0,
					this.getResources().getString(ResourceUtils.getStringId(activity, "btn_you_a_fan")));
			itemYouFan.setIcon(ResourceUtils.getDrawableId(activity, "ic_menu_favorite_on"));
        } else {
			MenuItem itemBecomeFan = menu.add(0, 100, 0,
					this.getResources().getString(ResourceUtils.getStringId(activity, "btn_become_a_fan")));
			itemBecomeFan.setIcon(ResourceUtils.getDrawableId(activity, "ic_menu_favorite_off"));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled=false;
		switch (item.getItemId()) {
		case 100: // fan menu item
			if (!AppConfig.isFan)
				showDialog(101);
			else
				showDialog(102);
			handled = true;
			break;

		}
		return handled;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 123: account request
		if(requestCode==123 && data!=null && data.getExtras()!=null){
			Logger.debug("BaseActivity.onActivityResult.REQUEST_GET_ACCOUTS - " ,"accounts",":", Arrays.toString(data.getExtras().getStringArray("accounts")));

			String[] accounts=data.getExtras().getStringArray("accounts");
			// A null array or a null first entry is ignored. An empty array has no element 0 and
			// would throw.
			if(accounts==null || accounts[0]==null)return;

			AppConfig2.getInstance((Application) null).setIdentity(accounts[0]);
			// The user name is the text before the last @. An id without an @ makes lastIndexOf
			// return -1, and substring(0, -1) throws.
			String temp=accounts[0].substring(0, accounts[0].lastIndexOf("@"));
			AppConfig2.getInstance((Application) null).setUserName(temp);
			if(accounts[0]!=null){
				Logger.debug("BaseActivity.onActivityResult - registering account:",accounts[0]);
				AppConfig.userId=accounts[0];
				ToastUtils.registerAccount(this);
				AppConfig.saveState(activity);
			}
		}
	}

	@Override
	public void onConfigLoaded(JSONObject config) {
		try {
			Logger.debug("BaseActivity.onSinConfigurationChange() - config:", config);
			
			// The null default means a missing key leaves the stored market query unchanged.
			String marketQuery = config.optString("marketQuery", null);
			
			if(marketQuery != null)
				AppConfig2.getInstance((Application) null).setMarketQuery(marketQuery);
			
			
			JSONArray categories = config.optJSONArray("categories");

			if (categories != null) {
				
				JSONArray resultArray = null;

				// The loop scans every category without stopping, so when several match appType
				// the last one's categoryItems wins.
				for (int i = 0; i < config.getJSONArray("categories").length(); i++) {
					JSONObject c = categories.getJSONObject(i);
					if (c.getString("category").equals(appType))
						resultArray=categories.getJSONObject(i).getJSONArray("categoryItems");
				}
				
				if(resultArray==null)return;

				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject thisItem = resultArray.getJSONObject(i);
					// Each item whose itemUri equals the capped appNameShort is posted to the
					// handler, so ConfigItemCallback runs on the activity's main thread; several
					// matches post several callbacks. For example, appType puzzle and appNameShort
					// myapp with a puzzle category holding item myapp post one callback.
					if (thisItem.getString("itemUri").equals(appNameShort)) {
						handler.post(new ConfigItemCallback(this, thisItem));
					}
				}
			
			}
		} catch (Exception e) {
			// Any JSON error, such as an item lacking category or itemUri, stops the scan here and
			// is only printed.
			e.printStackTrace();
		}
   }
	
	
	

}
