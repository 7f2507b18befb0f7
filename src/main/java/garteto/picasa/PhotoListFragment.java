package garteto.picasa;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;

import com.taldetor.android.picasa.PicasaPhoto;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * The picker's Picasa source (ImagePickerController): the Picasa picker PicasaFragment, with its
 * featured photos, search, sign-in, one's albums and an album's photos, under the name the picker
 * uses. The members below are the ones this package's search-page helpers (ItemClickListener,
 * SearchClickListener, SearchBridge, the page buttons) name; a search runs through the picker's own.
 */
public class PhotoListFragment extends PicasaFragment {

	View searchView;
	Spinner spinner;
	final ArrayList<String> pages = new ArrayList<String>();
	final ArrayList<PicasaPhoto> results = new ArrayList<PicasaPhoto>();
	int selectedIndex = 0;
	final String placeholderHtml = "<html><body bgcolor='#000' style=\"color:#fff\"><p style=\"margin:15px\">No result</p></body></html>";

	/**
	 * Hides the keyboard before a search runs or a photo is handed over.
	 */
	void prepareSearch() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
			}
		});
	}

	void fetchPhotos(String query, int page) throws IOException, JSONException {
		searchPhotos(query);
	}

	void updatePager() {
		buildResultsHtml();
	}
}
