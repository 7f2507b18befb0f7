/*
 * Re-sorts the owner's items using owner.columns as the sort mode, then notifies the grid. While
 * the sort runs, ipuThread is paused if it is alive, and unpaused afterwards if it is still alive.
 */
package garteto.gallery2;

import java.util.Arrays;

import garteto.filecache.CacheEntry;

class SortRunnable implements Runnable {
    final ThumbnailGridAdapter owner;

    SortRunnable(ThumbnailGridAdapter mainThumbnailsGridAdapter) {
        owner=mainThumbnailsGridAdapter;
    }

    @Override
	public void run() {
        if(owner.ipuThread.isAlive())
        {
            owner.ipuThread.setPaused(true);
        }
        owner.entryComparator.setSortMode(owner.columns);
        Arrays.sort((CacheEntry[]) owner.items, owner.entryComparator);
        owner.notifyDataSetChanged();

        if(owner.ipuThread.isAlive())
        {
            owner.ipuThread.setPaused(false);
        }
    }
}
