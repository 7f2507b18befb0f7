/*
 * Loads thumbnails for the grid in the background by repeatedly choosing one entry, decoding it
 * into the entry, and evicting distant bitmaps once loadedCount passes totalCount. The entry is
 * chosen under owner.listLock, the same lock that setPaused takes to wake a paused loop through
 * owner.listChanged. An entry with order 0 is treated as needing a bitmap and one with order 1 as
 * loaded; the loop sets and clears these values together with owner.loadedCount. Visible items
 * come first, then items beyond the visible range in the current scan direction.
 */
package garteto.gallery2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taldetor.android.Logger;

import garteto.filecache.CacheEntry;

import java.io.File;

class ImageLoadThread extends Thread {

	final ThumbnailGridAdapter owner;

	volatile boolean running;
	volatile boolean waiting;
	volatile boolean paused;

	BitmapFactory.Options decodeOptions;

	int lastFirstVisbleItemIndex;
	int lastLastVisibleItemIndex;
	long timeScroll;
	int currentIndex;

	int pendingPosition;

	ImageLoadThread(ThumbnailGridAdapter thumbAdapter2) {
		owner = thumbAdapter2;
		this.running = true;
		this.waiting = false;
		this.paused = false;
		this.decodeOptions = new BitmapFactory.Options();
		// Decodes at one sixteenth of each dimension.
		decodeOptions.inSampleSize = 16;
		decodeOptions.inPurgeable = true;
		this.lastFirstVisbleItemIndex = -1;
		this.lastLastVisibleItemIndex = -1;
		this.currentIndex = 300;
		this.timeScroll = 0;
	}

	public void setPosition(int firstVisibleItem1, int visibleItemCount1, long times, long lastTime1) {
		// Only the first visible item is kept; the other arguments are ignored.
		this.pendingPosition = firstVisibleItem1;
	}

	public void setPaused(boolean paused) {
		owner.listLock.lock();
		// Signals only when the loop is blocked in await and this call resumes it.
		if (this.waiting && !paused) {
			owner.listChanged.signalAll();
		}

		this.paused = paused;
		owner.listLock.unlock();
	}

	@Override
	public void run() {

		int itemCount = owner.items.length;
		long s1 = System.currentTimeMillis();
		Logger.debug("---", new Object[]{"Start TIME " + this.getName() + "  : " + s1 + "  " + itemCount});
		// wait until the grid has laid out its items
		while (owner.gridView.getLastVisiblePosition() == -1) {

		}

		int nextIndex = 0;
		int direction = 0;
		boolean queued = true;
		CacheEntry queuedEntry = null;

		while (running) {

			owner.listLock.lock();

			try {
				if (paused) {
					Logger.debug("---", new Object[]{"Thread  " + this.getName() + " : Paused"});
					waiting = true;
					try {
						owner.listChanged.await();
					} catch (InterruptedException e) {
						break;
					}
					// The loop clears the flag itself after waking.
					paused = false;
					waiting = false;
				}

				int firstVisiblePosition = owner.gridView.getFirstVisiblePosition();
				nextIndex = firstVisiblePosition;
				int lastVisiblePosition = owner.gridView.getLastVisiblePosition();

				queued = true;
				boolean visibleMissing = false;

				// look for a visible item without a usable bitmap
				for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {

					// A visible entry needs work if it was never loaded or its bitmap has since
					// been recycled.
					if (owner.items[i].order == 0
							|| (owner.items[i].bitmaps[0] != null
							&& owner.items[i].bitmaps[0].isRecycled())) {
						nextIndex = i;
						visibleMissing = true;
						break;
					}

				}

				if (!visibleMissing) {
					// With loadedCount at totalCount and the first visible position unchanged,
					// nothing is queued this round.
					if (owner.loadedCount == owner.totalCount && lastFirstVisbleItemIndex == nextIndex) {
						queued = false;
					} else if (direction != 0) {
						int candidate = nextIndex;
						// Direction 1 scans backward from the first visible item for an unloaded
						// entry.
						while (candidate >= 0 && owner.items[candidate].order != 0) {
							candidate--;
						}

						if (candidate < 0) {
							// nothing left to load in this direction: turn around
							direction = 0;
							// The continue still passes through the finally block, which releases
							// the lock, but it skips the decode; the next round scans the other
							// way.
							continue;
						}
						nextIndex = candidate;
					} else {
						// Direction 0 scans forward from the last visible item; for example, with
						// items 40 to 60 visible and 61 to 64 already loaded, it picks 65.
						int candidate = lastVisiblePosition;
						itemCount = owner.items.length;
						while (candidate < itemCount && owner.items[candidate].order != 0) {
							candidate++;
						}

						if (candidate == itemCount) {
							// nothing left to load in this direction: turn around
							direction = 1;
							continue;
						}
						nextIndex = candidate;
					}
				}
			} catch (Exception e) {
				Logger.debug("---", "^^^^^^  EXCEPTION : ", e);
			} finally {
				CacheEntry[] currentItems = owner.items;
				// Guards against an index past the end of the current array.
				if (nextIndex < currentItems.length) {
					queuedEntry = currentItems[nextIndex];
				} else {
					queued = false;
				}
				owner.listLock.unlock();
			}

			// Reset before decoding; if decodeAndCache leaves it at 1, totalCount is reset to
			// loadedSnapshot + 1, which changes the limit that eviction below compares against.
			owner.gcRunCount = 0;

			if (queued) {
				String name = queuedEntry.file.getName();

				File cacheFile = new File(owner.cacheDirFile, owner.hashedName(name, 1));

				// The placeholder stands in when decoding returns null, so the entry is still
				// marked loaded and is not picked again.
				Bitmap bmp = owner.emptyBitmap;

				Bitmap cur = owner.decodeAndCache(queuedEntry.file, cacheFile);
				if (cur != null)
					bmp = cur;

				if (owner.gcRunCount == 1) {
					owner.totalCount = (int) owner.loadedSnapshot + 1;
				}

				queuedEntry.bitmaps[0] = bmp;
				queuedEntry.order = 1;

				owner.loadedCount++;

			}

			int firstVisibleItemIndex = owner.gridView.getFirstVisiblePosition();
			int lastVisibleItemIndex = owner.gridView.getLastVisiblePosition();

			// True when the first visible position moved to a smaller index.
			boolean scrollingDown = this.lastFirstVisbleItemIndex > firstVisibleItemIndex;

			if (owner.loadedCount > owner.totalCount) {

				if (scrollingDown) {

					// Eviction keeps a margin of 20 items: this branch clears entries after the
					// last visible item plus 20, and the else branch clears entries before the
					// first visible item minus 20.
					for (int i = owner.items.length - 1; i > lastVisibleItemIndex + 20; i--) {

						// The shared placeholder is skipped so it is never recycled; an evicted
						// entry returns to order 0 and can be loaded again.
						if (owner.items[i].order == 1 && !owner.isPlaceholder(owner.items[i].bitmaps[0])) {

							Bitmap bitmap = owner.items[i].bitmaps[0];
							owner.items[i].bitmaps[0] = owner.emptyBitmap;
							owner.items[i].order = 0;
							owner.loadedCount--;
							bitmap.recycle();
						}

					}

				} else {

					for (int i = 0; i < firstVisibleItemIndex - 20; i++) {

						if (owner.items[i].order == 1 && !owner.isPlaceholder(owner.items[i].bitmaps[0])) {

							Bitmap bitmap = owner.items[i].bitmaps[0];
							owner.items[i].bitmaps[0] = owner.emptyBitmap;
							owner.items[i].order = 0;
							owner.loadedCount--;
							bitmap.recycle();

						}
					}

				}
			} else if (owner.loadedCount == owner.totalCount && this.lastFirstVisbleItemIndex == firstVisibleItemIndex) {
				try {
					// Idles briefly when everything allowed is loaded and the grid has not moved.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			this.lastFirstVisbleItemIndex = firstVisibleItemIndex;
			this.lastLastVisibleItemIndex = lastVisibleItemIndex;

			if (owner.invalidated) {
				// The owner itself is the Runnable posted to the UI thread; clearing the flag
				// first keeps it from being posted again until the flag is set anew.
				owner.invalidated = false;
				((Activity) owner.context).runOnUiThread(owner);
			}

			// The scan direction for the next round comes from this round's movement.
			direction = scrollingDown ? 1 : 0;

		}
		Logger.debug("---", new Object[]{"LENGTH = " + itemCount + " : " + owner.loadedCount + " IC : " + owner.nextUnitIndex});
		Logger.debug("---", new Object[]{"Finish TIME " + this.getName() + " : " + (System.currentTimeMillis() - s1)});
	}

}
