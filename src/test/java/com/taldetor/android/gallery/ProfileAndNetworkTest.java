/*
 * Robolectric tests that drive the gallery's profile view and its network screen through helpers
 * inherited from GalleryTest. A user signs up and uploads items. The tests then check the
 * JavaScript call each WebView would issue, the item pages fetched for the matching request, and
 * the Intent opened when an item is picked. In the network test, a second user follows the first
 * before the screen is built, so the feed's user list holds both ids.
 */
package com.taldetor.android.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Gallery;

import com.taldetor.android.R;
import com.taldetor.android.api.model.User;
import com.taldetor.android.gallery.activity.GalleryView;
import com.taldetor.android.gallery.activity.MyNetworkActivity;

import garteto.model.Tag;
import garteto.request.FollowStatusRequest;
import garteto.request.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A user's photos inside the profile, and the photos of the people one follows. */
public class ProfileAndNetworkTest extends GalleryTest {

	@Test
	public void userPhotosInTheProfile() throws Exception {
		signUp("fay");
		upload("Red kite", "bird", null);
		// Two uploads with different tags. Only the boat item's id is kept, for the checks on the
		// filtered page and the opened Intent.
		int boat = upload("Blue boat", "boat", null);
		Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
		GalleryView view = new GalleryView(profile, me());
		profile.setContentView(view);
		Gallery tags = (Gallery) view.findViewById(R.id.gallery_tags);
		// Waits for three entries in the tag strip, one more than the two uploaded tags. The
		// unbounded loop further down relies on the strip already holding "boat".
		await(() -> tags.getCount() == 3);

		WebView web = (WebView) view.findViewById(R.id.gallery_items_web_view);
		view.findViewById(R.id.gallery_layout_popular).performClick();
		await(() -> script(web).endsWith("items_by_tag.html"));
		// After asking the page for its request parameters, script(web) holds the last script
		// loaded, which the next line inspects.
		js(web, "getItemRequestParams");
		assertTrue(script(web), script(web).startsWith("javascript:requestItemsByTag('si','viewer','" + me().getId() + "',"));
		// The popular ordering (sort=stat_rates) over this user's items returns both uploads.
		assertEquals(2, page("http://gallery.example/items/tag?users=" + me().getId() + "&sort=stat_rates").getJSONArray("items").length());

		int position = 0;
		while (!"boat".equals(((Tag) tags.getItemAtPosition(position)).getTagName()))
			position++;
		tags.performItemClick(null, position, position);
		// Polls tagOf until the page's request names the clicked tag.
		await(() -> "boat".equals(tagOf(web)));
		JSONArray items = page("http://gallery.example/items/tag?users=" + me().getId() + "&tag=boat").getJSONArray("items");
		assertEquals(boat, items.getJSONObject(0).getInt("id"));
		js(web, "openGalleryItem", boat);
		assertEquals(boat, next(profile).getIntExtra("itemId", 0));
	}

	/** The tag the profile's page would ask for now. */
	private static String tagOf(WebView web) {
		try {
			js(web, "getItemRequestParams");
			// Keeps the double-quoted value after 'desc',: a script holding 'desc',"boat" gives
			// boat. If the pattern does not match, replaceAll leaves the whole script, so the
			// await keeps polling.
			return script(web).replaceAll(".*'desc',\"([^\"]*)\".*", "$1");
		} catch (Exception e) {
			// Rethrows unchecked, so the method can be called inside a lambda without handling
			// checked exceptions.
			throw new RuntimeException(e);
		}
	}

	@Test
	public void networkFeedAndLike() throws Exception {
		int bob = signUp("bob");
		int item = upload("Bob's boat", "boat", null);
		// The test goes on as the second user, so me() is no longer the uploader.
		logout();
		signUp("cid");
		User followed = new User();
		followed.setId(bob);
		FollowStatusRequest follow = new FollowStatusRequest(SessionManager.getInstance(), null);
		follow.follow(followed);
		// The follow must succeed before the network screen opens, or the feed's user list would
		// lack the followed id.
		await(() -> follow.isSuccess());

		Intent intent = new Intent().putExtra("fbAppId", "app").putExtra("fbAppName", "Viewer").putExtra("fApiKey", "k")
				.putExtra("fApiSecret", "s").putExtra("twitterConsumer", "c").putExtra("twitterConsumerSecret", "cs");
		MyNetworkActivity network = Robolectric.buildActivity(MyNetworkActivity.class, intent).setup().get();
		WebView web = (WebView) network.findViewById(R.id.web_view_network);
		await(() -> "file:///android_asset/html/items_my_network.html".equals(script(web)));
		js(web, "getNetworkItemRequestParams");
		// Own id first, then the followed one: ids 5 and 2 give "5,2".
		String users = me().getId() + "," + bob;
		assertTrue(script(web), script(web).startsWith("javascript:requestItemsForNetwork('si',\"viewer\",\"" + users + "\","));
		JSONObject feed = page("http://gallery.example/items/network?users=" + users).getJSONArray("items").getJSONObject(0);
		assertEquals(item, feed.getInt("id"));

		js(web, "likeGalleryItem", item, feed.getInt("user_id"));
		await(() -> ("javascript:itemLiked(" + item + ")").equals(script(web)));
		// The like is recorded against the followed user, taken from the feed's user_id.
		assertEquals(String.valueOf(bob), item(item).getJSONArray("rates").getJSONObject(0).getString("item_owner_id"));
	}
}
