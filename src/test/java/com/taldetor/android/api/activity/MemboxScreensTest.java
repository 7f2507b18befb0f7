/*
 * Exercises the membox screens against the server, with "meg" registered before each test by
 * owner(). Memboxes are set up directly through MemboxApi calls and read back the same way, to
 * check what a screen did. open builds an activity and waits until no dialog is still showing, so
 * loading has ended before the test touches it. openMembox instead waits for the name header to be
 * filled. The management and share screens are reached by building the next activity from the
 * intent the previous screen started, and results are handed back with receiveResult.
 */
package com.taldetor.android.api.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.taldetor.android.api.model.User;

import garteto.membox.GalleryApiTest;
import garteto.membox.MemboxApi;
import garteto.model.Album;
import garteto.model.AlbumMember;
import garteto.model.AlbumItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Memboxes: create, add a photo, open one and remove its item, manage and share it. */
@RunWith(RobolectricTestRunner.class)
public class MemboxScreensTest extends ServerTest {

	/**
	 * The user registered in owner(). The share test replaces it after registering "meg" again
	 * behind two other accounts.
	 */
	private User owner;

	@Before
	public void owner() {
		register("meg", "secret1");
		owner = me();
	}

	private static int membox(String name) {
		// intValue unboxes the id returned by createMembox, for the intent extras and for later
		// MemboxApi calls.
		return MemboxApi.createMembox(name, 0, me().getJson()).intValue();
	}

	private ArrayList<Album> mine() {
		// Reads the "memboxList" entry of the owner's listing. The callers hold a single membox,
		// so index 0 is the one just made.
		return (ArrayList<Album>) MemboxApi.getUserMemboxes2(owner.getId(), 1).get("memboxList");
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Either no dialog was ever shown, or the latest one has been dismissed.
		await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	private static View page(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/**
	 * Leaves the activity open, so the caller can await its finish or read the toast.
	 */
	private CreateMemboxActivity create(String name) {
		CreateMemboxActivity create = open(CreateMemboxActivity.class, new Intent());
		type(page(create), R.id.membox_name_edit, name);
		click(page(create), R.id.membox_create_button);
		return create;
	}

	@Test
	public void createMembox() {
		CreateMemboxActivity create = create("Holiday");
		await(create::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		assertEquals("Holiday", mine().get(0).getName());
	}

	@Test
	public void nameAlreadyUsedRefused() {
		membox("Holiday");
		create("Holiday");
		// The duplicate name gives a toast made of the quoted name followed by the
		// msg_membox_created text, and no second membox is stored.
		assertEquals("\"Holiday\" " + string(R.string.msg_membox_created), toast());
		assertEquals(1, mine().size());
	}

	@Test
	public void addPhotoToMembox() throws Exception {
		// GalleryApiTest.upload puts a photo on the server for the session user and returns the
		// item id that the intent carries.
		int item = GalleryApiTest.upload(me().getJson(), "Beach");
		membox("Holiday");
		AddToMemboxActivity add = open(AddToMemboxActivity.class, new Intent().putExtra("itemId", item));
		// Binds the first row of the membox list and clicks it. "Holiday" is the only membox, so
		// that row picks it.
		add.memboxAdapter.getView(0, null, null).performClick();
		await(add::isFinishing);
		assertEquals("Holiday", shadowOf(add).getResultIntent().getStringExtra("memboxName"));
		// The photo is now the first item of the membox on the server.
		assertEquals(item, ((AlbumItem) mine().get(0).getItems().get(0)).getItemId());
	}

	private MemboxItemsActivity openMembox(int id) {
		Intent intent = appIntent(MemboxItemsActivity.class).putExtra("memboxId", id).putExtra("userId", owner.getId());
		MemboxItemsActivity items = Robolectric.buildActivity(MemboxItemsActivity.class, intent).setup().get();
		// An empty page name means the membox has not loaded yet.
		await(() -> text(items, R.id.membox_page_name).length() > 0);
		return items;
	}

	@Test
	public void openMemboxAndItsItems() throws Exception {
		int item = GalleryApiTest.upload(me().getJson(), "Beach");
		int id = membox("Holiday");
		MemboxApi.addItemToMembox(id, owner.getId(), item);
		MemboxItemsActivity items = openMembox(id);
		assertEquals("Holiday", text(items, R.id.membox_page_name));
		assertEquals(" (1)", text(items, R.id.membox_page_count));
		WebView web = (WebView) items.findViewById(R.id.membox_items_web_view);
		// The items are shown in a bundled HTML page. The page calls the activity through the
		// JavaScript interface named "obj", so the test calls that bridge in its place.
		assertEquals("file:///android_asset/html/membox_items.html", shadowOf(web).getLastLoadedUrl());
		// The page, once loaded, asks for its items and opens one.
		MemboxItemsJsBridge page = (MemboxItemsJsBridge) shadowOf(web).getJavascriptInterface("obj");
		page.getMemboxItemRequestParams();
		// The activity answers the request by loading a javascript: URL that passes the membox id
		// and the owner id to requestMemboxItems.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:requestMemboxItems('" + id + "','" + owner.getId() + "',true,'membox','60',false,"));
		page.openMemboxItem(item);
		Intent photo = shadowOf(items).getNextStartedActivity();
		assertEquals("com.taldetor.android.gallery.activity.GalleryItemActivity", photo.getComponent().getClassName());
		assertEquals(item, photo.getIntExtra("itemId", 0));
		// Deleting asks for confirmation first. Only the positive button removes the item on the
		// server, which the await polls for.
		page.deleteItemFromMembox(item);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> MemboxApi.getMembox(id, owner.getId()).getItems().isEmpty());
	}

	/** The owner opens the management from the membox page. */
	private MemboxManageActivity manage(int id) {
		MemboxItemsActivity items = openMembox(id);
		// Tapping the contributor bar starts the management screen for a result. Robolectric only
		// records that start, so the recorded intent is built into a new activity.
		click(page(items), R.id.membox_page_contributor_bar);
		return open(MemboxManageActivity.class, shadowOf(items).getNextStartedActivityForResult().intent);
	}

	@Test
	public void manageMembox() {
		int id = membox("Holiday");
		MemboxManageActivity manage = manage(id);
		type(page(manage), R.id.manage_message_input, "Summer");
		((RadioGroup) manage.findViewById(R.id.manage_permission_group)).check(R.id.membox_editors_edit_permission);
		click(page(manage), R.id.btn_manage_submit);
		await(manage::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
		Album membox = MemboxApi.getMembox(id, owner.getId());
		assertEquals("Summer", membox.getName());
		assertEquals(1, membox.getVisible());
		// A second management screen is opened, because the first one has finished.
		manage = manage(id);
		click(page(manage), R.id.btn_manage_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(manage::isFinishing);
		// Deleting closes the screen with result code 2, not RESULT_OK, and getMembox then returns
		// null.
		assertEquals(2, shadowOf(manage).getResultCode());
		assertNull(MemboxApi.getMembox(id, owner.getId()));
	}

	@Test
	public void shareWithBeforeTheMemboxHasLoadedOpensNothing() {
		Intent intent = appIntent(MemboxManageActivity.class).putExtra("memboxId", membox("Holiday")).putExtra("userId", owner.getId());
		// Only create() runs, not setup(), so start and resume never happen. The membox has not
		// loaded when share-with is tapped, and no activity may be started.
		MemboxManageActivity manage = Robolectric.buildActivity(MemboxManageActivity.class, intent).create().get();
		click(page(manage), R.id.btn_manage_share_with);
		assertNull(shadowOf(manage).getNextStartedActivityForResult());
	}

	private static JSONObject member(User user) throws Exception {
		// A member entry in the shape updateMembox takes: the user's JSON, permission 0 and the
		// user id.
		return new JSONObject().put("user", user.getJson()).put("permission", 0).put("user_id", user.getId());
	}

	@Test
	public void shareWithFollowedUsersKeepsTheOtherMembers() throws Exception {
		// fay and ola are registered first, then "meg" again becomes owner and follows fay. That
		// way the share screen offers fay, while ola is a member added only through the API.
		logout();
		register("fay", "secret1");
		User fay = me();
		logout();
		register("ola", "secret1");
		User other = me();
		logout();
		register("meg", "secret1");
		owner = me();
		ProfileScreensTest.follow(fay);
		int id = membox("Holiday");
		// ola joins before any screen opens, so the test can see that sharing with fay keeps ola.
		MemboxApi.updateMembox(id, "Holiday", 1, owner.getJson(), new JSONArray().put(member(other)));
		MemboxManageActivity manage = manage(id);
		click(page(manage), R.id.btn_manage_share_with);
		Intent request = shadowOf(manage).getNextStartedActivityForResult().intent;
		// A copy of the request opens the share screen, and the original is kept for receiveResult
		// below.
		MemboxShareWithActivity share = open(MemboxShareWithActivity.class, new Intent(request));
		// row is bound first, a new view is then checked, and row is rebound to position 0. This
		// shows that the checked state comes from the adapter, not from the old view.
		View row = share.adapter.getView(0, null, null);
		((CheckBox) share.adapter.getView(0, null, null).findViewById(R.id.gf_checkbox)).setChecked(true);
		// A row bound again shows the selection.
		assertTrue(((CheckBox) share.adapter.getView(0, row, null).findViewById(R.id.gf_checkbox)).isChecked());
		click(page(share), R.id.btn_done);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(share::isFinishing);
		// Confirming the dialog already gives fay permission on the membox before the management
		// screen submits.
		assertTrue(((Album) ((ArrayList) MemboxApi.getUserMemboxes2(fay.getId(), 2).get("memboxList")).get(0)).hasPermission(fay.getId()));
		// Hands the share screen's result to the management screen as if it had returned, and
		// idle() runs the pending callbacks.
		shadowOf(manage).receiveResult(request, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
		idle();
		click(page(manage), R.id.btn_manage_submit);
		await(manage::isFinishing);
		ArrayList members = MemboxApi.getMembox(id, owner.getId()).getMembers();
		// After submit both members remain, and ola is still first.
		assertEquals(2, members.size());
		assertEquals(other.getId().intValue(), ((AlbumMember) members.get(0)).getUserId());
	}
}
