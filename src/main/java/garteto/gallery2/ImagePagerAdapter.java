/*
 * Pager adapter that shows one page per image or video path, decoding bitmaps sized to the screen
 * and keeping them in a synchronized map keyed by baseDir plus path. Opening a page queues a
 * message on handler with the page index as what and a load type in arg2; loadFromSd,
 * displayBitmap and loadFromWeb do the decoding and post small Runnables to the UI thread to show
 * the result. Only bitmaps for pages within one of currentIndex are kept; the rest are recycled,
 * and trimCache drops any others. Because what equals the page index, setCurrentPosition and
 * destroyItem can cancel a page's pending load, while releaseCurrent queues a delayed load under
 * delayedLoadWhat.
 */
package garteto.gallery2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.picsin.views.ImageViewWithZoom;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import garteto.media.MediaNameFilter;
import garteto.util.BitmapLoader;
import garteto.util.BitmapUtils;
import garteto.util.SystemInfo;

public class ImagePagerAdapter extends PagerAdapter {

	//--------------------------------------------------------------------
	//--------------------------------------------------------------------
	// Fields
	//--------------------------------------------------------------------
	//--------------------------------------------------------------------
	
	protected ArrayList paths   				= new ArrayList();
	protected Activity				 		activity  		= null;
	protected LayoutInflater 				inflater  		= null;  
	protected String         				baseDir	  		= "";	
	/**
	 * Both defaults are replaced in the constructor by the display size, swapped to portrait so
	 * width is never larger than height.
	 */
	protected int                           screenWidth     = 320;
	protected int                           screenHeight    = 480;
	/**
	 * Used for card decodes at RGB_565; its inSampleSize is recomputed before each decode.
	 */
	protected Options							decodeOptions	= null;
	/**
	 * Passed to downloadBitmap; it is cancelled with requestCancelDecode and then replaced, so an
	 * in-flight decode is aborted and later decodes start from fresh options.
	 */
	protected Options							fullOptions		= null;
	
	// The loader thread and the UI thread both use it, so every call is synchronized.
	protected Map							bitmapCache		= Collections.synchronizedMap(new HashMap());
	protected SmallImageThread              loaderThread  	= null;
	protected Handler                       handler     	  ;
	/**
	 * Set from the exif constructor argument; it picks ImmediateLoader or DeferredLoader and
	 * decides whether releaseCurrent cancels fullOptions.
	 */
	protected boolean                       useBackground	= true;
	/**
	 * Centre of the cache window; bitmaps more than one page away from it are recycled.
	 */
	protected int                           currentIndex  	= 0;
	protected int							maxSize			= 1024;
	protected Bitmap						currentBitmap   = null;
	/**
	 * One slot per path, filled lazily by instantiateItem, refreshView and getCurrentView;
	 * setPaths and deleteCurrent resize it.
	 */
	protected View[]						 views = null;
	protected Runnable						loaderTask;
	
	/**
	 * These are arg2 message types. delayedLoadWhat is kept far above any page index, so removing
	 * page messages never drops the delayed load.
	 */
	protected final int typeLoadSd			= 1;
	protected final int typeLoadWeb			= 2;
	protected final int typeCancel			= 3;
	protected final int typeDestroy			= 4;
	protected       int delayedLoadWhat		= 1000000;
	
	protected boolean hasWebPaths   = false;
	/**
	 * Last page loaded from the web; loadFromWeb skips a request for that same page, and
	 * deleteCurrent resets it to -1.
	 */
	protected int lastWebIndex 		= -1;
	protected int lastDisplayed		= -1;
	/**
	 * Page that instantiateItem must inflate afresh after a delete, since its stored view belongs
	 * to a removed path.
	 */
	protected int lastPosition		= 0;
	protected ArrayList webPaths	= new ArrayList();
	protected boolean webMode		= false;
	protected final int delayMs		= 500;
	BitmapFactory.Options exifOptions = null;
	
    /**
     * -1 matches no page, because page indices start at 0.
     */
    private int skipIndex = -1;
    private String[] rawPaths;
	
	//--------------------------------------------------------------------
	//--------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------
	//--------------------------------------------------------------------

    public ImagePagerAdapter(String[] item, Activity activity, String baseDir, boolean exif) {
		super();
		
		loaderThread = new SmallImageThread(this);
		loaderThread.setPriority(Thread.NORM_PRIORITY);
		loaderThread.start();
		
		rawPaths = item;
		// Copies into a list so later remove and set calls change the adapter's list and not the
		// caller's array.
		for (int i = 0, count = item.length; i < count; i++) {
			this.paths.add(item[i]);
		}
		
		this.activity   = activity;
		this.baseDir    = baseDir;	
		this.useBackground = exif;

		inflater = this.activity.getLayoutInflater();
			
		Display display = this.activity.getWindowManager().getDefaultDisplay();
		screenWidth		= display.getWidth();
		screenHeight    = display.getHeight();
		// Keeps width no larger than height, so sample sizes do not depend on the current
		// orientation.
		swapDimensions();
		
		views = new View[item.length];
		
		decodeOptions = new Options();
		decodeOptions.inDither = false;
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving page bitmap
		// memory.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		
		fullOptions = new Options();
		fullOptions.inDither  = true;

		exifOptions = new Options();
		exifOptions.inDither  = true;
		
		// Reads useBackground, so it must run after that field is set from exif.
		initLoader();
	}

    public void setWebPaths(String[] item) {
		webPaths.clear();
		// With webMode true, loadFromWeb passes mode false to downloadBitmap.
		webMode = true;
		try {
			for (int i = 0, count = item.length; i < count; i++) {
				 webPaths.add(item[i]);
			}
		} catch (IndexOutOfBoundsException e ) {
			e.printStackTrace();
		}
		
	}
	
	//--------------------------------------------------------------------
	//--------------------------------------------------------------------		
	// Overrides
	//--------------------------------------------------------------------
	//--------------------------------------------------------------------

    @Override
    public void destroyItem(View view, int index, Object object) {
		Logger.debug("ViewSliderAdapter", new Object[]{"destroyItem:"+index + " Bitmaptablesize:"+bitmapCache.size()});
		// Send destroy message to handler
		handler.removeMessages(index);
		Message msg = handler.obtainMessage();
		msg.arg2    = typeDestroy;
		// What is -1 so that page-index removals never drop this destroy message.
		msg.what    = -1;
		if (index < views.length) {
			try {
				msg.obj = (ImageViewWithZoom) views[index].findViewById(R.id.image);
				handler.sendMessage(msg);
			} catch (NullPointerException e) {}

			// The full-size current bitmap is recycled on every page destroy, not just when the
			// current page goes.
			if (currentBitmap != null) {
				BitmapUtils.recycle(currentBitmap);
				currentBitmap = null;
			}
			// Paths can be shorter than views after deleteCurrent removes the first page, so the
			// index is checked against the list too.
			if ((paths.size()-1) >= index) {
				if (bitmapCache.containsKey(baseDir + (String) paths.get(index))) {
					try {
						BitmapUtils.recycle((Bitmap) bitmapCache.remove(baseDir + (String) paths.get(index)));
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
				try {
					// The destroyed page's image view is recycled only while the current page view
					// holds an image.
					if (getCurrentBitmap() != null)
						((ImageViewWithZoom) views[index].findViewById(R.id.image)).recycleBitmaps();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Logger.debug("count = "+paths.size());
			}
		}

	}
	
	public void finishUpdate(View view) {
	}

    @Override
    public int getCount() {
		return paths.size();
	}

    /**
     * @return  the paths
     */
    public ArrayList getPaths()
    {
         // Returns the live list, so callers' changes show up in getCount and getPath.
         return paths;
    }

    /**
     * @param paths  the paths to set
     */
    public void setPaths(ArrayList paths)
    {
         // Replaces the list and discards every page view; entries already in bitmapCache are left
         // as they are.
         this.paths = paths;
        views = new View[this.paths.size()];
    }

	@Override
	public Object instantiateItem(View view, int index) {
		Logger.debug("--instantiate "+index);
		// Example: with three bitmaps cached, trimCache(false) recycles all except those for
		// currentIndex minus one to plus one before the new page loads.
		if (bitmapCache.size() >=  3) {
			trimCache(false);
		}
		Logger.debug("ViewSliderAdapter", new Object[]{"instantiateItem"+index + " Bitmaptablesize:" + bitmapCache.size()});
		View v;
		// A fresh view is inflated and added for a new page, the page kept after a delete, page 0,
		// or the skip index; a stored view is taken off the pager first. Otherwise the stored view
		// is reused without being added again.
		if (views[index] == null || index == lastPosition || index == 0 || index == skipIndex) {
			if (views[index] != null) {
				((ViewPager) view).removeView(views[index]);
			}
			v = inflater.inflate(R.layout.list_item, null);
			((ViewPager) view).addView(v);
			views[index] =  v;
		} else {
			v = views[index];
		}
		
		( (View) v.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
		// Without a handler no load is queued and the page keeps showing its progress indicator.
		if (handler != null) {
		
			Message msg = handler.obtainMessage();
			msg.arg1 = index;
			msg.arg2 = typeLoadSd;
			// What equals the index, so setCurrentPosition and destroyItem can remove this load
			// before it runs.
			msg.what = index;
			msg.obj = v;
			handler.sendMessage(msg);
		}
		
		// The page view itself is the key object, which isViewFromObject matches by equals.
		return v;
		
	}
	
	public void refreshView(int index) {
		// A null slot throws, and the catch inflates a new view that is stored but not added to
		// the pager.
		try {
			views[index].findViewById(R.id.progress).setVisibility(View.VISIBLE);
		} catch (NullPointerException e) {
			views[index] = inflater.inflate(R.layout.list_item, null);
		}
		
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.arg1 = index;
			msg.arg2 = typeLoadSd;
			msg.what = index;
			msg.obj = views[index];
			handler.sendMessage(msg);
		}
		
	}
	
	public String getPath(int index) {
		return (String) paths.get(index);
	}

    @Override
    public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader loader) {
	}

    @Override
    public Parcelable saveState() {
		// No state is saved, so after a restore the pager starts from the adapter's current
		// fields.
		return null;
	}

    @Override
    public void startUpdate(View root) {				
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, which keeps
		// pages matched to paths after deleteCurrent shifts the list.
		return POSITION_NONE;
	}
	
	//--------------------------------------------------------------------
	//--------------------------------------------------------------------
	//--------------------------------------------------------------------
	//--------------------------------------------------------------------
	// Loaders
	//--------------------------------------------------------------------
	//--------------------------------------------------------------------
	//--------------------------------------------------------------------
	//--------------------------------------------------------------------
	
	protected void loadFromSd(int imageNumber, View view) {
		// Clamps an index past the end to the last page; example: with 4 paths, index 6 reads
		// bounds from path 3.
		int boundsNumber = (getCount() > 0 && imageNumber >= getCount()) ? getCount()-1 : imageNumber;
		Logger.debug("LOAD FROM SD CARD "+imageNumber  + " |  "+(String) paths.get(boundsNumber));
			Options info = BitmapLoader.decodeBounds(baseDir + (String) paths.get(boundsNumber));

			// Integer ratio of image to screen on the larger axis; example: a 3000x4000 image on a
			// 480x800 screen gives max(5, 6) = 6.
			decodeOptions.inSampleSize = (int) Math.max(info.outHeight / screenHeight, info.outWidth / screenWidth);
			// Zero when the image is smaller than the screen on both axes, and a sample size of 1
			// decodes at full size.
			if (decodeOptions.inSampleSize == 0) {
				decodeOptions.inSampleSize = 1;
			}
			// On a memory class under 32 MB, adds one more step while the result still exceeds the
			// screen; example: 1000x1000 on 480x800 gives 2, 1000/2 = 500 > 480, so 3.
			if(((info.outWidth/decodeOptions.inSampleSize > screenWidth) || (info.outHeight/decodeOptions.inSampleSize > screenHeight)) && SystemInfo.getMemoryClass() < 32)
				decodeOptions.inSampleSize++;
			// A fresh 64 KB decode buffer is allocated for each load.
			decodeOptions.inTempStorage = new byte[64*1024];
			if (imageNumber >= 0) {
				Logger.debug("image number >= 0     "+imageNumber);
				int requestedNumber = imageNumber;
				if (getCount() > 0 && imageNumber >= getCount()) {
					imageNumber = getCount()-1;
				}
				Bitmap bitmap = null;
				if(bitmapCache.containsKey(baseDir + (String) paths.get(imageNumber))) {
					bitmap = (Bitmap) bitmapCache.get(baseDir + (String) paths.get(imageNumber));
				}
				// A cached bitmap is reused unless it is missing or was recycled by a trim.
				if (bitmap == null || bitmap.isRecycled()) {	
					// check if it is video
					boolean videoCheck = false;

					// A path counts as video when its lower-cased name ends with any extension in
					// MediaNameFilter's list.
					for (int i = 0; i < MediaNameFilter.videoExtensionCount; i++)
					{
						if (((String) paths.get(imageNumber)).toLowerCase().endsWith(MediaNameFilter.videoExtensions[i]))
						{
							videoCheck = true;
							break;
						}
					}

					if (videoCheck)
					{
						// In this class decodeLocal returns null, so a video page gets a bitmap
						// only if a subclass overrides it.
						bitmap = decodeLocal((String) paths.get(imageNumber));
						
						((ImageViewWithZoom) view.findViewById(R.id.image)).setPlaceholderSelected(true);
						
						// show spinner
						activity.runOnUiThread(new ShowSpinnerTask(this, view));
						
						// set click listener
						view.findViewById(R.id.small_play_button).setOnClickListener(new ItemClickHandler(this, requestedNumber));
					}
					else
						bitmap = BitmapUtils.decodeFile(baseDir + (String) paths.get(imageNumber), decodeOptions);
					
					if (getCount() > 0 && imageNumber >= getCount()) {
						imageNumber = getCount()-1;
					}

					// The old entry is dropped before the new one is stored.
					bitmapCache.remove(baseDir + (String) paths.get(imageNumber));
					
					// Store bitmap in cache
					if (Math.abs(imageNumber - currentIndex)<2) {
						bitmapCache.put(baseDir + (String) paths.get(imageNumber), bitmap);
					} else {			
						BitmapUtils.recycle(bitmap);
					}	
				}
		
		}  else {
			Logger.debug("image Number < 0 "+imageNumber);
		}
		// Runs even for a negative index, where displayBitmap only cancels and replaces
		// fullOptions.
		displayBitmap(imageNumber, view);
	}
	
	protected void displayBitmap(int imageNumber, View view) {
		if (fullOptions != null) {
			// Cancels any decode still using the old options before the next display.
			fullOptions.requestCancelDecode();
			fullOptions = new Options();
			fullOptions.inDither  = true;
		}
		// A negative index shows nothing.
		if (imageNumber >= 0) {
			
			Bitmap bitmap = (Bitmap) bitmapCache.get(baseDir + (String) paths.get(imageNumber));
			if (bitmap == null || bitmap.isRecycled()) {					
				Options info = BitmapLoader.decodeBounds(baseDir + (String) paths.get(imageNumber));

				decodeOptions.inSampleSize = (int) Math.max(info.outHeight / screenHeight, info.outWidth / screenWidth);
				if (decodeOptions.inSampleSize == 0) {
					decodeOptions.inSampleSize = 1;
				}
				if(((info.outWidth/decodeOptions.inSampleSize > screenWidth) || (info.outHeight/decodeOptions.inSampleSize > screenHeight)) && SystemInfo.getMemoryClass() < 32)
					decodeOptions.inSampleSize++;
				decodeOptions.inTempStorage = new byte[64*1024];
				
				// Checked again so a bitmap stored by another load in the meantime is not decoded
				// a second time.
				if (imageNumber >= 0 && !bitmapCache.containsKey(baseDir + (String) paths.get(imageNumber))) {
					Bitmap bmpSource = null;
					try {
						bmpSource = BitmapUtils.decodeFile(baseDir + (String) paths.get(imageNumber), decodeOptions);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Store bitmap in cache
					if (Math.abs(imageNumber - currentIndex)<2) {
						bitmapCache.put(baseDir + (String) paths.get(imageNumber), bmpSource);
					} else {			
						BitmapUtils.recycle(bmpSource);
					}	
				}
		
				// Reads the cache again; a page outside the window was recycled and not stored, so
				// this yields null.
				bitmap = (Bitmap) bitmapCache.get(baseDir + (String) paths.get(imageNumber));
			}
		// Posts to the UI thread, since this method runs off it.
		activity.runOnUiThread(new ShowBitmapTask(this, view, bitmap));
		}
	}
	
	public Bitmap decodeLocal(String path) {
		// Hook for decoding a video thumbnail; this class supplies no decoder.
		return null;
	};
	
	public void setCurrentPosition(int position) {
		currentIndex = position;
		try {
			// Example: position 5 removes loads still queued for pages 3 and 7, which are now
			// outside the window.
			handler.removeMessages(position-2);
			handler.removeMessages(position+2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call replaces the pending delayed load of the current page (loaderTask), so repeated
	 * calls within 500 ms leave only one load queued.
	 */
	public void releaseCurrent() {
		if (useBackground) {
			// The full decode is cancelled only when useBackground is set.
			fullOptions.requestCancelDecode();
			fullOptions = new Options();
			fullOptions.inDither  = true;
		}
		if (currentBitmap != null) {
			BitmapUtils.recycle(currentBitmap);
			currentBitmap = null;
		}
		if (handler != null) {
			try {
				handler.removeMessages(delayedLoadWhat);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = handler.obtainMessage();			
			msg.arg1 = currentIndex;
			msg.arg2 = typeLoadWeb;
			msg.what = delayedLoadWhat;
			// The slot can still be null when the current page has not been instantiated.
			msg.obj  = views[currentIndex];
			handler.sendMessageDelayed(msg, delayMs);
		}	
		
	}
	
	protected void initLoader() {
		// useBackground picks ImmediateLoader; otherwise DeferredLoader is used.
		if (useBackground) {
			loaderTask     	= new ImmediateLoader(this);
		} else {
			loaderTask = new DeferredLoader(this);
		}
	}
	
	protected void loadFromWeb(int imageNumber, View view) {
		Logger.debug("LOAD FROM WEB "+imageNumber);
		// Skips a repeat of the last web page and any index outside webPaths.
		if (lastWebIndex != imageNumber && imageNumber >= 0 && imageNumber < webPaths.size()) {
			if (imageNumber >= 0) {
				Bitmap bitmap = (Bitmap) bitmapCache.get(baseDir + (String) webPaths.get(imageNumber));
				if (bitmap == null || bitmap.isRecycled()) {					
					
					try {
						Logger.debug("curPath is " + (String) webPaths.get(imageNumber));
						// The second argument is true only when setWebPaths has not switched
						// webMode on.
						bitmap = downloadBitmap((String) webPaths.get(imageNumber), !webMode, imageNumber, fullOptions);
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace(); 
						bitmap = downloadBitmap((String) webPaths.get(imageNumber), !webMode, imageNumber, fullOptions);
					}
					// Web bitmaps outside the window are neither cached nor recycled; they are
					// only shown.
					if (Math.abs(imageNumber - currentIndex)<2) {
						bitmapCache.put(baseDir + (String) webPaths.get(imageNumber), bitmap);
					}
				}

				// Update UI to show newly loaded image
				showBitmap(bitmap, imageNumber, view);
			}			
			// Recorded only after a load within range, so an out-of-range request does not block a
			// later retry.
			lastWebIndex = imageNumber;
		}		
	}
	
	private void showBitmap(Bitmap bitmap, int imageNumber, View view) {
		
		activity.runOnUiThread(new ShowWebBitmapTask(this, imageNumber, view, bitmap));
		
	}
	
	public int getImageWidth() {
		// Reads the bounds from the file on each call, not from the cached bitmap.
		return BitmapLoader.decodeBounds(baseDir + (String) paths.get(currentIndex)).outWidth;
	}
	
	public int getImageHeight() {
		return BitmapLoader.decodeBounds(baseDir + (String) paths.get(currentIndex)).outHeight;
	}
	
	//--------------------------------------------------------------------
	//--------------------------------------------------------------------
	// Utility methods
	//--------------------------------------------------------------------
	//--------------------------------------------------------------------
	
	/**
	 * Downloads and decodes the image at the given URL; returns null on failure.
	 */
	final Bitmap downloadBitmap(String url, boolean mode, int imageNumber, Options fullOptions2) {
		Options decodeOptLocal = new Options();
		decodeOptLocal.inDither  = false;
		if (mode)  decodeOptLocal.inSampleSize = 8;
	
		
		InputStream is = null;
		try {
			final URL aURL = new URL(url);
			is = aURL.openConnection().getInputStream();
			final BufferedInputStream bis = new BufferedInputStream(is);
			// Decoding goes through fullOptions2, so a requestCancelDecode on those options can
			// stop it.
			final Bitmap bitmap = BitmapUtils.decodeStream(bis, null, fullOptions2);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the connection stream on both success and failure.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Logger.debug("RETURN BIG IMAGE AS NULL");
		return null;
	}
	
	public View getCurrentView() {
		// Clamps a stale index after the list shrinks; with an empty list it becomes -1.
		if (currentIndex >=  getCount()) {
			currentIndex = getCount()-1;
		}
		if (views[currentIndex] == null) {

			
			// A view made here is stored but not added to the pager.
			views[currentIndex] = inflater.inflate(R.layout.list_item, null);			
		}
	
		return views[currentIndex];
	}
	
	public int getCurrentPosition() {
		return currentIndex;
	}
	
	public void requestReload() {
		Message msg = handler.obtainMessage();		
		msg.arg2 = typeCancel;
		// Placed at the front of the queue so the cancel is seen before any queued loads.
		handler.sendMessageAtFrontOfQueue(msg);
	}

	public Bitmap getCurrentBitmap() {
		ImageViewWithZoom view = null;
		// Any failure, including a null page view, returns null instead of throwing.
		try {
		view = (ImageViewWithZoom) views[currentIndex].findViewById(R.id.image);
		} catch (Exception e) {
			return null;
		}
		return view.getImage();
	}
	
	public void setCurrentPath(String path) {
		// The title shows the text after the last slash; example: a/b/c.jpg shows c.jpg.
		paths.set(currentIndex, path);
		((TextView) activity.findViewById(R.id.titleText)).setText(((String) paths.get(currentIndex)).substring(((String) paths.get(currentIndex)).lastIndexOf("/")+1));
	}
	
	public int getBitmapWidth() {
		// Returns -1 when no bitmap is cached for the current page.
		return bitmapCache.get(baseDir + (String) paths.get(currentIndex)) == null ? -1 : ((Bitmap) bitmapCache.get(baseDir + (String) paths.get(currentIndex))).getWidth();
	}
	
	public int getBitmapHeight() {
		return bitmapCache.get(baseDir + (String) paths.get(currentIndex)) == null ? -1 : ((Bitmap) bitmapCache.get(baseDir + (String) paths.get(currentIndex))).getHeight();
	}
	
	public void deleteCurrent() {
		String curPath = baseDir + (String) paths.get(currentIndex);
		
		File file = new File(curPath);
		int currentNumber = currentIndex;
		lastWebIndex = -1;
		// Recycles and clears every cached bitmap while the keys still match the list, before the
		// path is removed.
		trimCache(true);
		
		paths.remove(currentNumber);
		file.delete();
		
		if (getCount() != 0) {
			// Deleting the first page shifts each view slot down by one, so page i reuses the view
			// of old page i+1 and the array keeps its length.
			if (currentIndex == 0) {
				for (int i = currentIndex; i < views.length-1; i++)
					views[i] = views[i+1];
			} else {
				// For any other page, all views are dropped and the array is resized to the new
				// count.
				for (int i = 0; i < views.length; i++) {
					views[i] = null;
				}
				views = new View[getCount()];
			}
			
			bitmapCache.clear();
			bitmapCache = Collections.synchronizedMap(new HashMap());
			// Marks the page instantiateItem must re-inflate; example: deleting page 4 of 5 leaves
			// 4 pages, so lastPosition is clamped to 3.
			lastPosition = currentIndex;
			if (lastPosition >= getCount()) {
				lastPosition = getCount()-1;
			}
		}
	}

	public void trimCache(boolean forced) {
		int count = getCount();
		if (currentBitmap != null) {
			BitmapUtils.recycle(currentBitmap);
		}
		for (int i = 0; i < count; i++) {
			trimCached(i, (String) paths.get(i), forced);
		}
		// Web paths are trimmed with the same page-index window as card paths.
		for (int i = 0; i < webPaths.size(); i++) {
			trimCached(i, (String) webPaths.get(i), forced);
		}
		if (forced) {
			bitmapCache.clear();
		}
		// Asks the VM to collect the freed bitmaps.
		System.gc();
	}

	/** Recycles the cached bitmap of page i's path when forced or when the page is not next to the current one. */
	private void trimCached(int i, String path, boolean forced) {
		// Example: with currentIndex 5, pages 4, 5 and 6 keep their bitmaps unless forced is set.
		if (((i !=  currentIndex && i!= currentIndex-1 && i != currentIndex+1) || forced ) 
				&& bitmapCache.containsKey(baseDir + path)) {
					Bitmap bitmap = (Bitmap) bitmapCache.remove(baseDir + path);
					if (bitmap != null)
						BitmapUtils.recycle(bitmap);
		}
	}
	
	public void rotateLeft() {
		rotateImage(-90);
	}
	
	public void rotateRight() {
		rotateImage(90);
	}
	
	public void setSkipIndex(int index) {
        skipIndex = index;
	}
	
	protected void rotateImage(int angle) {
		Logger.debug("without exif");
		// Rotates only the displayed image in its view; the file on disk is not touched.
		ImageViewWithZoom image = (ImageViewWithZoom) views[currentIndex].findViewById(R.id.image);
		if (angle > 0) {
			image.rotateClockwise();
		}
		else {
			image.rotateCounterClockwise();
		}
		// Layout and bounds are recomputed before invalidate, so the redraw uses the rotated size.
		image.layoutImage(true,false);
		image.recalcImageBounds();
		image.invalidate();
	}
	
	public void notifyPage(int position) {
		// Runs ClearCellsRunnable on the UI thread for the given page.
		activity.runOnUiThread(new ClearCellsRunnable(this,
																			 	 position));
	}
	
	public void refreshScreenSize() {
		// Re-reads the display size, for example after a rotation, before the next decode.
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenWidth		= display.getWidth();
        screenHeight    = display.getHeight();
        swapDimensions();
	}

	private void swapDimensions() {
		// Example: 800x480 becomes 480x800.
		if (screenWidth > screenHeight) {
            int tmp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = tmp;
        }
	}
}
