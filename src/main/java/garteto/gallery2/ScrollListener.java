/*
 * Tracks the grid's scroll state, switching the owner to a 100 ms sleep interval when idle and 500
 * ms while scrolling, and keeps owner.scrolling in step. As a Runnable it invalidates the grid and
 * sets owner.needsRefresh, logging any exception.
 */
package garteto.gallery2;

import android.util.Log;
import android.widget.AbsListView;

public final class ScrollListener implements AbsListView.OnScrollListener,Runnable {
	
    final FolderAdapter owner;
    int scrollState;

    public ScrollListener(FolderAdapter owner) {
        this.owner = owner;
        this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }
    
    public void run(){
        try{
            owner.gridView.invalidate();
            owner.needsRefresh = true;
        }catch (Exception e) {
            Log.e("---","Error on generating thumbnails",e);
        }
    }

    /**
     * Scroll positions are not used; only state changes matter.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            owner.sleepInterval = 100L;
            owner.scrolling = false;
        }else{
            owner.sleepInterval = 500L;
            owner.scrolling = true;
        }
    }
}
