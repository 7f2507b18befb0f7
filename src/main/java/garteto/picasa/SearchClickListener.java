/*
 * Click handler for the search box. It reads the text into the fragment's query and shows an error
 * toast for empty text. Otherwise it clears the WebView on the UI thread, starts SearchFetcher on
 * a worker thread and calls prepareSearch.
 */
package garteto.picasa;

import android.view.View;
import android.widget.EditText;

import garteto.util.ToastUtils;

class SearchClickListener  implements View.OnClickListener {
    final PhotoListFragment searchFragment;
    SearchClickListener(PhotoListFragment f){
        searchFragment = f;
    }

    public void onClick(View v) {
        searchFragment.query = ((EditText)searchFragment.searchView.findViewById(R.id.search_edittext)).getText().toString();
        if (searchFragment.query.equals("")) {
            ToastUtils.showToast(searchFragment.activity, R.string.opt_search_input_error_empty_text);
        } else {
            searchFragment.activity.runOnUiThread(new SearchWebViewClearer(this));
            new Thread(new SearchFetcher(this)).start();
            searchFragment.prepareSearch();
        }
            
    }
}
