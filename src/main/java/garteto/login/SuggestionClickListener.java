/*
 * Tapping a suggestion runs the same check and request as a typed name, through searchUsername.
 */
package garteto.login;

import android.view.View;
import android.widget.AdapterView;

class SuggestionClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final UsernameSearchFragment fragment;

    SuggestionClickListener(UsernameSearchFragment usernamesearchfragment)
    {
        fragment = usernamesearchfragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The adapter holds Strings added by SearchCallback, so this cast matches its contents.
        String suggestion = (String)fragment.adapter.getItem(position);
        fragment.searchUsername(suggestion);
    }
}
