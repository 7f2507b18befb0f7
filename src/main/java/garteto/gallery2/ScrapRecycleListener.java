/*
 * Releases each view as the grid moves it to its scrap heap; any view that is not a
 * GridUnitImageView makes the cast throw.
 */
package garteto.gallery2;

import android.view.View;
import android.widget.AbsListView;

import com.taldetor.android.picsin.views.GridUnitImageView;

class ScrapRecycleListener implements AbsListView.RecyclerListener {

	final ThumbnailGridAdapter holder;

	ScrapRecycleListener(ThumbnailGridAdapter aThis) {
		holder=aThis;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		((GridUnitImageView)view).release();
    }


}
