/*
 * Feeds a PicasaFragment's tag list to the strip as label views. Each position shows one tag in a
 * TextView, reusing a recycled TextView when one is offered. The tag whose position equals the
 * fragment's position field is shown in bold.
 */
package garteto.picasa;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The tag strip of the public Picasa picker: one label per search tag, the chosen one in bold.
 */
class PhotoGridAdapter extends BaseAdapter {
    final PicasaFragment owner;
    /**
     * The list is raw, and getView casts each item to String, so it must hold only strings.
     */
    final ArrayList tags;

    PhotoGridAdapter(PicasaFragment owner, ArrayList tags) {
        this.owner = owner;
        this.tags = tags;
    }

    public int getCount() {
        return tags.size();
    }

    public Object getItem(int position) {
        return tags.get(position);
    }

    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(owner.activity);
        view.setText((String) tags.get(position));
        view.setPadding(10, 5, 10, 5);
        // The typeface is set both ways because a recycled view may still be bold from another
        // position.
        view.setTypeface(null, position == owner.position ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
