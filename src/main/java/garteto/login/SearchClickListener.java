/*
 * On tap, reads and trims the username box and passes it to searchUsername, which validates and
 * lowercases it before any request.
 */
package garteto.login;

import android.view.View;
import android.widget.EditText;

class SearchClickListener
    implements android.view.View.OnClickListener
{
    final UsernameSearchFragment fragment;

    SearchClickListener(UsernameSearchFragment usernamesearchfragment)
    {
        fragment = usernamesearchfragment;
    }

    @Override
    public void onClick(View v)
    {
        String username = ((EditText)fragment.rootView.findViewById(0x7f0c0330)).getText().toString().trim();
        fragment.searchUsername(username);
    }
}
