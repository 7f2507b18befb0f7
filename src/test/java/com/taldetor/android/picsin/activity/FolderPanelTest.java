/*
 * Drives FolderPanel against folders generated in external storage. Covered are the folder listing
 * with its three sort orders, thumbnail caching under Picsin/images, hidden folders, and the
 * long-press hide, unhide, rename and delete pop-up. Other tests cover folders vanishing from
 * disk, picking an image for ACTION_GET_CONTENT, sync choices with a bound companion service, and
 * the picker source buttons. Each test calls start(action), which fills the controller and panel
 * fields that the helpers and the stop() teardown rely on. Results that appear only after later
 * work are polled with await, mostly through awaitNames.
 */
package com.taldetor.android.picsin.activity;

import static com.taldetor.android.TestSupport.await;
import static com.taldetor.android.TestSupport.register;
import static com.taldetor.android.picsin.Media.folder;
import static com.taldetor.android.picsin.Media.popupItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.os.Environment;
import android.content.pm.PackageInfo;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.taldetor.android.R;
import com.taldetor.android.api.activity.LoginFragmentActivity;
import com.taldetor.android.api.activity.UserPublicProfileActivity;
import com.taldetor.android.photo.RenlenexService;
import com.taldetor.android.preference.SynchPreferencesActivity;

import garteto.common.AppRecommendDialog;
import garteto.gallery.ItemsFragment;
import garteto.dropboxshare.DropboxFragment;
import garteto.flickr.FlickrFragment;
import garteto.picasa.PhotoListFragment;
import garteto.request.AppUserManager;
import garteto.request.SessionManager;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubserver.StubServer;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher: browsing, sorting, hiding and managing folders, picking for another app, sync. */
@RunWith(RobolectricTestRunner.class)
public class FolderPanelTest {

	@BeforeClass
	public static void server() {
		// One server for the whole class, running before any test builds an activity.
		StubServer.start();
	}

	/**
	 * Set only by start; stop() destroys this controller after every test, so each test has to
	 * call start first.
	 */
	ActivityController<FolderPanel> controller;
	FolderPanel panel;

	FolderPanel start(String action) {
		// The intent carries only the action; setup() runs create, start and resume before the
		// instance is returned.
		controller = Robolectric.buildActivity(FolderPanel.class, new Intent(action)).setup();
		// The instance is stored in panel so names(), sortBy, popup and tap act on this activity.
		return panel = controller.get();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	String[] names() {
		// Folder names, not full paths, in adapter order, so expected values do not depend on the
		// storage root.
		String[] names = new String[panel.folderAdapter.getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = panel.folderAdapter.getFolderFile(i).getName();
		}
		return names;
	}

	void awaitNames(final String... expected) throws Exception {
		try {
			// Passes only when the names match expected in both content and order.
			await(() -> java.util.Arrays.equals(expected, names()));
		} catch (AssertionError e) {
			// The timeout error is replaced by one whose message lists the names actually shown,
			// e.g. [Alpha, Beta] when Gamma never appeared.
			throw new AssertionError(java.util.Arrays.toString(names()));
		}
	}

	void sortBy(int labelId) {
		// Opens the sort dialog from the menu and clicks the view with labelId, which picks that
		// order.
		shadowOf(panel).clickMenuItem(R.id.menu_sort);
		ShadowDialog.getLatestDialog().findViewById(labelId).performClick();
	}

	/** Long-presses the folder at position and clicks the pop-up item with the label. */
	void popup(int position, String label) throws Exception {
		GridView grid = (GridView) panel.findViewById(R.id.grid);
		// Calls the long-click listener directly, passing the grid as both parent and item view
		// and 0 as the id.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid, position, 0);
		popupItem(label).performClick();
	}

	@Test
	public void browsesFoldersSortedByNameDateAndCountAndRefreshesThumbnails() throws Exception {
		// The third argument decides the date order: Beta 3000000, Gamma 2000000, Alpha 1000000.
		// The file counts decide the count order: Alpha 3, Gamma 2, Beta 1.
		folder("Alpha", 3, 1000000);
		File beta = folder("Beta", 1, 3000000);
		folder("Gamma", 2, 2000000);
		start(Intent.ACTION_MAIN);
		awaitNames("Alpha", "Beta", "Gamma");

		sortBy(R.id.dateLabel);
		// The date order puts the largest third argument first: Beta, then Gamma, then Alpha.
		awaitNames("Beta", "Gamma", "Alpha");
		shadowOf(panel).clickMenuItem(R.id.menu_sort);
		// Reopening the dialog shows the byDate box ticked, so the dialog reflects the current
		// order.
		assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.byDate)).isChecked());
		ShadowDialog.getLatestDialog().findViewById(R.id.scheduledLabel).performClick();
		// The scheduledLabel choice orders by photo count, largest first: Alpha 3, Gamma 2, Beta
		// 1.
		awaitNames("Alpha", "Gamma", "Beta");

		// The cached thumbnail lives at Picsin/images/<hashed folder path>/<hashed file name>,
		// with both parts hashed by the adapter's hashedName using 1 as the second argument.
		final File thumb = new File(Environment.getExternalStorageDirectory(), "Picsin/images/"
				+ panel.folderAdapter.hashedName(beta.getAbsolutePath(), 1) + "/" + panel.folderAdapter.hashedName("p0.jpg", 1));
		await(() -> thumb.exists());
		shadowOf(panel).clickMenuItem(R.id.menu_refresh);
		// The check needs both an idle adapter task and a missing thumbnail, so a thumbnail that
		// is still being written does not count as cleared.
		await(() -> panel.folderAdapter.isTaskIdle() && !thumb.exists());
		// Refresh clears only the cache; the photo on disk stays.
		assertTrue(new File(beta, "p0.jpg").exists());
	}

	@Test
	public void aFolderTileShowsItsNewestFourPhotos() throws Exception {
		// Seven photos, yet the folder's cache directory has to settle at exactly four entries.
		final File alpha = folder("Alpha", 7, 1000000);
		start(Intent.ACTION_MAIN);
		awaitNames("Alpha");
		final File cache = new File(Environment.getExternalStorageDirectory(), "Picsin/images/"
				+ panel.folderAdapter.hashedName(alpha.getAbsolutePath(), 1));
		await(() -> cache.list() != null && cache.list().length == 4);
		for (int i = 0; i < 4; i++) {
			// The four cached entries are p0 to p3.
			assertTrue(new File(cache, panel.folderAdapter.hashedName("p" + i + ".jpg", 1)).exists());
		}
	}

	@Test
	public void showsAndHidesHiddenFolders() throws Exception {
		// A .nomedia file inside Alpha keeps it out of the default listing.
		new File(folder("Alpha", 1, 1000000), ".nomedia").createNewFile();
		folder("Beta", 1, 2000000);
		start(Intent.ACTION_MAIN);
		awaitNames("Beta");
		shadowOf(panel).clickMenuItem(R.id.menu_show_hidden);
		awaitNames("Alpha", "Beta");
		// The toggle is kept as allFoldersVisibility in the activity's private preferences;
		// clicking the item again turns it off.
		assertTrue(panel.getPreferences(Activity.MODE_PRIVATE).getBoolean("allFoldersVisibility", false));
		shadowOf(panel).clickMenuItem(R.id.menu_show_hidden);
		awaitNames("Beta");
	}

	@Test
	public void hidesUnhidesRenamesAndDeletesAFolder() throws Exception {
		File alpha = folder("Alpha", 1, 1000000);
		File beta = folder("Beta", 2, 2000000);
		start(Intent.ACTION_MAIN);
		awaitNames("Alpha", "Beta");

		// Hide asks for confirmation, then creates .nomedia inside the folder.
		popup(0, "hide");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		awaitNames("Beta");
		assertTrue(new File(alpha, ".nomedia").exists());
		// Alpha appears only while hidden folders are shown, which puts it at position 0 for
		// unhide.
		shadowOf(panel).clickMenuItem(R.id.menu_show_hidden);
		awaitNames("Alpha", "Beta");
		popup(0, "unhide");
		// Unhide removes .nomedia with no confirmation dialog.
		assertFalse(new File(alpha, ".nomedia").exists());

		popup(1, "rename");
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) rename.findViewById(R.id.filename);
		// The rename dialog opens holding the current name; after OK the old directory must be
		// gone.
		assertEquals("Beta", name.getText().toString());
		name.setText("Delta");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitNames("Alpha", "Delta");
		assertFalse(beta.exists());

		popup(1, "delete");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitNames("Alpha");
		// After delete the renamed folder must be empty; the check reads its listing, so the
		// directory itself still exists.
		assertEquals(0, new File(beta.getParent(), "Delta").list().length);
	}

	@Test
	public void deletingAFolderGoneFromDiskSaysSo() throws Exception {
		File alpha = folder("Alpha", 1, 1000000);
		start(Intent.ACTION_MAIN);
		awaitNames("Alpha");
		popup(0, "delete");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The folder is removed between opening the confirmation and confirming it, so delete
		// meets a missing directory.
		for (File file : alpha.listFiles())
			assertTrue(file.delete());
		assertTrue(alpha.delete());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Passes when a new alert dialog, distinct from the confirmation, is showing with the
		// read-failure message.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "The folder could not be read".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void foldersGoneFromDiskMeanwhileLeaveTheGridOnReturn() throws Exception {
		folder("Alpha", 1, 1000000);
		File[] gone = { folder("Beta", 1, 2000000), folder("Gamma", 1, 3000000) };
		start(Intent.ACTION_MAIN);
		awaitNames("Alpha", "Beta", "Gamma");
		// Folders deleted while the activity is paused must leave the grid once it resumes.
		controller.pause();
		for (File dir : gone) {
			for (File file : dir.listFiles())
				assertTrue(file.delete());
			assertTrue(dir.delete());
		}
		controller.resume();
		awaitNames("Alpha");
	}

	@Test
	public void renameWithAnEmptyNameAsksAgain() throws Exception {
		folder("Alpha", 1, 1000000);
		start(Intent.ACTION_MAIN);
		awaitNames("Alpha");
		popup(0, "rename");
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.filename)).setText("  ");
		// A whitespace-only name is rejected: a toast asks for a name, a fresh rename dialog is
		// shown, and the folder keeps its name.
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Please enter name ", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != rename && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		awaitNames("Alpha");
	}

	/** The device's media store as it answers an app of the code's target SDK (legacy storage). */
	public static class LegacyMediaStore extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// The id is the hashCode of the _data string masked to 16 bits, giving 0 to 65535; two
			// paths may share an id.
			return ContentUris.withAppendedId(uri, values.getAsString("_data").hashCode() & 0xffff);
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Each id maps to the file media<id> in the app cache directory, opened for create and
			// write only, so a writer always gets a real file.
			return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "media" + uri.getLastPathSegment()),
					ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// The provider holds no rows: query and getType return null, and delete and update
			// report 0.
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void picksAnImageForAnotherApp() throws Exception {
		// Registered before start so the pick flow can insert into it and write to it.
		Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
		File image = new File(folder("Alpha", 1, 1000000), "p0.jpg");
		start(Intent.ACTION_GET_CONTENT);
		awaitNames("Alpha");
		GridView grid = (GridView) panel.findViewById(R.id.grid);
		grid.performItemClick(grid, 0, 0);
		// In pick mode, clicking a folder opens ImagePanel for a result with mode 2.
		Intent open = shadowOf(panel).getNextStartedActivityForResult().intent;
		assertEquals(2, open.getIntExtra("mode", 0));

		// ImagePanel is built by hand from the captured intent, and its result is handed back to
		// the launcher through receiveResult.
		ActivityController<ImagePanel> images = Robolectric.buildActivity(ImagePanel.class, open).setup();
		await(() -> images.get().imageAdapter.getCount() == 1);
		GridView thumbs = (GridView) images.get().findViewById(R.id.gridView);
		thumbs.performItemClick(thumbs, 0, 0);
		// In mode 2, clicking a thumbnail finishes ImagePanel straight away.
		assertTrue(images.get().isFinishing());
		shadowOf(panel).receiveResult(open, Activity.RESULT_OK, shadowOf(images.get()).getResultIntent());
		images.pause().stop().destroy();

		Intent result = shadowOf(panel).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(panel).getResultCode());
		// The launcher passes the result on with the picked file's absolute path, a data Uri and a
		// Bitmap under the data extra.
		assertEquals(image.getAbsolutePath(), result.getStringExtra("path"));
		assertNotNull(result.getData());
		assertTrue(result.getParcelableExtra("data") instanceof Bitmap);
	}

	@Test
	public void choosesWhatToSyncAndSyncsWithTheCompanionService() throws Exception {
		// The companion service's answer: a user id plus tokens. After sync, the Picasa token must
		// land in PicasaPref while the Flickr token must not be stored.
		JSONObject companion = new JSONObject("{\"user_id\":7,\"flickr_token\":\"ft\",\"flickr_id\":\"fid\","
				+ "\"picasa_token\":\"pt\",\"picasa_secret\":\"ps\"}");
		// Binding an intent with this action and package returns this binder, which is how the
		// activity's remoteService gets set.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.taldetor.android.photo.IRenlenexService").setPackage("com.renlenex.photo"),
				new ComponentName("com.renlenex.photo", "RenlenexService"), new RenlenexService(companion).getBinder());
		start(Intent.ACTION_MAIN);
		await(() -> panel.remoteService != null);
		SharedPreferences flickr = panel.getSharedPreferences("flickrPrefs", 0);
		assertFalse(flickr.contains("token"));

		shadowOf(panel).clickMenuItem(R.id.menu_synch);
		Intent open = shadowOf(panel).getNextStartedActivityForResult().intent;
		ActivityController<SynchPreferencesActivity> prefs = Robolectric.buildActivity(SynchPreferencesActivity.class, open).setup();
		// Boxes shown ticked and left so are synced.
		click(prefs.get(), "enable_synch_flickr", false);
		click(prefs.get(), "enable_synch_dropbox", false);
		// The back key ends the settings screen with its result, which is then fed to the
		// launcher.
		prefs.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(panel).receiveResult(open, Activity.RESULT_OK, shadowOf(prefs.get()).getResultIntent());

		// Flickr was unticked, so its token stays absent; Picasa was left ticked and takes the pt
		// token from the companion.
		assertFalse(flickr.contains("token"));
		assertEquals("pt", panel.getSharedPreferences("PicasaPref", 0).getString("credentialsToken", null));
		assertEquals(panel.getString(R.string.msg_synchronization_changed), ShadowToast.getTextOfLatestToast());
	}

	/** A click on a checkbox preference: it toggles, then its listener runs. */
	static void click(SynchPreferencesActivity prefs, String key, boolean checked) {
		// The state is set first and the click listener is run by hand, matching the order of a
		// real click.
		CheckBoxPreference box = (CheckBoxPreference) prefs.findPreference(key);
		box.setChecked(checked);
		box.getOnPreferenceClickListener().onPreferenceClick(box);
	}

	void tap(int id) throws Exception {
		// Both the wall clock and the main looper's clock advance 310 ms before the click;
		// afterwards the looper runs whatever the click posted.
		Thread.sleep(310);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(310));
		panel.findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void opensThePickerSources() throws Exception {
		start(Intent.ACTION_MAIN);
		View menu = panel.findViewById(R.id.photo_picker_menu_container_id);
		tap(R.id.photo_picker_menu_open_button);
		// Opening the picker menu shows its container on flipper child 1; closing it makes the
		// container INVISIBLE, not GONE.
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(1, ((ViewFlipper) panel.findViewById(R.id.photo_picker_context_menu_flipper)).getDisplayedChild());
		tap(R.id.photo_picker_menu_close_button);
		assertEquals(View.INVISIBLE, menu.getVisibility());

		// imageChooser opens ImagePanel in mode 1 and hides the folder grid until that screen
		// returns, even when it is cancelled.
		tap(R.id.imageChooser);
		Intent gallery = shadowOf(panel).getNextStartedActivityForResult().intent;
		assertEquals(ImagePanel.class.getName(), gallery.getComponent().getClassName());
		assertEquals(1, gallery.getIntExtra("mode", 0));
		assertEquals(View.GONE, panel.findViewById(R.id.grid_layout_id).getVisibility());
		shadowOf(panel).receiveResult(gallery, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.grid_layout_id).getVisibility());

		// The source buttons below are tapped only after SessionManager holds a session.
		await(() -> SessionManager.getInstance() != null && SessionManager.getInstance().hasSession());
		// Each source button swaps the fragment shown in photo_picker_container.
		tap(R.id.photo_picker_picsin_button);
		assertTrue(panel.getSupportFragmentManager().findFragmentById(R.id.photo_picker_container) instanceof ItemsFragment);
		tap(R.id.photo_picker_social_sins_button);
		assertTrue(panel.getSupportFragmentManager().findFragmentById(R.id.photo_picker_container) instanceof PhotoListFragment);
		// The launcher's own source buttons.
		tap(R.id.c_flickrBtn);
		assertTrue(panel.getSupportFragmentManager().findFragmentById(R.id.photo_picker_container) instanceof FlickrFragment);
		tap(R.id.c_picassaBtn);
		assertTrue(panel.getSupportFragmentManager().findFragmentById(R.id.photo_picker_container) instanceof PhotoListFragment);
		tap(R.id.c_dropboxBtn);
		assertTrue(panel.getSupportFragmentManager().findFragmentById(R.id.photo_picker_container) instanceof DropboxFragment);
		// The Dropbox source also shows the login screen.
		assertEquals(View.VISIBLE, panel.findViewById(R.id.login_screen).getVisibility());
		tap(R.id.c_facebookBtn);
		ShadowActivity.IntentForResult facebook = shadowOf(panel).getNextStartedActivityForResult();
		assertEquals("com.taldetor.android.facebook.activity.FacebookMainActivity", facebook.intent.getComponent().getClassName());
		// The Facebook screen is started with request code 10; a returned path is forwarded to
		// ImagePreviewActivity as a one-item array.
		assertEquals(10, facebook.requestCode);
		String photo = "https://graph.facebook.com/photos/1/picture.jpg";
		shadowOf(panel).receiveResult(facebook.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo));
		Intent preview = shadowOf(panel).getNextStartedActivityForResult().intent;
		assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertArrayEquals(new String[] {photo}, preview.getStringArrayExtra("items"));
		tap(R.id.folderBtn);
		// folderBtn hides the source container, shows the grid again and clears
		// Navigator.dropboxFragment.
		assertEquals(View.GONE, panel.findViewById(R.id.photo_picker_container).getVisibility());
		assertEquals(View.VISIBLE, panel.findViewById(R.id.grid_layout_id).getVisibility());
		assertEquals(null, garteto.navigation.Navigator.dropboxFragment);

		tap(R.id.photo_picker_devices_button);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.grid_layout_id).getVisibility());
		assertEquals(View.GONE, panel.findViewById(R.id.photo_picker_container).getVisibility());

		tap(R.id.photo_picker_instagram_button);
		// The Instagram button starts an activity whose data is the site's URL.
		assertEquals(Uri.parse("http://instagram.com/"), shadowOf(panel).getNextStartedActivity().getData());

		tap(R.id.photo_picker_renlenex);
		// Without the companion package the button shows a recommendation dialog; once the package
		// is installed, the same button starts an activity in it.
		assertTrue(ShadowDialog.getLatestDialog() instanceof AppRecommendDialog);
		PackageInfo companion = new PackageInfo();
		companion.packageName = panel.getString(R.string.photo_package_name);
		shadowOf(panel.getPackageManager()).installPackage(companion);
		tap(R.id.photo_picker_renlenex);
		assertEquals(companion.packageName, shadowOf(panel).getNextStartedActivity().getComponent().getPackageName());
	}

	/**
	 * The user photos hand the launcher's intent, with the app keys, to the log-in and profile
	 * screens; signed up, with no upload yet, the user gets the tag strip.
	 */
	@Test
	public void userPhotosOpenSignUpTheOwnProfileAndTheTagStrip() throws Exception {
		start(Intent.ACTION_MAIN);
		await(() -> SessionManager.getInstance() != null && SessionManager.getInstance().hasSession());
		tap(R.id.picsin_btn);
		// Without a sign-in, the sort button on the user photos opens LoginFragmentActivity.
		tap(R.id.menu_sort_button);
		Intent login = shadowOf(panel).getNextStartedActivityForResult().intent;
		LoginFragmentActivity screen = Robolectric.buildActivity(LoginFragmentActivity.class, login).setup().get();
		screen.findViewById(R.id.login_sign_up_button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(screen.findViewById(R.id.register_username));

		// Menu item id 1 opens UserPublicProfileActivity.
		shadowOf(panel).clickMenuItem(1);
		Intent profile = shadowOf(panel).getNextStartedActivityForResult().intent;
		assertEquals(UserPublicProfileActivity.class.getName(), profile.getComponent().getClassName());
		Robolectric.buildActivity(UserPublicProfileActivity.class, profile).setup();

		register("ann", "secret1");
		AppUserManager terms = new AppUserManager(null);
		terms.updatePrefs("{\"terms_agreed\":true}");
		// Waits until the terms update reports status 200 before tapping again.
		await(terms::isStatus200);
		tap(R.id.menu_sort_button);
		// Once signed up with terms agreed, the same button shows a fragment whose gallery1 strip
		// must reach one entry.
		Gallery strip = panel.getSupportFragmentManager().findFragmentById(R.id.photo_picker_container).getView().findViewById(R.id.gallery1);
		await(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 1);
	}
}
