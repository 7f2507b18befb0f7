/*
 * Lists suggested usernames for UsernameSearchFragment, one text row per item.
 */
package garteto.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class SuggestionAdapter extends ArrayAdapter
{
    final UsernameSearchFragment fragment;

    @Override
    public boolean hasStableIds()
    {
        // Reports stable ids, so the list may treat each position's id as fixed across data
        // changes.
        return true;
    }

    public SuggestionAdapter(UsernameSearchFragment usernamesearchfragment, Context context, int textViewResourceId, List objects)
    {
        super(context, textViewResourceId, objects);
        fragment = usernamesearchfragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Each call inflates a new row from the fragment's activity and ignores convertView, so
        // rows are not reused.
        View view = fragment.activity.getLayoutInflater().inflate(0x7f030090, null);
        TextView name = (TextView)view.findViewById(0x7f0c0333);
        name.setText((CharSequence)getItem(position));
        return view;
    }
}
