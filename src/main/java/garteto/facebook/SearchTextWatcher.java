package garteto.facebook;

import android.text.Editable;
import android.text.TextWatcher;

import org.json.JSONObject;

class SearchTextWatcher implements TextWatcher {
    final FacebookFriendsFragment owner;

    SearchTextWatcher(FacebookFriendsFragment friendsFragment) {
        this.owner = friendsFragment;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The search text is quoted as a JavaScript string literal, and its '%' kept from the
        // javascript: URL's decoding.
        this.owner.webView.loadUrl("javascript:oSearch.search(" + JSONObject.quote(s.toString().trim()).replace("%", "%25") + ");");
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
