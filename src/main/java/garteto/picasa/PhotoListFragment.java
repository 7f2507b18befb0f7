package garteto.picasa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.Spinner;

import com.taldetor.android.picasa.PicasaPhoto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garteto.util.FragmentActionsListener;

/**
 * Picks a photo from a public Picasa search: a tag strip or typed text gives the query, results
 * come a page at a time as a thumbnail grid in a WebView, whose "obj" bridge hands the tapped
 * photo to the host.
 */
public class PhotoListFragment extends Fragment implements AdapterView.OnItemSelectedListener {

	static final int maxResults = 30;

	Activity activity;
	FragmentActionsListener listener;
	View searchView;
	WebView webView;
	Spinner spinner;
	ArrayAdapter<String> adapter;
	ArrayAdapter<String> pageAdapter;
	final ArrayList<String> tags = new ArrayList<String>();
	final ArrayList<String> pages = new ArrayList<String>();
	final ArrayList<PicasaPhoto> results = new ArrayList<PicasaPhoto>();
	String query = "interesting";
	int selectedIndex = 0;
	int currentPage = 1;
	int totalResults = 0;
	String html = "";
	final String placeholderHtml = "<html><body bgcolor='#000' style=\"color:#fff\"><p style=\"margin:15px\">No result</p></body></html>";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		listener = (FragmentActionsListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		searchView = inflater.inflate(R.layout.picasa_get_images, null);
		for (String tag : new String[] {"interesting", "art", "beach", "nature", "party", "sea", "sky", "travel", "wedding"}) {
			tags.add(tag);
		}
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, tags);
		Gallery tagGallery = (Gallery) searchView.findViewById(R.id.picasa_tags);
		tagGallery.setAdapter(adapter);
		tagGallery.setOnItemClickListener(new ItemClickListener(this));

		pageAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, pages);
		spinner = (Spinner) searchView.findViewById(R.id.picasa_pages);
		spinner.setAdapter(pageAdapter);
		spinner.setOnItemSelectedListener(this);
		searchView.findViewById(R.id.picasa_previous).setOnClickListener(new PreviousClickListener(this));
		searchView.findViewById(R.id.picasa_next).setOnClickListener(new NextClickListener(this));
		searchView.findViewById(R.id.picasa_search).setOnClickListener(new SearchClickListener(this));

		webView = (WebView) searchView.findViewById(R.id.picasa_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new SearchBridge(this), "obj");
		new Thread(new Runnable() {
			public void run() {
				loadPage(1);
			}
		}).start();
		return searchView;
	}

	/**
	 * Hides the keyboard before a search runs or a photo is handed over.
	 */
	void prepareSearch() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
			}
		});
	}

	/**
	 * Fills results with one page of the public photos matching query; page counts from 1.
	 */
	void fetchPhotos(String query, int page) throws IOException, JSONException {
		URL url = new URL("http://picasaweb.google.com/data/feed/base/all?alt=json&kind=photo&access=public&filter=1&q="
				+ URLEncoder.encode(query, "UTF-8") + "&hl=en_US&max-results=" + maxResults + "&start-index="
				+ ((page - 1) * maxResults + 1));
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(url.openConnection().getInputStream()));
		String line;
		while ((line = reader.readLine()) != null) {
			builder.append(line);
		}
		reader.close();
		JSONObject feed = new JSONObject(builder.toString()).getJSONObject("feed");
		totalResults = feed.getJSONObject("openSearch$totalResults").optInt("$t", 0);
		currentPage = page;
		results.clear();
		JSONArray entries = feed.optJSONArray("entry");
		for (int i = 0; entries != null && i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			String thumbnail = entry.getJSONObject("media$group").getJSONArray("media$thumbnail").getJSONObject(1)
					.getString("url").replaceAll("s144", "s288");
			results.add(new PicasaPhoto(entry.getJSONObject("content").getString("src"),
					entry.getJSONObject("title").optString("$t"), thumbnail));
		}
	}

	/**
	 * Rebuilds the page list and the thumbnail page from the last fetch, then shows them.
	 */
	void updatePager() {
		final int pageCount = (totalResults + maxResults - 1) / maxResults;
		StringBuilder page = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\" /></head>"
				+ "<body bgcolor='#000' style=\"padding:0px;margin:0px\">");
		for (int i = 0; i < results.size(); i++) {
			page.append("<img src=\"").append(results.get(i).getThumbnailUrl().replace("\"", "%22"))
					.append("\" style=\"width:33%;float:left\" onclick=\"obj.myAction(").append(i).append(")\"/>");
		}
		html = page.append("</body></html>").toString();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				pages.clear();
				for (int i = 1; i <= pageCount; i++) {
					pages.add(String.valueOf(i));
				}
				pageAdapter.notifyDataSetChanged();
				if (currentPage <= pages.size()) {
					spinner.setSelection(currentPage - 1, false);
				}
			}
		});
		if (results.isEmpty()) {
			activity.runOnUiThread(new ResultFinisher(this));
		} else {
			if (listener != null) {
				listener.onContentChanged();
			}
			activity.runOnUiThread(new ResultPageLoader(this));
		}
	}

	void loadPage(int page) {
		try {
			fetchPhotos(query, page);
		} catch (IOException e) {
			results.clear();
		} catch (JSONException e) {
			results.clear();
		}
		updatePager();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
		if (position + 1 != currentPage) {
			new Thread(new Runnable() {
				public void run() {
					loadPage(position + 1);
				}
			}).start();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
