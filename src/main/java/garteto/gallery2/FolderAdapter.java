/*
 * Backs a grid of media folders, each held as a CacheEntry in the concurrent folders map keyed by
 * absolute path. bindGrid restores that map from a JSON index written by pauseScan. The "Thumber"
 * scan thread (run) first rechecks the restored folders, then walks the tree from outputDir,
 * adding each folder that has media. Each sortAndRefresh snapshots the map into sortedEntries,
 * leaves out entries with negative flags, sorts the rest and numbers them through loadCount, then
 * posts refreshTask to the UI thread. A second, low-priority thread built on BitmapLoadRunnable is
 * started once during the scan; loadBitmapsLoop decodes thumbnails, freeing other entries' bitmaps
 * when recycleUnused signals low memory. The volatile flags enabled, scanRunning, loopRunning and
 * paused let the UI thread stop or pause both threads.
 */
package garteto.gallery2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.picsin.activity.FolderPanel;
import com.taldetor.android.picsin.activity.ImagePanel;
import com.taldetor.android.picsin.views.GridUnitView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

import garteto.filecache.CacheEntry;
import garteto.filecache.EntryComparator;
import garteto.media.MediaFileFilter;
import garteto.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FolderAdapter extends BaseThumbnailAdapter implements AdapterView.OnItemClickListener, Runnable {
	
	
	/**
	 * Set by pauseScan to true when the activity is only pausing, not finishing.
	 */
	private boolean	notFinishing;

	
	
	/**
	 * Name written into slots past the files the filter found; loadBitmapsLoop skips these slots.
	 */
	final String						placeholderText	= "...";
	/**
	 * Written over an oldnames slot whose bitmap was moved into the new layout, so the recycle
	 * pass spares it. The check there compares references, so it must be this same instance.
	 */
	private final String				markerText		= "sv";
	MediaFileFilter						mediaFilter		= null;
	EntryComparator						entryComparator	= new EntryComparator();
	/**
	 * Posted to the UI thread after every sort that gets the lock.
	 */
	AdapterRefreshTask					refreshTask		= new AdapterRefreshTask(this);
	/**
	 * Non-null once startBitmapTask has launched a task; isTaskIdle reports whether it is still
	 * null.
	 */
	ClearThumbsTask						clearTask;
	/**
	 * Sort mode handed to entryComparator, saved in and restored from the index. loadBitmapsLoop
	 * re-sorts its own snapshot whenever this value changes.
	 */
	volatile int						order			= 0;
	/**
	 * After a sort, holds visibleCount sorted entries at the front and nulls after them. The array
	 * grows, and never shrinks, as more folders are found.
	 */
	CacheEntry[]						sortedEntries;
	volatile int						itemCount		= 0;
	volatile int						visibleCount	= 0;
	volatile boolean					needsRefresh	= true;
	long								sleepInterval	= 100L;

	/**
	 * Set at the end of run, even after an exception. With refresh false, restartScan then starts
	 * no new walk.
	 */
	private volatile boolean			scanFinished	= false;

	Thread								scanThread;

	/**
	 * Cleared by restartScan to stop the running walk. scanFolder and loadFoldersFromCache check
	 * it on every folder and unwind.
	 */
	private volatile boolean			scanRunning		= true;

	/**
	 * When true, scanFolder also descends into folders whose status is negative.
	 */
	private boolean						includeUnknown;
	/**
	 * Lets priorityThread be started once. Whichever of scanFolder or run sees it true first
	 * clears it and starts the thread.
	 */
	volatile boolean					startPending	= true;
	/**
	 * False between pauseScan and resumeScan; the scan stops at its next folder while it is false.
	 */
	volatile boolean					enabled			= true;
	/**
	 * loadBitmapsLoop runs while this is true. pauseScan clears it when the activity is finishing,
	 * and releaseBitmaps also clears it.
	 */
	volatile boolean					loopRunning		= true;
	volatile boolean					paused;
	volatile boolean					sleeping;

	long								lastSortTime;
	
	long								updateCount;
	
	boolean								reloadNeeded;
	
	/**
	 * Gates both the first in-walk sort and the start of priorityThread inside scanFolder.
	 */
	boolean								scanEnabled		= true;

	volatile boolean					scrolling;
	
	/**
	 * Built at minimum priority by restartScan but not started there. The scan starts it once,
	 * then lowers its priority to 2 when the walk ends.
	 */
	Thread								priorityThread;

	private final ScrollListener			scrollListener	= new ScrollListener(this);
	
	/** Root of the scanned folder tree, set by setInputDir; thumbnails are cached under cachePath. */
	private String						outputDir;
	
	/**
	 * Selects the mode sent to ImagePanel and is passed, negated, to the media filter.
	 */
	boolean fromOtherActivity =  false;

	public FolderAdapter(final Context context, final int targetSize, boolean fromOtherActivity) {
		super(context, targetSize);
		this.fromOtherActivity = fromOtherActivity;
		mediaFilter = new MediaFileFilter(!fromOtherActivity);

		this.context = context;
		emptyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picsin_compose_wallpaper);
		errorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_thumb);
		
		// order is still 0 here; loadFolderCache, called from bindGrid, may replace it with the
		// saved mode.
		entryComparator.setSortMode(order);
	}

	public int getOrder() {
		return order;
	}

	/**
	 * Builds a pool of 100 cell views. getView hands out new cells from this pool, in order, and
	 * builds more once it is used up.
	 */
	public void bindGrid(GridView gridView, int targetSize) {
		this.gridView = gridView;
		thumbSize = targetSize;

		gridUnits = new GridUnitView[100];
		for (int i = 0; i < gridUnits.length; i++) {
			gridUnits[i] = new GridUnitView(context);
			gridUnits[i].setBackgroundResource(R.drawable.profile_background);
			gridUnits[i].setLayoutParams(new AbsListView.LayoutParams(targetSize, targetSize));
			gridUnits[i].setPadding(2, 12, 2, 2);
			// The keyed tag keeps the pool index. getView later sets the unkeyed tag to the
			// position, so the two do not clash.
			gridUnits[i].setTag(R.id.ipu_grid_item_tag_key, i);

		}
		// The static hook points at the adapter bound most recently.
		GridUnitView.sCounter = this;

		// Both arrays start with 100 slots; sortAndRefresh replaces sortedEntries with a larger
		// one when more folders exist.
		items = new CacheEntry[100];
		sortedEntries = new CacheEntry[100];
		gridView.setOnScrollListener(scrollListener);
		gridView.setRecyclerListener(new ScrapHeapListener(this));

		// Restored folders have loadState 0 until run rechecks them in loadFoldersFromCache.
		loadFolderCache();

	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New cells come from the pool by nextUnitIndex. Once all 100 have been handed out, a new
		// cell is built like the pool's.
		if (convertView == null) {
			if (nextUnitIndex < gridUnits.length) {
				convertView = gridUnits[nextUnitIndex++];
			} else {
				convertView = new GridUnitView(context);
				convertView.setBackgroundResource(R.drawable.profile_background);
				convertView.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));
				convertView.setPadding(2, 12, 2, 2);
				Logger.debug("---", "Exceeds View array ");
			}
		}

		convertView.setTag(position);
		GridUnitView unit = (GridUnitView) convertView;
		unit.setUnit(((CacheEntry[]) items)[position]);
		return convertView;
	}

	/**
	 * cachePath is the root for the index file and for each folder's thumbnail directory, named by
	 * hashedName.
	 */
	public void setOutputDir(String dir) {
		cachePath = dir;

		cacheDirFile = new File(cachePath);
	}

	public void setInputDir(String dir) {
		this.outputDir = dir;
	}

	/**
	 * Stores the mode and posts OrderSorter to the UI thread. loadBitmapsLoop sees the new value
	 * on its next pass and re-sorts its snapshot.
	 */
	public void setOrder(int columns) {
		order = columns;
		((Activity) context).runOnUiThread(new OrderSorter(this));
	}

	public void restartScan(boolean refresh) {
		if (scanThread != null && scanThread.isAlive()) {
			// Clearing scanRunning makes the next scanFolder call return -1. The join then waits
			// only until the current folder has been listed.
			scanRunning = false;
			try {
				scanThread.join();
				Log.i("---", "Scan interrupted ---");
			} catch (InterruptedException e) {
				Logger.error("---", "Scanner interrupt : ", e);
			}
		}
		// A thread that already exists and is alive is kept. A new one is only built here; the
		// scan starts it.
		if (priorityThread == null || !priorityThread.isAlive()) {
			priorityThread = new Thread(new BitmapLoadRunnable(this));
			priorityThread.setPriority(Thread.MIN_PRIORITY);
		}
		// After a complete scan, resumeScan(false) just re-arms the flags without walking again.
		if (scanFinished && !refresh) {
			return;
		}
		scanRunning = true;
		scanThread = new Thread(this, "Thumber");
		scanThread.setPriority(threadPriority);
		scanThread.start();
	}

	int		threadPriority	= Thread.MAX_PRIORITY;

	int				columnCount;
	
	volatile boolean initialSort = true;
	
	@Override
	public void run() {
		try {
			Logger.debug("---", "- - - Start scanning ");
			scanFinished = false;
			long ts1 = System.currentTimeMillis();
			// Rechecking restored folders first sets their loadState to 1. The full walk below
			// then returns early for each of them instead of listing it again.
			loadFoldersFromCache();
			long ts2 = System.currentTimeMillis();
			Log.e("---", "Internal scan : " + (ts2 - ts1));
			sortAndRefresh();
			
			if (!notFinishing) {
			}
			
			
			// Walks the whole tree from the scan root, skipping folders already marked loaded.
			scanFolder(new File(outputDir), folders, 0, false);

			Logger.debug(new Object[] { "---", "Updater : " + updateCount });
			Logger.debug("---", "- - - Finish scanning in :" + (System.currentTimeMillis() - ts1) + " IF : " + mediaFilter.modifiedTime);

			// Lowers the decoder's priority once the walk is done; it is started here only if no
			// folder sorted during the walk started it.
			priorityThread.setPriority(2);
			if (startPending) {
				startPending = false;
				priorityThread.start();
			}
						
			// Only the first folder found was sorted in during the walk (none when scanEnabled is
			// off), so one sort is done here when the grid holds fewer folders than were found.
			if (enabled && visibleCount != folders.size()) {
				reloadNeeded = false;
				sortAndRefresh();
			}
			
			
		} catch (Exception e) {
			Log.e("---", "FolderAdapter RUN -----", e);
		}
		scanFinished = true;
		if (scanRunning) {
		}
		Log.i("---", "--- Exit RUN --- ");
	}

	/**
	 * Lists the folder through mediaFilter. The Files it accepts are treated as subfolders, and
	 * only those not yet in folders are added to the list. The filter counts and names the media
	 * matches itself. On a match, the existing name slots are refilled in order, and any bitmap
	 * already decoded for the same name is kept. For example, old names [a,b,c,d] and found names
	 * [b,e] give [b,e,"...","..."]: b keeps its bitmap, e starts null, and the bitmaps of a, c and
	 * d are recycled. Returns whether any media matched.
	 */
	protected boolean loadFolderFiles(CacheEntry entry, ArrayList<File> subfolders) {
		int matchCount, i, j;
		mediaFilter.reset();
		File[] files = entry.file.listFiles(mediaFilter);
		int oldlen = entry.names.length;
		matchCount = mediaFilter.getMatchCount();
		if (matchCount > 0) {
			int count = mediaFilter.getStoredCount();
			mediaFilter.collectNames();
			String[] oldnames = new String[entry.names.length];
			System.arraycopy(entry.names, 0, oldnames, 0, oldnames.length);
			Bitmap[] oldbitmaps = new Bitmap[entry.bitmaps.length];
			System.arraycopy(entry.bitmaps, 0, oldbitmaps, 0, oldbitmaps.length);
			int fni = 0;
			// The slot count stays oldlen; extra matches beyond it are not stored.
			for (i = 0; i < oldlen; i++) {
				if (fni < count) {
					entry.names[i] = mediaFilter.names[fni++];
					int len = oldnames.length;
					for (j = 0; j < len; j++) {
						if (oldnames[j] != null && entry.names[i].equals(oldnames[j])
								&& oldbitmaps[j] != null && !isPlaceholder(oldbitmaps[j])) {
							entry.bitmaps[i] = oldbitmaps[j];
							oldnames[j] = markerText;
							break;
						}
					}
					// The inner loop ran to the end without a match, so the slot must be decoded
					// again.
					if (j == len) {
						entry.bitmaps[i] = null;
					}
				} else {
					entry.names[i] = placeholderText;
					entry.bitmaps[i] = null;
				}
			}
			for (i = 0; i < oldnames.length; i++) {
				// Only unmarked, real bitmaps are recycled, and loadedCount drops by one for each.
				if (oldnames[i] != markerText && oldbitmaps[i] != null && !isPlaceholder(oldbitmaps[i])) {
					loadedCount--;
					oldbitmaps[i].recycle();
					oldbitmaps[i] = null;
				}
			}
			// order stores the match count, which is saved as FN in the index.
			entry.order = matchCount;
			// A decodeState of 0 lets loadBitmapsLoop pick the entry again.
			entry.decodeState = 0;
		}
		if (files != null) {
			for (int k = 0; k < files.length; k++) {
				if (!folders.containsKey(files[k].getAbsolutePath())) {
					subfolders.add(files[k]);
				}
			}
		}
		return matchCount > 0;
	}

	/**
	 * Shared by the scan thread, the decoder loop and the UI thread. It maps an absolute path to
	 * its CacheEntry.
	 */
	final ConcurrentHashMap	folders		= new ConcurrentHashMap();
	
	protected void loadFoldersFromCache() {

		ArrayList<File> dirs = new ArrayList<File>();
		int n = folders.size();
		// Works on a snapshot, so removals inside the loop do not disturb the iteration.
		CacheEntry[] entries = new CacheEntry[n];
		Arrays.fill(entries, null);
		folders.values().toArray(entries);
		ArrayList<File> subfolders = new ArrayList<File>();
		for (int i = 0; i < n; i++) {
			if (!scanRunning || !enabled) {
				return;
			}
			subfolders.clear();
			// A folder deleted from disk is dropped, and its subfolders are not queued.
			if (!entries[i].file.exists()) {
				folders.remove(entries[i].file.getAbsolutePath());
				continue;
			}
			boolean fileExist = loadFolderFiles(entries[i], subfolders);
			int status = computeFolderStatus(entries[i]);
			// Subfolders are queued only under a folder with a non-negative status.
			if (status >= 0) {
				dirs.addAll(subfolders);
			}
			if (fileExist) {
				entries[i].loadState = 1;
				// Sorting after each folder lets the grid fill in folder by folder.
				sortAndRefresh();
			} else {
				folders.remove(entries[i].file.getAbsolutePath());
			}
		}
		// Queued subfolders not yet known are walked next; -1 from any of them stops the rest.
		Object[] array = (Object[]) dirs.toArray();
		for (int i = 0; i < array.length; i++) {
			int result = scanFolder((File) array[i], folders, 0, false);
			if (result == -1) {
				break;
			}
		}
	}

	// returns -1 if "Thumber" (this) thread is stopping
	final int scanFolder(File dir, ConcurrentMap target, int stopRecursion, boolean nowait) {
		if (!enabled || !scanRunning) {
			return -1;
		}
		// A folder is created with 4 name slots, the same count the release loop in
		// loadBitmapsLoop walks. A known folder already loaded returns 1 unless nowait forces a
		// reload. Callers only test for -1.
		CacheEntry entry = (CacheEntry) target.get(dir.getAbsolutePath());
		if (entry == null) {
			entry = new CacheEntry(dir, 0, 4);
		} else if (entry.loadState == 1 && !nowait) {
			return 1;
		}
		// Flags are set before listing, so they are current even for folders without media.
		int status = computeFolderStatus(entry);
		ArrayList<File> subfolders = new ArrayList<File>();
		boolean fileExist = loadFolderFiles(entry, subfolders);

		if (fileExist) {
			entry.loadState = 1;
			// Only folders with media enter the map; folders without media are still walked.
			target.put(dir.getAbsolutePath(), entry);
		}
		if (scanEnabled) {
			if (initialSort && fileExist && status >= 0) {
				initialSort = false;
				sortAndRefresh();
			}
			if (startPending) {
				startPending = false;
				priorityThread.start();
			}
		}
		// Subfolders are walked only under an included folder, unless includeUnknown is set.
		if (status >= 0 || includeUnknown) {
			if (subfolders.size() == 0) {
				return stopRecursion;
			}
			for (File f : subfolders) {
				// stopRecursion is threaded through the calls, so -1 from any depth unwinds the
				// whole walk.
				stopRecursion = scanFolder(f, target, stopRecursion, nowait);
				if (stopRecursion == -1) {
					return stopRecursion;
				}
			}
		}
		return stopRecursion;
	}

	final ReentrantLock	sortLock	= new ReentrantLock();

	/**
	 * If another thread holds sortLock, returns false at once; that sort is skipped, not queued.
	 * For example, with 3 folders where one has flags -2, visibleCount becomes 2. The kept entries
	 * get loadCount 0 and 1, and the left-out one gets -1.
	 */
	final boolean sortAndRefresh() {
		lastSortTime = System.currentTimeMillis();
		int i, n = folders.size();
		if (sortLock.tryLock()) {
			try {
				if (sortedEntries.length < n) {
					sortedEntries = new CacheEntry[n];
				}
				folders.values().toArray(sortedEntries);
				// Entries left past n by an earlier, longer sort would be compacted back in.
				Arrays.fill(sortedEntries, n, sortedEntries.length, null);
				for (i = 0; i < n; i++) {
					// A negative loadCount marks an entry as not shown. loadBitmapsLoop then
					// neither picks it for decoding unless it is dirty, and prefers it when
					// freeing memory.
					if (sortedEntries[i].flags < 0) {
						sortedEntries[i].loadCount = -1;
						sortedEntries[i] = null;
					}
				}
				visibleCount = compactNonNull(sortedEntries);
				
				// Only the kept prefix is sorted; the nulls after it stay in place.
				Arrays.sort(sortedEntries, 0, visibleCount, entryComparator);
				for (i = 0; i < visibleCount; i++) {
					sortedEntries[i].loadCount = i;
				}
			} finally {
				sortLock.unlock();
			}
			((Activity) context).runOnUiThread(refreshTask);
			return true;
		}
		return false;
	}

	/**
	 * Patterns whose flag is false exclude matching paths; patterns whose flag is true include
	 * them. Up to 30 fit. Pattern 0 matches any path with a component that starts with a dot.
	 * Pattern 1 matches everything under external storage.
	 */
	String[]	excludePatterns	= new String[30];
	boolean[]	excludeEnabled	= new boolean[excludePatterns.length];
	int			excludeCount	= 0;
	{
		excludePatterns[excludeCount] = ".*/\\..*";
		excludeEnabled[excludeCount++] = false;
		excludePatterns[excludeCount] = Environment.getExternalStorageDirectory().getPath() + "/.*";
		excludeEnabled[excludeCount++] = true;
	}

	// depth >= 0 means a .nomedia file is present in the folder or one of its parents
	public int getFileStatus(File file) {
		int depth, i;
		String filePath;

		// The added "/" lets a folder match a pattern ending in "/.*". For example, the storage
		// root itself then matches root + "/.*".
		filePath = file.getPath() + "/";

		for (i = 0; i < excludeCount; i++) {
			if (excludeEnabled[i]) {
				continue;
			}
			if (filePath.matches(excludePatterns[i])) {
				// Exclusion codes: pattern 0 gives -1, and pattern i gives -(i<<8), so pattern 1
				// gives -256.
				return i == 0 ? -1 : -(i << 8);
			}
		}
		depth = getNoMediaDepth(file);
		// While the filter is inactive, any folder under a .nomedia file gets -2, whatever the
		// include patterns say.
		if (depth >= 0 && !filterActive) {
			return -2;
		}
		for (i = 0; i < excludeCount; i++) {
			if (!excludeEnabled[i]) {
				continue;
			}
			if (filePath.matches(excludePatterns[i])) {
				// Include codes: pattern 0 gives 1, or 3 under .nomedia; any other pattern gives
				// 0, or 2 under .nomedia.
				return i == 0 ? (depth >= 0 ? 3 : 1) : (depth >= 0 ? 2 : 0);
			}
		}
		return 0xFFFF;
	}

	final public int computeFolderStatus(CacheEntry dir) {
		int folderStatus = getFileStatus(dir.file);
		// The byte cast keeps only the low 8 bits. 0xFFFF, the no-match result, is stored as -1,
		// so such a folder is left out of the sort even though the returned status is positive.
		dir.flags = (byte) folderStatus;
		return folderStatus;
	}

	public static int getNoMediaDepth(File file) {
		// Counts levels up to the nearest .nomedia. For example, /a/b with .nomedia only in /a
		// gives 1. With none up to the root, the result is Integer.MIN_VALUE plus the number of
		// levels, which stays negative.
		return file == null ? Integer.MIN_VALUE : new File(file, ".nomedia").exists() ? 0 : getNoMediaDepth(file.getParentFile()) + 1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Activity activity = (Activity) context;
		Intent intent=new Intent(activity,ImagePanel.class);
		
		// A null slot is one the sorted array has not filled.
		if(((CacheEntry[]) items)[position] == null){
			ToastUtils.showToast(activity, R.string.picsin_path_is_not_valid);
		}else{
			String FolderPathPart = ((CacheEntry[]) items)[position].file.getAbsolutePath();
			intent.putExtra("inputDir",FolderPathPart);
			// ImagePanel receives the folder path and the folder's thumbnail directory under
			// cachePath.
			intent.putExtra("outputDir", this.cachePath + "/" + hashedName(FolderPathPart, 1));
			intent.putExtra("isFromAnotherActivity", fromOtherActivity);
			// Both cases use request code 10; only the mode, 2 or 1, differs.
			if(this.fromOtherActivity){
				intent.putExtra("mode", 2);
				((FolderPanel)activity).startActivityForResult(intent,10);
			} else {
				intent.putExtra("mode", 1);
				activity.startActivityForResult(intent,10);
			}
		}
	}

	/**
	 * Deletes the folder's media files in the background, then drops its entry.
	 */
	public void deleteFile(File folder) {
		new DeleteImagesTask(this, folder).execute();
	}

	public File getFolderFile(int position) {
		return ((CacheEntry[]) items)[position].file;
	}

	public boolean isTaskIdle() {
		return clearTask == null;
	}

	long	startTime		= 0;
	int		oomState		= 0;

	@Override
	public boolean recycleUnused(int unitIdx) {
		oomState = 1;
		Logger.debug(new Object[] { "---", "Finish Out-Of-Memory : " + loadedCount });
		return false;
	}

	public void pauseScan() {
		enabled = false;		
		// A finishing activity ends the decoder loop; otherwise the loop only sleeps until
		// resumeScan.
		if (((Activity) context).isFinishing()) {
			loopRunning = false;
		} else {
			paused = true;
			sleepInterval = 100;
		}
		
		
		notFinishing = !((Activity)context).isFinishing();	
		decodeOptions.requestCancelDecode();
		
		try {
			File indexFile = new File(getCacheFilePath());
			if (!indexFile.exists()) {
				// On first use, the index directory and file are created before writing.
				// FileOutputStream replaces any earlier content.
				indexFile.getParentFile().mkdirs();	
				indexFile.createNewFile();				
			}		
			FileOutputStream fos = new FileOutputStream(indexFile);
			saveFolderCache(fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resumeScan(boolean abort) {
		enabled = true;
		loopRunning = true;
		paused = false;
		needsRefresh = true;
		decodeOptions.mCancel=false;
		// startPending is re-armed only when no decoder thread has been built yet.
		if (priorityThread == null) {
			startPending = true;
		}
		// abort is passed as refresh, so true forces a new walk even after a finished scan.
		restartScan(abort);
	}

	public void releaseBitmaps() {
		Bitmap bmp;
		// Walks the first visibleCount items and recycles each bitmap not already recycled. It
		// then ends the decoder loop.
		for (int i = 0; i < visibleCount; i++) {
			if (((CacheEntry[]) items)[i] != null) {
				for (int j = 0; j < ((CacheEntry[]) items)[i].bitmaps.length; j++) {
					if (((CacheEntry[]) items)[i].bitmaps[j] != null) {
						bmp = (((CacheEntry[]) items)[i].bitmaps[j]);
						if (bmp != null && !bmp.isRecycled()) {
							bmp.recycle();
						}
					}
				}
			}
		}
		System.gc();
		loopRunning = false;
	}

	public void startBitmapLoad() {
		startBitmapTask(null, 0, 0);
	}

	private void startBitmapTask(CacheEntry[] array, int start, int end) {
		// Only one task is launched while clearTask stays set.
		if (clearTask == null) {
			clearTask = new ClearThumbsTask(this);
			if (array != null) {
				clearTask.collectFiles(array, start, end);
			}
			clearTask.execute(new Void[] { null });
		}
	}
	
	
	/**
	 * loadBitmapsLoop compares this with its own copy. A change forces a new snapshot even when
	 * the number of folders is the same.
	 */
	private volatile long					changeStamp		= 0;
	
	/**
	 * Reads the whole index, restores order, and puts one CacheEntry per saved folder into
	 * folders. Returns the empty array on both paths. A missing file, as on first run, or bad JSON
	 * only logs; folders keeps whatever was put before the failure.
	 */
	CacheEntry[] loadFolderCache() {
		JSONArray jArray = new JSONArray();
		CacheEntry[] entries = new CacheEntry[0];
		try {
			File file = new File(getCacheFilePath());
			FileInputStream fis = new FileInputStream(file);
			// available() is taken as the full file length.
			byte[] data = new byte[fis.available()];
			fis.read(data);
			fis.close();
			
			JSONObject jObject = new JSONObject(new String(data));
			
			
			
			order = jObject.getInt("order");
			entryComparator.setSortMode(order);

			JSONArray dirArray = jObject.getJSONArray("DIR_GEN");

			int jaLength = dirArray.length();
			for (int i = 0; i < jaLength; i++) {
				JSONObject dirObject = dirArray.getJSONObject(i);
				String folderPath = dirObject.getString("path");
				int folderOrder = dirObject.getInt("FN");
				byte flags = (byte) dirObject.getInt("TP");
				JSONArray thumbArray = dirObject.getJSONArray("TNS");
				// The array has the saved TNS length and holds nulls.
				String[] thumbs = new String[thumbArray.length()];
				for (int j = 0; j < thumbs.length; j++) {
				}
				File folder = new File(folderPath);
				
				CacheEntry entry = new CacheEntry(folder, folderOrder, thumbs);
				entry.flags = flags;
								
				folders.put(folderPath, entry);
				
			}

			return entries;

		} catch (Exception e) {
			Log.i("---", "----- ERROR READING FDC ---------------------");
		}
		return entries;
	}

	
	/**
	 * Writes {"order", "DIR_GEN":[{"path","TNS","FN","TP"}]}, the layout loadFolderCache reads.
	 * The caller closes the stream, and errors are only printed.
	 */
	void saveFolderCache(FileOutputStream fos) {
		JSONArray jArray = new JSONArray();

		try {
			JSONObject jObject = new JSONObject();
			jObject.put("order", order);

			JSONArray dirArray = new JSONArray();
			Object[] objects = folders.values().toArray();			
			for (int i = 0; i < objects.length; i++) {
				CacheEntry entry = (CacheEntry) objects[i];
				JSONObject dirObject = new JSONObject();
				dirObject.put("path", entry.file.getAbsolutePath());
				JSONArray imageArray = new JSONArray();
				for (int j = 0; j < entry.names.length; j++) {
					imageArray.put(j, entry.names[j]);
				}
				dirObject.put("TNS", imageArray);
				dirObject.put("FN", entry.order);
				dirObject.put("TP", entry.flags);
				dirArray.put(i, dirObject);
			}
			jObject.put("DIR_GEN", dirArray);

			byte[] data = jObject.toString().getBytes();
			fos.write(data);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The index file sits in a fixed subfolder of cachePath.
	 */
	private String getCacheFilePath() {
		return getCacheFolderPath() + "/75580OO";
	}
	
	final String getCacheFolderPath(){
		return cachePath + "/0550550O0O";
	}
	
	private volatile boolean	filterActive	= false;

	/**
	 * Rescans only when the value actually changes; setFilterFlag sets it without a rescan.
	 */
	public void setFilterActive(boolean enable) {
		if (filterActive != enable) {
			filterActive = enable;
			restartScan(true);
		}
	}

	public void setFilterFlag(boolean active) {
		filterActive = active;
	}

	public boolean isFilterActive() {
		return filterActive;
	}
	
	
	

	/**
	 * Enabling creates .nomedia in dir only. Disabling deletes it from dir and from every ancestor
	 * up to the root. Because the recursive call is returned directly, restartScan runs once, at
	 * the root level. A failed create returns false but still rescans.
	 */
	public boolean setNoMedia(File dir, boolean enable) {
		boolean retval = false;
		File nomedia = new File(dir, ".nomedia");
		try {
			if (enable) {
				nomedia.createNewFile();
				retval = true;
			} else {
				if (nomedia.exists()) {
					nomedia.delete();
				}
				dir = dir.getParentFile();
				if (dir != null) {
					return setNoMedia(dir, enable);
				} else {
					retval = true;
				}
			}
		} catch (IOException e) {
		}
		restartScan(true);
		return retval;
	}

	public String renameFolder(File oldfile, File newfile) {
		try {

			// If the folder rename fails, returns before any rescan.
			if (!oldfile.renameTo(newfile)) {
				return null;
			}
			// The folder's thumbnail directory is renamed to match, or created when none existed.
			// The method returns null in every case.
			File oldhash = new File(cachePath + "/" + hashedName(oldfile.getAbsolutePath(), 1));
			File newhash = new File(cachePath + "/" + hashedName(newfile.getAbsolutePath(), 1));
			if (oldhash.exists()) {
				oldhash.renameTo(newhash);
			} else {
				newhash.mkdirs();
				newhash.mkdir();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		restartScan(true);
		return null;
	}

	public String refreshFolder(File file) {
		RefreshFolderTask task = new RefreshFolderTask(this, file);
		task.execute();
		return "";
	}

	/**
	 * Runs until loopRunning is cleared, sleeping while paused. foldersSize and orderStore start
	 * at -1, so the first pass always snapshots and sorts. Each pass decodes one entry: a dirty
	 * one first, otherwise the first entry in sort order whose loadCount shows it in the grid.
	 * Every slot that is not a placeholder and not yet decoded is filled. After all slots,
	 * decodeState is set to 1 so the entry is not picked again.
	 */
	void loadBitmapsLoop() {
		Bitmap result;
		String filePath;
		CacheEntry[] entries = null;
		CacheEntry entry;
		int foldersSize = -1;
		int orderStore = -1;
		long lastChangeStamp = -1;
		while (loopRunning) {
			if (paused) {
				try {
					sleeping = true;
					Thread.sleep(sleepInterval);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			sleeping = false;
			if (foldersSize != folders.size() || lastChangeStamp != changeStamp) {
				// The scan thread may add or remove folders meanwhile, so the size is the snapshot's.
				entries = (CacheEntry[]) folders.values().toArray(new CacheEntry[0]);
				foldersSize = entries.length;
				lastChangeStamp = changeStamp;
			}

			if (orderStore != order) {
				Arrays.sort(entries, entryComparator);
				orderStore = order;
			}

			
			// dirty entries take precedence
			entry = null;
			for (int i = 0; i < foldersSize; i++) {
				if (entries[i].flags >= 0) {
					if (entries[i].decodeState == 0 && entries[i].dirty) {
						entry = entries[i];
						break;
					}
				}
			}

			if (entry == null) {
				for (int i = 0; i < foldersSize; i++) {
					if (entries[i].flags >= 0) {
						if (entries[i].decodeState == 0 && entries[i].loadCount >= 0) {
							entry = entries[i];
							break;
						}
					}
				}
			}

			if (entry != null) {
				for (int fileNumber = 0; fileNumber < entry.bitmaps.length; fileNumber++) {
					String folderPath = entry.file.getAbsolutePath();
					if (placeholderText.equals(entry.names[fileNumber])) {
						continue;
					}
					// A slot holding emptyBitmap is retried, but only while the entry is picked
					// again.
					if (entry.bitmaps[fileNumber] != null && entry.bitmaps[fileNumber] != emptyBitmap) {
						// bitmap is already loaded:
						// just skip
						continue;

					} else {
						// images are stored as entry.names[arrayIndex];
						filePath = entry.names[fileNumber];
						result = emptyBitmap;
						try {
							result = loadThumbnail(folderPath, filePath);
							if (oomState == 1) {
								// Frees other decoded entries, preferring ones not shown in the
								// grid and then ones not dirty. Each freed slot lowers
								// loadedCount, and each victim gets decodeState 0, so it is not
								// chosen twice. This stops when loadedCount goes negative or no
								// victim remains.
								for (; loadedCount >= 0;) {
									// pick another decoded entry whose bitmaps can be released
									CacheEntry victim = null;
									for (int i = 0; i < foldersSize; i++) {
										if (entries[i].loadCount < 0 && entries[i].decodeState == 1 && entries[i] != entry) {
											victim = entries[i];
											break;
										}
									}
									if (victim == null) {
										for (int i = 0; i < foldersSize; i++) {
											if (!entries[i].dirty && entries[i].decodeState == 1 && entries[i] != entry) {
												victim = entries[i];
												break;
											}
										}
									}
									if (victim == null) {
										break;
									}
									for (int i = 0; i < 4; i++) {
										if (victim.bitmaps[i] != null && !isPlaceholder(victim.bitmaps[i])) {
											victim.bitmaps[i].recycle();

											victim.bitmaps[i] = emptyBitmap;
											loadedCount--;
										}
									}
									victim.decodeState = 0;
								}
								System.gc();
								oomState = 0;
								// With the decrement, the loop's increment returns to the same
								// slot. The bitmap just returned is not stored, and the slot is
								// decoded again.
								fileNumber--;
								// now recycled, try again
								continue;
							}
						} catch (Exception e) {
							result = emptyBitmap;
						}
						// loadedCount rises for every stored result, including emptyBitmap after a
						// failed decode.
						entry.bitmaps[fileNumber] = result;
						result = null;
						loadedCount++;
						// One-shot: the first stored bitmap after resumeScan posts scrollListener
						// to the UI thread.
						if (needsRefresh) {
							needsRefresh = false;
							((Activity)context).runOnUiThread(scrollListener);
						}
					}
				}
				entry.decodeState = 1;
			} else {
				try {
					// With nothing left to decode, checks again every 100 ms.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
