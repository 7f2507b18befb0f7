/*
 * Grid adapter over the filtered media files of one directory, each held as a CacheEntry whose
 * bitmaps[0] starts as the shared emptyBitmap. resume() rebuilds the sorted entry array, carries
 * bitmaps, order and flags over from the previous array by file, recycles thumbnails of entries
 * that did not survive, and starts an ImageLoadThread and a DirectoryTidyTask thread when none is
 * alive. The order field marks state: recycleUnused treats 1 as loaded and sets 0 when freeing,
 * and mergeEntries sets -1 on carried-over old entries. bindGridView must run before getView, and
 * context must be an Activity.
 */
package garteto.gallery2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.picsin.views.GridUnitImageView;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import garteto.util.BitmapUtils;
import garteto.filecache.CacheEntry;
import garteto.filecache.EntryComparator;
import garteto.media.MediaNameFilter;

public class ThumbnailGridAdapter extends BaseThumbnailAdapter implements Runnable
{
    int                 columns              = 3;
    String              cacheDir             = null;
    volatile boolean    invalidated          = true;
    EntryComparator     entryComparator      = new EntryComparator();
    private MediaNameFilter fileFilter       = null;
    final ReentrantLock listLock             = new ReentrantLock();
    final Condition     listChanged          = listLock.newCondition();
    private boolean     resuming             = false;
    private boolean     pendingRedraw        = false;
    int                 maxThumbs            = 100;
    /**
     * Visible range recorded by recycleUnused so a later retry can tell scroll direction; -1 until
     * the first call.
     */
    int                 firstVisibleIndex    = -1;
    int                 lastVisibleIndex     = -1;
    /**
     * Entry count set only on a fresh resume; a continuation after setPaused(false) leaves it
     * unchanged.
     */
    public int          totalCount;
    private final int   stateOne             = 1;
    private final int   stateTwo             = 2;
    private final int   stateThree           = 3;
    int                 loadMode             = 0;
    String              pendingPath          = "";
    int                 refreshInterval      = 1;
    private boolean     videoEnabled         = false;
    ImageLoadThread     ipuThread;
    private Thread      tidyThread;
    private DirectoryTidyTask tidyTask;
    int                 filledCount          = 0;
    float               loadedSnapshot       = 0.0f;
    float               recycleFraction      = 0.3f;
    int                 gcRunCount           = 0;
    
    /**
     * Placeholders are decoded once here and shared by every entry, which isPlaceholder and the
     * emptyBitmap checks in resume rely on; items starts empty, so getCount is 0 until resume.
     */
    public ThumbnailGridAdapter (Context c, int textViewResourceID, String cacheDir, boolean video)
    {
        super(c, textViewResourceID);
        
        fileFilter = new MediaNameFilter(video);
        this.cacheDir = cacheDir;
        items = new CacheEntry[0];
        context = c;
        emptyBitmap = BitmapUtils.decodeResource(c.getResources(), R.drawable.empty_photo);
        errorBitmap = BitmapUtils.decodeResource(c.getResources(), R.drawable.icon_broken);
        
        videoEnabled = video;
    }
    
    /**
     * size also becomes thumbSize, so uncached still images decode only after this call.
     */
    public void bindGridView(GridView g, int size)
    {
        gridView = g;
        gridView.setFastScrollEnabled(false);
        g.setOnScrollListener(new ScrollStateListener(this));
        g.setRecyclerListener(new ScrapRecycleListener(this));
        // getView hands out these 100 prebuilt units in order and never returns them; past them it
        // builds new units.
        gridUnits = new GridUnitImageView[100];
        gridBitmaps = new Bitmap[gridUnits.length];
        for (int i = 0; i < gridUnits.length; i ++)
        {
            gridUnits[i] = new GridUnitImageView(context);
            gridUnits[i].setLayoutParams(new AbsListView.LayoutParams(size, size));
            gridUnits[i].setPadding(1, 1, 1, 1);
            gridUnits[i].setTag(R.id.gridunitimageview, i);
        }
        thumbSize = size;
    }
    
    @Override
    public int getCount()
    { 
    	return ((CacheEntry[]) items).length; 
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	GridUnitImageView giv;
    	if (convertView == null)
    	{
	        // nextUnitIndex only grows; it is never reset or wrapped. Past the 100 units, new ones
	        // are built like them.
	        if (nextUnitIndex < gridUnits.length)
	        {
	            giv = (GridUnitImageView) gridUnits[nextUnitIndex ++];
	        }
	        else
	        {
	            giv = new GridUnitImageView(context);
	            giv.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));
	            giv.setPadding(1, 1, 1, 1);
	        }
    	}
    	else
    	{
    		// A recycled view is rebound to whatever entry is now at position.
    		giv = (GridUnitImageView) convertView;
    	}
    	giv.setUnit(((CacheEntry[]) items)[position]);
    	return giv;
    }
    
    /**
     * Redraws the grid and marks that a redraw was requested; exceptions are logged, not thrown.
     */
    @Override
    public void run()
    {
        try
        {
            gridView.invalidate();
            invalidated = true;
        }
        catch (Exception e)
        {
            Log.e ("---", "Error on generating thumbnails", e);
        }
    }
    
    public void setCachePath (String cachePath)
    {
        this.cachePath = cachePath;
        cacheDirFile = new File(this.cachePath);
    }
    
    public int getColumns ()
    {
    	return columns;
    }
    
    public void setColumns (int c)
    {
    	// context is cast to Activity, and the sort runs later on the UI thread rather than inside
    	// this call.
    	columns = c;
    	((Activity) context).runOnUiThread(new SortRunnable(this));
    }
    
    /**
     * Returns how many new entries match no old entry by File equality. Example: old [A, B, C],
     * new [B, D]: B is found at old index 1, swapped to index 0 giving [B, A, C], and the search
     * start moves to 1; D matches nothing, so 1 is returned.
     */
    int mergeEntries(CacheEntry[] newlist)
    {
    	int newCount = newlist.length;
    	int existCount = ((CacheEntry[]) items).length;

    	int unseened = newCount;
    	int lastUnseenIndex = 0;
    	for (int i = 0; i < newlist.length; i++)
        {
    		for (int j = lastUnseenIndex; j < existCount; j++)
    		{
    			if (newlist[i].file.equals(((CacheEntry[])items)[j].file))
    			{
                    newlist[i].bitmaps[0] = ((CacheEntry[])items)[j].bitmaps[0];
    				newlist[i].order      = ((CacheEntry[])items)[j].order;
    				newlist[i].flags      = ((CacheEntry[])items)[j].flags;
                    ((CacheEntry[])items)[j].order = -1;

    				// Swapping the match into the front block lets later searches start at
    				// lastUnseenIndex; it reorders the old array in place.
    				CacheEntry ce = ((CacheEntry[])items)[j];
    				((CacheEntry[])items)[j] = ((CacheEntry[])items)[lastUnseenIndex];
    				((CacheEntry[])items)[lastUnseenIndex++] = ce;
    				
    				unseened -- ;
                    break;
    			}
    		}
        }
    	return unseened;
    }
    
    /**
     * Returns the files in dir whose names equal no entry's hashed file name, comparing names
     * only. Example: files [h(A), x, h(B)] with entries A and B: h(A) stays at 0, h(B) swaps with
     * x, giving [h(A), h(B), x], so [x] is returned.
     */
    File[] matchFilesToEntries(File dir)
    {
    	File[] files 		= dir.listFiles();
    	int    existCount 	= ((CacheEntry[])items).length;
    	int    newCount 	= files.length;

    	int    seenedCount 	= 0;
    	for (int i = 0; i < existCount; i++)
        {
    		String lookFor = this.hashedName (((CacheEntry[])items)[i].file.getName(), 1);
    		for (int j = seenedCount; j < newCount; j++)
    		{
    			if (files[j].getName().equals(lookFor))
    			{
    				File toInsert = files[j];
    				files[j] = files[seenedCount];
    				files[seenedCount ++] = toInsert;
                    break;
    			}
    		}
        }
    	File[] newlyFiles = new File[newCount - seenedCount];
    	System.arraycopy(files, seenedCount, newlyFiles, 0, newlyFiles.length);
    	return newlyFiles;
    }
    
    /**
     * Frees about recycleFraction of the loaded thumbnails, taking them at least two screens away
     * from the visible rows on the side the user scrolled away from, then requests a gc.
     */
    @Override
    public boolean recycleUnused(int retry)
    {
    	int clrc = 0;
    	int noclrc = 0;

    	for (int i = 0; i < ((CacheEntry[])items).length; i ++)
    	{
    		if (((CacheEntry[])items)[i].order == 0)
    		{
    			clrc ++;
    		}
    		else
    		{
    			noclrc ++;
    		}
    	}

    	Logger.debug("---", new Object[]{"--------------------- : Empty = " + clrc + " Filled = " + noclrc + " Total = " + (noclrc + clrc)});
    	Logger.debug("---", new Object[]{"Process Out-Of-Memory : " + loadedCount});
    	int firstPosition 	    = gridView.getFirstVisiblePosition();
    	int lastPosition 	    = gridView.getLastVisiblePosition();
    	int visibleImageCount   = lastPosition - firstPosition + 1;
    	int size = ((CacheEntry[])items).length;
    	// Example: 40 loaded thumbnails with recycleFraction 0.3 give cnt 12.
    	int cnt = (int)((float)loadedCount * recycleFraction);

    	int top = 0, bottom = 0;
    	// On a retry, direction comes from the range recorded by the previous call; if the first
    	// visible row has not moved, top and bottom stay 0 and nothing is freed.
    	if (retry > 0)
    	{
	    	if (firstVisibleIndex != firstPosition)
	    	{
		    	if (firstVisibleIndex < firstPosition)
		    	{
		        	top = cnt;
		    	}
		    	else
		    	{
		    		bottom = cnt;
		    	}
	    		firstVisibleIndex = firstPosition;
	    		lastVisibleIndex = lastPosition;
	    	}
    	}
    	else
    	{
	    	// First attempt compares with the loader thread's last first visible index instead.
	    	if (ipuThread.lastFirstVisbleItemIndex < firstPosition)
	    	{
	        	top = cnt;
	    	}
	    	else
	    	{
	    		bottom = cnt;
	    	}
    		firstVisibleIndex = firstPosition;
    		lastVisibleIndex = lastPosition;
    	}

    	int mPoint = (firstPosition + visibleImageCount / 2);
    	Logger.debug("---", new Object[]{"cnt = " + cnt + " t = " + totalCount + " mPoint = " + mPoint + " coef = " + recycleFraction});
    	Logger.debug("---", new Object[]{"idx_t = " + top + " idx_b = " + bottom + " FP = " + firstPosition + " LP = " + lastPosition});

    	// recycle loaded thumbnails far above the visible area first
    	int tc = 0;
    	// With rows 30 to 41 visible (12 rows), this pass looks only at indices below 30 - 24, so
    	// 0 to 5; freeing 4 there adds the missing 8 to bottom, whose pass scans down from the end
    	// while the index stays above 65.
    	for (int i = 0; tc < top && i < firstPosition - visibleImageCount * 2; i ++)
        {
    		if (((CacheEntry[])items)[i].order == 1)
    		{
	        	Bitmap bm = ((CacheEntry[])items)[i].bitmaps[0];
	        	((CacheEntry[])items)[i].bitmaps[0] = emptyBitmap;
	        	((CacheEntry[])items)[i].order = 0;
	        	bm.recycle();
				loadedCount --;
	        	tc ++;
    		}
        }
    	// whatever could not be freed above is taken from far below
    	bottom += top - tc;
    	int bc = 0;
    	for (int i = size - 1; bc < bottom && i > (lastPosition + 2 * visibleImageCount); i --)
        {
    		if (((CacheEntry[])items)[i].order == 1)
    		{
	        	Bitmap bm = ((CacheEntry[])items)[i].bitmaps[0];
	        	((CacheEntry[])items)[i].bitmaps[0] = emptyBitmap;
	        	((CacheEntry[])items)[i].order = 0;
	        	bm.recycle();
				loadedCount --;
				bc ++;
    		}
        }
    	
    	Runtime.getRuntime().gc();
    	loadedSnapshot = loadedCount;
    	gcRunCount = 1;
    	Logger.debug("---", new Object[]{"Finish Out-Of-Memory : " + loadedCount + " tc = " + tc + " bc = " + bc});

    	clrc = 0;
    	noclrc = 0;
    	for (int i = 0; i < ((CacheEntry[])items).length; i ++)
    	{
    		if (((CacheEntry[])items)[i].order == 0)
    		{
    			clrc ++;
    		}
    		else
    		{
    			noclrc ++;
    		}
    	}
    	Logger.debug("---", new Object[]{"--------------------- : Empty = " + clrc + " Filled = " + noclrc + " Total = " + (noclrc + clrc)});
    	// Always true, so decodeAndCache's retries are bounded only by its own count of three.
    	return true;
    }
    
    public String[] getEntryPaths()
    {
    	int size = ((CacheEntry[]) items).length;
    	String[] names = new String[size];
    	for (int i = 0; i < size; i ++)
    	{
    		names[i] = ((CacheEntry[]) items)[i].file.getAbsolutePath();
    	}
    	
    	return names;
    }
    
    /**
     * Only signals the threads to stop and does not wait for them; then recycles every non-null,
     * non-placeholder thumbnail and requests a gc.
     */
    public void releaseAll()
    {

        if (null != ipuThread && ipuThread.isAlive ())
        {
            ipuThread.running = false;
        }
        if (null != tidyThread && tidyThread.isAlive ())
        {	
            tidyTask.setEnabled(false);
        }
        for (CacheEntry entry : (CacheEntry[]) items)
        {
            if (null != entry.bitmaps[0] && !isPlaceholder (entry.bitmaps[0]))
            {
                entry.bitmaps[0].recycle();
            }
        }
        Runtime.getRuntime().gc();
    }
    
    /**
     * Stops both threads whatever paused is; the flag only tells the next resume() whether it
     * continues a session, keeping loadedCount and totalCount.
     */
    public void setPaused (boolean paused)
    {
        if (null != ipuThread && ipuThread.isAlive ())
        {
            ipuThread.running = false;
        }
        if (null != tidyThread && tidyThread.isAlive ())
        {	
            tidyTask.setEnabled(false);
        }
        
        resuming = !paused;
    }
    
    /**
     * Call after bindGridView; an empty or missing directory finishes the Activity instead of
     * loading.
     */
    public void resume()
    {
        long time = System.currentTimeMillis();
        Logger.debug("---", new Object[]{" Start RESUME "});
        if (!resuming)
        {
        	loadedCount = 0;
        }
        
        File dir = new File(cacheDir);
        File[] files = (dir.exists()) ? dir.listFiles(fileFilter) : new File[0];

        if (files == null || files.length == 0)
        {
            ((Activity) context).finish();
        }
        else
        {
        	CacheEntry[] entries = new CacheEntry[files.length];
            for (int i = 0, j = files.length; i < j; i++)
            {
            	entries[i] = new CacheEntry(files[i], emptyBitmap);
            }
            Arrays.sort(entries, entryComparator);
            // newlyLoaded counts files with no matching old entry.
            int newlyLoaded = mergeEntries(entries);
            
            CacheEntry[] temp = (CacheEntry[])items;
            items = entries;
            notifyDataSetChanged();

        	int loc = 0;
            for (CacheEntry entry : temp)
            {
                // Old entries not carried over (order is not -1) that hold something other than
                // emptyBitmap are recycled and counted in loc.
                if (entry.order != -1 && 
                		entry.bitmaps[0] != emptyBitmap)
                {
        			entry.bitmaps[0].recycle();
        			entry.bitmaps = null;
        			Logger.debug("---", new Object[]{"Image recycle : " + entry.file.getName()});
        			loadedCount --;
        			loc ++;
                }
            }
            // Example: a continuation with 2 new files and 1 dropped loaded entry sets
            // pendingRedraw, read through hasPendingRedraw.
            if (resuming && loc != newlyLoaded)
            {
                pendingRedraw = true;
            }
        	if (loadedCount < 0)
        	{
        		Logger.debug("---", new Object[]{"Abnormal internal state ! ************************ "});
        	}
            if (!resuming)
            {
                totalCount = ((CacheEntry[]) items).length;
            }
            // A thread that is still alive is kept; a new loader starts at position 0 with
            // refreshInterval over the full long range.
            if (null == ipuThread || !ipuThread.isAlive ())
            {
                ipuThread = new ImageLoadThread(this);
                ipuThread.setName(" IPU ");
                ipuThread.setPosition(0, refreshInterval, 0L, Long.MAX_VALUE);
                ipuThread.setPriority(Thread.MIN_PRIORITY);
                ipuThread.start();
            }
            if (null == tidyThread || !tidyThread.isAlive ())
            {
                tidyTask = null;
                
                // The tidy task gets the old array on a continuation that dropped entries, a plain
                // task on a fresh start, and none otherwise.
                if (resuming && loc != 0)
                {
                	tidyTask = new DirectoryTidyTask(this, temp);
                }
                else if (!resuming)
                {
            		tidyTask = new DirectoryTidyTask(this);
                }
                
                if (null != tidyTask)
                {
                	tidyThread = new Thread(tidyTask, "TidyThread");
                	tidyThread.setPriority(Thread.MIN_PRIORITY);
                	tidyThread.start();
                }
                
            }
        }
        resuming = false;
        Logger.debug("---", new Object[]{" FINISH RESUME IN : " + (System.currentTimeMillis() - time)});
    }
    
    public boolean hasPendingRedraw ()
    {
        return pendingRedraw;
    }
    
    @Override
    public void setSelected(int position, boolean isSelected)
    {
        // bit 0 of decodeState marks a selected entry, as ImageDeleteTask and the badge read it
        if (((((CacheEntry[])items)[position].decodeState & 1) != 0) != isSelected)
        {
            ((CacheEntry[])items)[position].decodeState ^= 1;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public boolean isSelected (int position)
    {
        return (((CacheEntry[])items)[position].decodeState & 1) != 0;
    }
    
    /**
     * loadMode and pendingPath are set on this adapter before ImageDeleteTask starts, and the task
     * receives the adapter in both arguments; loadPathMode2 does the same with mode 2.
     */
    public void loadPath(String imagePath)
    {
    	loadMode = 1;
        pendingPath = imagePath;
    	new ImageDeleteTask(this, this).execute(new Void[0]);
    }
    
    public void loadPathMode2(String imagePath)
    {
    	loadMode = 2;
    	pendingPath = imagePath;
    	new ImageDeleteTask(this, this).execute(new Void[0]);
    }
}
