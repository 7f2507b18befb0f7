package com.taldetor.android.facebook.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs a search in the friends page's script on every text change.
 */
class FriendSearchTextWatcher implements TextWatcher
{
    final FacebookFriendsActivity activity;

    FriendSearchTextWatcher(FacebookFriendsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // escape the text so it stays inside the javascript string literal, and its '%' through
        // the javascript: URL's decoding
        String query = s.toString().trim().replace("\\", "\\\\").replace("\"", "\\\"").replace("%", "%25");
        activity.webView.loadUrl("javascript:oSearch.search(\"" + query + "\");");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }
}
