/*
 * Sorts the owner's first itemCount items in the owner's chosen order, sets each item's loadCount
 * to its new position, and notifies the adapter. tryLock means a run that starts while another
 * holds sortLock is skipped, not queued.
 */
package garteto.gallery2;

import com.taldetor.android.Logger;

import java.util.Arrays;

import garteto.filecache.CacheEntry;

class OrderSorter implements Runnable {	

	final FolderAdapter owner;
	
	OrderSorter (FolderAdapter owner) {
		this.owner = owner;
	}
	
	public void run() {
        if (owner.sortLock.tryLock()) {
            owner.entryComparator.setSortMode(owner.order);

            Arrays.sort(owner.items, 0, owner.itemCount, owner.entryComparator);
            for (int i = 0; i < owner.itemCount; i++) {
                owner.items[i].loadCount = i;
            }
            Logger.debug("---", "------ NOTIFY --- SET ORDER ---");
            owner.notifyDataSetChanged();
            owner.sortLock.unlock();
        }
    }

}
