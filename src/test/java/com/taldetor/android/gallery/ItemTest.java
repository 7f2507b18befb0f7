/*
 * Sets up an item owned by bob, and, when a visitor is asked for, signs cid up as the session
 * user. open() shows that item in GalleryItemActivity and waits until its likes count is filled
 * in. Each test acts through the screen and then reads the stored item back from the photos host
 * with item(). That read checks comments, rates, reports and edits on the server, or that the item
 * is gone after a delete. The edit test chains into GalleryItemEditActivity and
 * GalleryItemTagActivity, handing each result back by hand.
 */
package com.taldetor.android.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taldetor.android.R;
import com.taldetor.android.gallery.activity.GalleryItemActivity;
import com.taldetor.android.gallery.activity.GalleryItemEditActivity;
import com.taldetor.android.gallery.activity.GalleryItemTagActivity;

import garteto.membox.GalleryApi;
import garteto.membox.MemboxApi;
import garteto.request.FollowListManager;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** One item's screen, its actions, and the edit screen with the tag editor. */
public class ItemTest extends GalleryTest {

	/**
	 * owner is bob's user id and item is his upload's id, both set by bobsItem.
	 */
	private int owner, item;
	private GalleryItemActivity screen;

	/** bob puts an item in the gallery; with visitor, cid signs up and is the session user. */
	private void bobsItem(boolean visitor) throws Exception {
		owner = signUp("bob");
		item = upload("Bob's boat", "boat", null);
		if (visitor) {
			// logout starts a new session, so cid signs up as a different user from bob.
			logout();
			signUp("cid");
		}
	}

	private void open() {
		Intent intent = new Intent().putExtra("itemId", item).putExtra("picsInGalleryCategory", "photo");
		screen = Robolectric.buildActivity(GalleryItemActivity.class, intent).setup().get();
		// A non-empty likes count shows that the item's details have been loaded.
		await(() -> text(screen.findViewById(R.id.gallery_item_likes_count)).length() > 0);
	}

	private LinearLayout comments() {
		return (LinearLayout) screen.findViewById(R.id.gallery_item_comments_layout);
	}

	/**
	 * Presses the positive button of the most recent dialog and lets the main looper run the
	 * resulting call.
	 */
	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void openItemWithCommentsLikesAndMemboxes() throws Exception {
		bobsItem(true);
		JSONObject cid = userJson();
		// The rate and comment are made as cid, passing bob's id as the item owner.
		GalleryApi.rateItem(item, owner, cid, 1);
		GalleryApi.commentItem(item, owner, cid, "Nice one");
		// The membox is created for cid and the item is added under the session user's id.
		MemboxApi.addItemToMembox(MemboxApi.createMembox("Boats", 1, cid), me().getId(), item);
		open();
		assertEquals("1", text(screen.findViewById(R.id.gallery_item_likes_count)));
		await(() -> comments().getChildCount() == 1);
		assertEquals("Nice one", text(comments().getChildAt(0).findViewById(R.id.gallery_comment_text)));
		assertEquals("1 people like this", text(screen.findViewById(R.id.gallery_item_likes_label)));
		// The memboxes list is only filled after its toggle is pressed.
		click(screen, R.id.gallery_item_memboxes_toggle);
		LinearLayout memboxes = (LinearLayout) screen.findViewById(R.id.gallery_item_memboxes_list);
		assertEquals("Boats", text(memboxes.getChildAt(0).findViewById(R.id.membox_item_name)));

		WebView image = (WebView) screen.findViewById(R.id.gallery_item_description);
		js(image, "getGalleryItemParams");
		String url = "http://gallery.example/items/" + item + "/mid";
		assertTrue(script(image), script(image).endsWith("','" + url + "');"));
		// The mid-size URL given to the page must serve the same bytes as the photos host's file.
		assertArrayEquals(bytes("http://photos.example/files/" + item), bytes(url));
	}

	@Test
	public void likeItemWithTheOwnersId() throws Exception {
		bobsItem(true);
		open();
		click(screen, R.id.gallery_item_like_layout);
		await(() -> "1".equals(text(screen.findViewById(R.id.gallery_item_likes_count))));
		click(screen, R.id.gallery_item_likes_toggle);
		assertEquals("Liked", text(screen.findViewById(R.id.gallery_item_like_label)));
		JSONObject rate = item(item).getJSONArray("rates").getJSONObject(0);
		// The stored rate names cid as the rater and bob, as a string, as the item's owner.
		assertEquals(me().getId().intValue(), rate.getInt("user_id"));
		assertEquals(String.valueOf(owner), rate.getString("item_owner_id"));
	}

	@Test
	public void commentAndDeleteOwnComment() throws Exception {
		bobsItem(false);
		open();
		((EditText) screen.findViewById(R.id.gallery_item_comment_edit)).setText("My boat");
		click(screen, R.id.gallery_item_comment_send_button);
		await(() -> comments().getChildCount() == 1);
		assertEquals("My boat", item(item).getJSONArray("comments").getJSONObject(0).getString("body"));
		// After sending, the comment box is emptied.
		assertEquals("", text(screen.findViewById(R.id.gallery_item_comment_edit)));

		// The delete button on the comment's row asks for confirmation, which confirm() gives.
		comments().getChildAt(0).findViewById(R.id.gallery_comment_delete_button).performClick();
		confirm();
		await(() -> comments().getChildCount() == 0);
		assertEquals(0, item(item).getJSONArray("comments").length());
	}

	@Test
	public void reportItem() throws Exception {
		bobsItem(true);
		open();
		click(screen, R.id.gallery_item_report_label);
		// Choosing a reason sends the report with no further dialog; the server is polled because
		// the call completes later, and the checked exception is wrapped since the lambda cannot
		// throw it.
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.report_reason_2).performClick();
		await(() -> {
			try {
				return item(item).optInt("reports") == 1;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void deleteOwnItem() throws Exception {
		bobsItem(false);
		open();
		click(screen, R.id.gallery_item_delete_button);
		confirm();
		await(() -> screen.isFinishing());
		// The screen finishes with result code 4540, and item() answers null because the server no
		// longer has the item.
		assertEquals(4540, shadowOf(screen).getResultCode());
		assertEquals(null, item(item));
	}

	@Test
	public void followOwner() throws Exception {
		bobsItem(true);
		open();
		View follow = screen.findViewById(R.id.gallery_item_follow_button);
		// The follow button only appears once the screen has loaded, and it hides after a
		// successful follow.
		await(() -> follow.getVisibility() == View.VISIBLE);
		follow.performClick();
		await(() -> follow.getVisibility() == View.GONE);
		FollowListManager followings = new FollowListManager(null);
		// Asked for me(), the session user cid, the manager must end up with one following entry,
		// which is bob.
		followings.follow(me());
		await(() -> followings.getFollowing() != null && followings.getFollowing().size() == 1);
		assertEquals(owner, ((com.taldetor.android.api.model.User) followings.getFollowing().get(0)).getId().intValue());
	}

	@Test
	public void editItemWithTheTagEditor() throws Exception {
		bobsItem(false);
		open();
		click(screen, R.id.gallery_item_edit_layout);
		// The edit screen is built from the intent the item screen started.
		GalleryItemEditActivity edit = Robolectric.buildActivity(GalleryItemEditActivity.class, next(screen)).setup().get();
		EditText description = (EditText) edit.findViewById(R.id.item_details_name_edittext);
		await(() -> "Bob's boat".equals(text(description)));
		description.setText("Bob's red boat");

		click(edit, R.id.item_edit_tags_layout);
		Intent tagging = next(edit);
		GalleryItemTagActivity tags = Robolectric.buildActivity(GalleryItemTagActivity.class, tagging).setup().get();
		((EditText) tags.findViewById(R.id.item_tag_input)).setText("red, sea");
		click(tags, R.id.item_tag_add_button);
		click(tags, R.id.item_tag_save_button);
		assertEquals("boat,red,sea", shadowOf(tags).getResultIntent().getStringExtra("itemTags"));
		// The tag screen's result is passed back to the edit screen as its activity result.
		shadowOf(edit).receiveResult(tagging, Activity.RESULT_OK, shadowOf(tags).getResultIntent());

		// onActivityResult is not public, so it is made accessible and called with request code
		// 113 and a place, city and country, as a location answer would arrive.
		Method result = GalleryItemEditActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(edit, 113, Activity.RESULT_OK, new Intent().putExtra("name", "Old Port").putExtra("city", "Marseille").putExtra("country", "France"));
		idle();
		// Unpublishing and ticking the safe-content box are saved as publish 0 and content_rating
		// "1".
		edit.findViewById(R.id.myitems_details_publishFalse).performClick();
		edit.findViewById(R.id.item_edit_safe_content_checkbox).performClick();
		click(edit, R.id.item_edit_save_button);
		await(() -> edit.isFinishing());
		JSONObject saved = item(item);
		assertEquals("Bob's red boat", saved.getString("desc"));
		assertEquals("boat,red,sea", saved.getString("tags"));
		assertEquals("Marseille", saved.getJSONObject("location").getString("city"));
		assertEquals(0, saved.getInt("publish"));
		assertEquals("1", saved.getString("content_rating"));
	}
}
