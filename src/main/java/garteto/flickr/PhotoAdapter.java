/*
 * Supplies the tag gallery's rows: items is the fragment's own tags list, and each row shows one
 * tag. The row at the fragment's selectedIndex gets a blue background and dark text.
 */
package garteto.flickr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetor.android.R;

import java.util.ArrayList;

class PhotoAdapter extends BaseAdapter 
{
	final FlickrFragment fragment;
	
	private ArrayList items;
	
	public PhotoAdapter(FlickrFragment flickrFragment, ArrayList tags) {
		
		fragment = flickrFragment;
		this.items = tags;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows are identified by position alone.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) 
	{
		LayoutInflater layoutInflater = fragment.activity.getLayoutInflater();
		// A new row is inflated on every call and the recycled view passed in is discarded, so no
		// highlight carries over from a reused row.
		v = layoutInflater.inflate(R.layout.row_media, null);
		
		TextView textView = (TextView) v.findViewById(R.id.text_publisher_tag);
		textView.setText((CharSequence) items.get(position));
		textView.setTextColor(fragment.getResources().getColor(R.color.common_reawe_profile_description_text));
		
		if(position == fragment.selectedIndex)
		{
			LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearlayout_flickr_tag);
			linearLayout.setBackgroundColor(fragment.getResources().getColor(R.color.material_blue));
			textView.setTextColor(0xff252525);
		}
		
		return v;
	}
	

}
