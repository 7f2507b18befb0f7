/*
 * Pauses the adapter's ImageLoadThread while the grid is touched or flung and unpauses it when
 * scrolling stops.
 */
package garteto.gallery2;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener
{
    /**
     * ipuThread is dereferenced unchecked, so resume() must have created it before the first
     * scroll event.
     */
    final ThumbnailGridAdapter owner;
    long lastScrollTime;
    
    ScrollStateListener(ThumbnailGridAdapter adapterOwner)
    {
        owner =adapterOwner;
        lastScrollTime = System.currentTimeMillis();
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Every non-idle state, fling included, pauses loading.
        if (SCROLL_STATE_IDLE == scrollState)
        {
            owner.ipuThread.setPaused(false);
        }
        else
        {
            owner.ipuThread.setPaused(true);
        }
    }

    @Override
    public void onScroll(AbsListView view,
                         int     firstVisibleItem,
                         int     visibleItemCount,
                         int     totalItemCount)
    {
    }
}
