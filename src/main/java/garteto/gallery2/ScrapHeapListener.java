/*
 * Clears the highlight on each grid cell the list moves to its scrap heap, so a reused cell does
 * not show an old highlight; the views must be GridUnitView.
 */
package garteto.gallery2;

import android.view.View;
import android.widget.AbsListView;

import com.taldetor.android.picsin.views.GridUnitView;

class ScrapHeapListener implements AbsListView.RecyclerListener {
    
    final FolderAdapter owner;

    ScrapHeapListener (FolderAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        final GridUnitView unitView = (GridUnitView) view;
        unitView.clearHighlight();
    }
}
