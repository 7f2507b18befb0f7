/*
 * Signs up "ann", puts two items in the gallery and rates one of them once, then opens
 * GalleryFragmentActivity. The screen's page is played through its "obj" bridge. A bridge call
 * makes the screen load a javascript: URL, which script() reads back. list() then sends the
 * matching request to the server the bridge names and checks the answer. The tests cover the
 * popular, recent and tag views, and each search type, including a username search that leads on
 * to that user's items.
 */
package com.taldetor.android.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;

import com.taldetor.android.R;
import com.taldetor.android.gallery.activity.GalleryFragmentActivity;
import com.taldetor.android.gallery.activity.GalleryItemActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The public gallery, browsed (all, popular, recent, a category) and searched. */
public class BrowseTest extends GalleryTest {

	private GalleryFragmentActivity gallery;
	private WebView web;
	/**
	 * Ids of the two uploaded items, set in open(); city carries a place and a city, beach carries
	 * the "beach" and "sea" tags.
	 */
	private int beach, city;

	private void open() throws Exception {
		signUp("ann");
		beach = upload("Sunny beach", "beach,sea", null);
		city = upload("Sunset over Lyon", "sunset", new JSONObject().put("place", "Old Port").put("city", "Marseille"));
		JSONObject me = userJson();
		// A single rate puts city ahead of beach under sort=popular.
		garteto.membox.GalleryApi.rateItem(city, me.getInt("id"), me, 1);
		gallery = Robolectric.buildActivity(GalleryFragmentActivity.class).setup().get();
		web = (WebView) gallery.findViewById(R.id.webView1);
		await(() -> "file:///android_asset/html/items_fragment.html".equals(script(web)));
	}

	/** The page's list request, as it sends it to the server named by the bridge. */
	private JSONArray list(String path) throws Exception {
		// getServerUrl answers the base URL, and path supplies the rest of the request with its
		// query, as the page builds it.
		return page(js(web, "getServerUrl") + path).getJSONArray("items");
	}

	@Test
	public void browseAllPopularRecentAndCategory() throws Exception {
		open();
		js(web, "getParams");
		assertTrue(script(web), script(web).startsWith("javascript:requestItems('popular',"));
		JSONArray popular = list("items?sort=popular&safe=0&offset=0&limit=60");
		assertEquals(city, popular.getJSONObject(0).getInt("id"));
		// Two items are handed to the page as its script would; openGalleryItem(1) opens the
		// second of them, which is beach.
		js(web, "setJSON", popular.getJSONObject(0) + "," + popular.getJSONObject(1), true);
		js(web, "openGalleryItem", 1);
		assertEquals(beach, next(gallery).getIntExtra("itemId", 0));

		// saved_title switches the screen to recent, where city comes first.
		click(gallery, R.id.saved_title);
		await(() -> script(web).endsWith("items_fragment.html"));
		js(web, "getParams");
		assertTrue(script(web).startsWith("javascript:requestItems('recent',"));
		assertEquals(city, list("items?sort=recent&safe=0&offset=0&limit=60").getJSONObject(0).getInt("id"));

		Gallery strip = (Gallery) gallery.findViewById(R.id.gallery1);
		int position = 0;
		while (!"beach".equals(strip.getItemAtPosition(position)))
			position++;
		strip.performItemClick(null, position, position);
		await(() -> script(web).endsWith("items_by_tag_fragment.html"));
		js(web, "getItemRequestParams");
		// The tag request sorts by published_at descending.
		assertTrue(script(web), script(web).contains(",'published_at','desc','beach',"));
		JSONArray tagged = list("items/tag?privacy=1&tag=beach&sort=published_at&safe=0&offset=0&limit=60");
		assertEquals(1, tagged.length());
		assertEquals(beach, tagged.getJSONObject(0).getInt("id"));
	}

	@Test
	public void searchByEachType() throws Exception {
		open();
		click(gallery, R.id.filter_dialog_button);
		Gallery types = (Gallery) gallery.findViewById(R.id.gallery1);
		// Each pair is a search type and a term; the pair's index is the type's position in the
		// strip.
		String[][] searches = { { "pics", "sunset" }, { "tags", "sea" }, { "title,desc", "lyon" }, { "place", "port" }, { "city", "marseille" } };
		for (int i = 0; i < searches.length; i++) {
			((EditText) gallery.findViewById(R.id.search_text)).setText(searches[i][1]);
			// Clicking type i searches with the box's current text, so the text is set first.
			types.performItemClick(null, i, i);
			idle();
			js(web, "getSearchItems", 0);
			assertTrue(script(web), script(web).startsWith("javascript:requestSearchItems('" + searches[i][0] + "','" + searches[i][1] + "',"));
			JSONArray found = list("items/search?type=" + searches[i][0] + "&term=" + searches[i][1] + "&offset=0&limit=60");
			// Only "sea" matches beach, through its tags; every other term matches city, and the
			// lowercase terms find capitalised words.
			assertEquals(searches[i][0], i == 1 ? beach : city, found.getJSONObject(0).getInt("id"));
		}
		((EditText) gallery.findViewById(R.id.search_text)).setText("an");
		// Position 5 is the username search, which loads search_items.html.
		types.performItemClick(null, 5, 5);
		await(() -> script(web).endsWith("search_items.html"));
		js(web, "getSearchItems", 0);
		assertTrue(script(web).startsWith("javascript:requestSearchItems('username',"));
		// The partial term "an" finds ann in the answer's users array.
		JSONObject ann = page("http://server.example/items/search?type=username&term=an").getJSONArray("users").getJSONObject(0);
		assertEquals("ann", ann.getString("uname"));
		js(web, "openSearchUserPhotos", ann.getInt("id"));
		assertTrue(script(web).endsWith("items_by_tag_fragment.html"));
	}
}
