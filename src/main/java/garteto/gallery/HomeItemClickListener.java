package garteto.gallery;

import android.view.View;
import android.widget.AdapterView;

/**
 * A category of the home strip was tapped: its items are shown.
 */
class HomeItemClickListener implements AdapterView.OnItemClickListener
{
    final ItemsFragment fragment;

    HomeItemClickListener(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        this.fragment.selectCategory(position);
    }
}
