/*
 * Adapter for the text strips of home tags and search types. It builds each entry from a fresh
 * item_gallery view and tracks one selected index; callers set that index and then redraw the
 * strip. In home mode, promo entries get the home text color, and the selected entry overrides any
 * color with the highlight background and dark text.
 */
package garteto.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.taldetor.android.R;

class TagAdapter extends ArrayAdapter {
    private ArrayList items;
    int selected;
    final ItemsFragment owner;

    @SuppressWarnings("unchecked")
	public TagAdapter(ItemsFragment fragment, Context context, int i, int position, ArrayList arraylist) {
        super(context, i, arraylist);
        selected = 0;
        items = new ArrayList();
        owner = fragment;
        items = arraylist;
        selected = position;
    }

    public void setSelected(int i) {
        selected = i;
    }

    @Override
	public boolean hasStableIds() {
        return true;
    }

    @Override
	public View getView(int i, View view, ViewGroup viewgroup) {
        // A new view is inflated on every call, and the recycled view passed in is not used.
        View view1 = owner.activity.getLayoutInflater().inflate(R.layout.item_gallery, null);
        TextView textview = (TextView) view1.findViewById(R.id.item_text);
        // Example: promo tags "x,y" give promoTagsStart 1 and length 2, so indices 1 and 2 get the
        // home color.
        if (owner.viewMode == 0 && owner.promoTags.length > 0 && i >= owner.promoTagsStart && i <= owner.promoTags.length) {
            textview.setTextColor(owner.getResources().getColor(R.color.item_text_home_color));
        } else {
            textview.setTextColor(owner.getResources().getColor(R.color.item_text_default_color));
        }
        if (i == selected) {
            ((LinearLayout) view1.findViewById(R.id.item_background)).setBackgroundColor(owner.getResources().getColor(R.color.item_bg_over_color));
            textview.setTextColor(0xff252525);
        }
        ((TextView) view1.findViewById(R.id.item_text)).setText((CharSequence) items.get(i));
        return view1;
    }
}
