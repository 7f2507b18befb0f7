/*
 * Renders the category selector's tag list, one row per Tag showing its name. The row at the
 * fragment's tagPosition gets a highlight background and a different text color. The fragment must
 * update tagPosition and notify the adapter for the highlight to move.
 */
package garteto.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import garteto.model.Tag;

class CategoryAdapter extends ArrayAdapter
{
    final ItemsFragment fragment;
    
    public CategoryAdapter(final ItemsFragment fragment, final Context context, final int textViewResourceId, final ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.fragment = fragment;
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused. Each row therefore
        // starts from the layout's default background before any highlighting is applied.
        final View v = this.fragment.activity.getLayoutInflater().inflate(2130903151, null);
        final TextView itemTextView = (TextView)v.findViewById(2131493486);
        if (this.fragment.busy) {
            itemTextView.setTextColor(this.fragment.getResources().getColor(2131296275));
        }
        else {
            itemTextView.setTextColor(this.fragment.getResources().getColor(2131296275));
        }
        if (position == this.fragment.tagPosition) {
            ((LinearLayout)v.findViewById(2131493485)).setBackgroundColor(this.fragment.getResources().getColor(2131296286));
            itemTextView.setTextColor(this.fragment.getResources().getColor(2131296274));
        }
        final Tag current = (Tag)this.getItem(position);
        ((TextView)v.findViewById(2131493486)).setText(current.getTagName());
        return v;
    }
}
