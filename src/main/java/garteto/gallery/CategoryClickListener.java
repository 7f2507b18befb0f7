/*
 * Handles taps on the category list. It stores the tapped tag's name as the fragment's filter,
 * storing a null name as an empty string. Only when the tapped position differs from tagPosition
 * does it record the position and post RefreshTagsTask to the UI thread.
 */
package garteto.gallery;

import android.view.View;
import android.widget.AdapterView;

import garteto.model.Tag;

class CategoryClickListener implements AdapterView.OnItemClickListener
{
    final ItemsFragment fragment;
    
    CategoryClickListener(ItemsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        this.fragment.tagFilter = ((Tag)parent.getItemAtPosition(position)).getTagName();
        if (this.fragment.tagFilter == null) {
            this.fragment.tagFilter = "";
        }
        if (this.fragment.tagPosition != position) {
            this.fragment.tagPosition = position;
            this.fragment.activity.runOnUiThread(new RefreshTagsTask(this));
        }
    }
}
