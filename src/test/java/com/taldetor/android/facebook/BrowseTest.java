/*
 * Exercises the hub's four tabs against the Graph stub: the user's albums, friends, photos of the
 * user and the news feed, each ending with a photo picked. Before each test Ann is made and saved
 * as the one account. open() then starts the hub in "main" mode and tab() switches the strip. The
 * page and js helpers wait for a WebView's HTML and call its "obj" bridge the way the page's
 * script would. picked() reads the "path" extra the hub finishes with.
 */
package com.taldetor.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.facebook.activity.FacebookMainActivity;

import garteto.util.AlbumCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hub's tabs (my albums, friends, photos of me, news feed) and picking a photo. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends FbTest {

	/**
	 * Set again for each test by signIn; hub stays null until open() runs, so tab and picked need
	 * open() first.
	 */
	JSONObject ann;
	FacebookMainActivity hub;

	@Before
	public void signIn() throws Exception {
		ann = user("Ann");
		saveAccount(ann, "Ann");
	}

	void open() {
		hub = Robolectric.buildActivity(FacebookMainActivity.class, hub("main")).setup().get();
	}

	/**
	 * Waits for all four tabs before searching, so the click is not lost while the strip is still
	 * filling; it clicks each tab whose label matches exactly, and none when no label matches.
	 */
	void tab(String name) throws InterruptedException {
		ViewGroup strip = hub.findViewById(R.id.subMenu);
		await(() -> strip.getChildCount() == 4);
		for (int i = 0; i < strip.getChildCount(); i++)
			if (((TextView) strip.getChildAt(i).findViewById(R.id.tab_text)).getText().equals(name))
				strip.getChildAt(i).performClick();
	}

	/**
	 * Waits for the hub to finish, checks it ended with RESULT_OK, and returns the chosen photo's
	 * path.
	 */
	String picked() throws InterruptedException {
		await(hub::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
		return shadowOf(hub).getResultIntent().getStringExtra("path");
	}

	@Test
	public void myAlbumThenAPhotoOfItIsPicked() throws Exception {
		String beach = album(ann, "Beach", 2);
		open();
		WebView albums = view(hub, "albumsFragment", R.id.albumPhotosGrid);
		// Album covers are loaded through the Graph picture URL with Ann's token and type=album.
		assertTrue(page(albums, "Beach").contains("/picture?access_token=" + ann.getString("access_token") + "&type=album"));
		js(albums, "myAction", 0);
		WebView photos = view(hub, "albumPhotosFragment", R.id.grid);
		// Waiting for the markup of index 1 shows that both photos have rendered before the second
		// one is picked.
		page(photos, "obj.myAction(1)");
		js(photos, "myAction", 1);
		// The photo the Graph lists at index 1 of the album is the one the hub must return.
		JSONObject first = graph("GET", beach + "/photos", ann.getString("access_token")).getJSONArray("data").getJSONObject(1);
		assertEquals(first.getString("source"), picked());
	}

	@Test
	public void aSavedAccountWithoutAnEmailOpensItsAlbums() throws Exception {
		// Drops userEmail from the stored account, so this test checks that the albums tab still
		// loads without it.
		JSONArray accounts = new AlbumCache().load(RuntimeEnvironment.getApplication(), "fbAccounts", new JSONArray());
		accounts.getJSONObject(0).remove("userEmail");
		new AlbumCache().save(RuntimeEnvironment.getApplication(), "fbAccounts", accounts);
		album(ann, "Beach", 1);
		open();
		page(view(hub, "albumsFragment", R.id.albumPhotosGrid), "Beach");
	}

	@Test
	public void friendsThenAFriendsAlbums() throws Exception {
		JSONObject bob = user("Bob");
		befriend(ann, bob);
		String trip = album(bob, "Trip", 1);
		open();
		tab("Friends");
		WebView friends = view(hub, "friendsFragment", R.id.webView);
		// The friends page loads friends.html first; sendJson then pushes the friend list into it,
		// and Bob's name appears only after that.
		page(friends, "friends.html");
		js(friends, "sendJson");
		page(friends, "\"Bob\"");
		js(friends, "onClick", bob.getString("id"), "Bob");
		WebView albums = view(hub, "friendsAlbumsFragment", R.id.grid);
		await(() -> shadowOf(albums).getLastLoadData() != null && shadowOf(albums).getLastLoadData().data.contains("Trip"));
		String html = shadowOf(albums).getLastLoadData().data;
		// A friend's album cover is fetched with the signed-in user's token, Ann's, not the
		// owner's.
		assertTrue(html.contains(trip + "/picture?access_token=" + ann.getString("access_token")));
		js(albums, "myAction", 0);
		page(view(hub, "friendAlbumPhotosFragment", R.id.grid), "obj.myAction(0)");
	}

	@Test
	public void photosOfMePageByThirty() throws Exception {
		String album = album(ann, "Tagged", 0);
		// Makes 31 photos tagged with Ann, one more than the tab's page of 30.
		for (int i = 0; i < 31; i++)
			graph("POST", album + "/photos", ann.getString("access_token"), "source", "p" + i, "tags", "[{\"tag_uid\":\"" + ann.getString("id") + "\"}]");
		open();
		tab("My Photos");
		WebView photos = view(hub, "myPhotosFragment", R.id.webView);
		String first = page(photos, "moreButton");
		// Counts the pick calls in the first page: splitting on the call marker gives one piece
		// more than the number of calls, so 31 pieces means 30 photos.
		assertEquals(30, first.split("obj.myAction\\('").length - 1);
		js(photos, "getMoreTags");
		// After the next page loads, the page hides its more button through a script URL, since
		// nothing is left to fetch.
		await(() -> shadowOf(photos).getLastLoadedUrl().contains("moreButton\").style.display = 'none'"));
		// With limit 31, index 30 is the one photo in the Graph's order that the first page of 30
		// left out.
		JSONObject oldest = graph("GET", album + "/photos", ann.getString("access_token"), "limit", "31").getJSONArray("data").getJSONObject(30);
		assertFalse(first.contains(oldest.getString("id")));
		js(photos, "myAction", oldest.getString("source"));
		assertEquals(oldest.getString("source"), picked());
	}

	@Test
	public void newsFeedKeepsPostsWithPictures() throws Exception {
		JSONObject bob = user("Bob");
		befriend(ann, bob);
		// Bob posts once with a picture and once without; only the post with a picture may appear
		// in Ann's feed.
		graph("POST", "me/feed", bob.getString("access_token"), "picture", "http://photos.example/items/7_s.jpg", "message", "look");
		graph("POST", "me/feed", bob.getString("access_token"), "message", "no picture");
		open();
		tab("News Feed");
		WebView feed = view(hub, "newFeedsFragment", R.id.albumPhotosGrid);
		await(() -> shadowOf(feed).getLastLoadData() != null);
		// Exactly one onclick handler in the feed means the post without a picture was skipped.
		assertEquals(1, shadowOf(feed).getLastLoadData().data.split("onclick").length - 1);
		js(feed, "myAction", 0);
		// The picked path is the feed picture's URL with its "_s" suffix turned into "_n".
		assertEquals("http://photos.example/items/7_n.jpg", picked());
	}
}
