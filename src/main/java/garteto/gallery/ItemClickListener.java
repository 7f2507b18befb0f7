/*
 * Handles a tap on the search-type strip. It copies the query box into the fragment and shows a
 * prompt toast if the box is empty; otherwise it marks the tapped type as selected and applies it
 * on the UI thread.
 */
package garteto.gallery;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.taldetor.android.R;

import garteto.util.ToastUtils;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final ItemsFragment owner;

    ItemClickListener(ItemsFragment itemsfragment) {
        super();
        owner = itemsfragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        owner.searchText = ((EditText) owner.rootView.findViewById(R.id.search_text)).getText().toString();
        if (owner.searchText.equals(""))
            ToastUtils.showToast(owner.activity, owner.getString(R.string.enter_query));
        else {
            owner.sortAdapter.setSelected(i);
            owner.activity.runOnUiThread(new SelectItemRunnable(this, i));
        }
    }
}
