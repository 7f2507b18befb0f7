/*
 * Provides the shared thumbnail pipeline for the gallery grids. Names ending in .3gp, .mp4 or
 * .avi, in the listed lower or upper case, go to the overridable decodeThumbnail. Every other file
 * becomes a square thumbnail cached as a JPEG under cachePath. decodeAndCache reuses a cache file
 * at least as new as its source; otherwise it reads the bounds, decodes with a power-of-two sample
 * size, crops, scales, writes and reloads. An OutOfMemoryError calls the subclass's recycleUnused
 * and retries, up to three attempts, with the decode options, canvas and rectangles reused as
 * fields by each call.
 */
package garteto.gallery2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.taldetor.android.Logger;
import com.taldetor.android.R;

import java.io.File;
import java.io.FileOutputStream;

import garteto.filecache.CacheEntry;
import garteto.util.BitmapUtils;

public abstract class BaseThumbnailAdapter extends ArrayAdapter
{
    protected GridView        gridView;
    protected View[]         gridUnits;
    protected Bitmap[]       gridBitmaps;
    protected int            nextUnitIndex;
    
    protected String       cachePath;
    File    cacheDirFile;
    protected volatile int          loadedCount     = 0;
    /**
     * Shared placeholders compared by identity: decodeAndCache returns emptyBitmap when
     * out-of-memory retries stop and errorBitmap after any other exception.
     */
    protected Bitmap                emptyBitmap     = null;
    protected Bitmap                errorBitmap     = null;
    
    /**
     * Thumbnail edge in pixels; decodeAndCache divides the source's shorter side by it, so while
     * it is still 0 each uncached still image throws ArithmeticException and comes back as
     * errorBitmap.
     */
    protected int                   thumbSize       = 0;
    protected Bitmap                videoOverlay    = null;
    protected final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    Context context;
    protected volatile CacheEntry[] items;
    /**
     * Config of the last decoded source, reused for the 150-pixel output; falls back to RGB_565
     * when the bitmap reports none.
     */
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    protected int sampleCount = 0;
    private boolean abortDecode;
    Canvas scratchCanvas = new Canvas();
    Rect  srcRect = new Rect();
    RectF dstRect = new RectF();
    
    public BaseThumbnailAdapter (Context c, int textViewResourceID)
    {
        super(c, textViewResourceID);
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    /**
     * Default ignores both arguments and returns the corner_inco_black drawable;
     * VideoThumbnailAdapter overrides it to draw a video frame.
     */
    protected Bitmap decodeThumbnail (String path, String decodeSource)
    {
        return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.corner_inco_black);
    }
    
    // mode 1 turns a name into the hash-based name used in the thumbnail cache
    public final String hashedName (String name, int mode)
    {
        return (mode == 1)?String.valueOf(Math.abs(name.hashCode())):name;
    }
    
    public final Bitmap loadThumbnail (String parent, String fileName)
    {
        Bitmap result = null;
        if (fileName.endsWith(".3gp")|| 
            fileName.endsWith(".3GP") || 
            fileName.endsWith(".mp4") || 
            fileName.endsWith(".MP4") || 
            fileName.endsWith(".avi") || 
            fileName.endsWith(".AVI"))
        {
            result = decodeThumbnail(parent, fileName);
        }
        else
        {
            // Cache path is cachePath/<hashed parent>/<hashed file name>; mkdirs creates the
            // folder when absent and its result is not checked.
            File destDir = new File (cachePath + "/" + hashedName(parent, 1));
            destDir.mkdirs();
            File targetFile = new File (destDir.getAbsolutePath() + "/" + hashedName(fileName, 1));
            File source     = new File(parent + "/" + fileName);
            result = decodeAndCache (source, targetFile);
        }
        return result;
    }

    /**
     * Returns the fresh or cached thumbnail, errorBitmap after any Exception, emptyBitmap when
     * out-of-memory retries stop, or null when the source bounds cannot be read or a decode yields
     * null; video names skip the cache entirely.
     */
    public final Bitmap decodeAndCache(File source, File dest)
    {
        Bitmap  result = null;
        String sourceName = source.getName();
        if (sourceName.endsWith(".3gp")|| 
            sourceName.endsWith(".3GP") || 
            sourceName.endsWith(".mp4") || 
            sourceName.endsWith(".MP4") || 
            sourceName.endsWith(".avi") || 
            sourceName.endsWith(".AVI"))
        {
            // Passes an empty parent with the absolute path, unlike loadThumbnail, so an override
            // must accept both argument forms.
            result = decodeThumbnail("", source.getAbsolutePath());
        }
        else
        {
            Bitmap carving = emptyBitmap;
            abortDecode = false;
            // up to three attempts, freeing memory after each OutOfMemoryError
            for (int i = 3, j = 0; i != 0 && !abortDecode;)
            {
                try
        		{
		        	// Cache hit: the cache file, equal to or newer than the source, is decoded at
		        	// full size without sampling.
		        	if (dest.exists() && (dest.lastModified() >= source.lastModified()))
		        	{
		                decodeOptions.inSampleSize = 1;
		            	decodeOptions.inPurgeable = true;
		            	decodeOptions.inInputShareable = true;
		            	decodeOptions.inJustDecodeBounds = false;
		                decodeOptions.inDither = false;

		                result = BitmapUtils.decodeFile(dest.getAbsolutePath(), decodeOptions);
		                carving = null;
		                break;
		        	}
		        	else
		        	{
		            	decodeOptions.inJustDecodeBounds = true;
			            decodeOptions.inSampleSize = 1;
			            decodeOptions.inDither = false;
			            String sourcePath = source.getAbsolutePath();
			            carving = BitmapUtils.decodeFile(source.getAbsolutePath(), decodeOptions);
			            // -1 bounds mean the source could not be read, and the null from the
			            // bounds pass becomes the result.
			            if (-1 != decodeOptions.outHeight && -1 != decodeOptions.outWidth)
			            {
			                if (!decodeOptions.mCancel)
			                {
				            	int minSide = Math.min(decodeOptions.outHeight, decodeOptions.outWidth);
				                // Worked examples with thumbSize 150: a shorter side of 1200 gives
				                // 8, which stays 8; 1000 gives 6, which the loop halves twice to
				                // shift 3, so the sample size is 4; a side under 150 gives 0, the
				                // loop never runs, and the size is 1.
				                decodeOptions.inSampleSize = minSide / thumbSize;
				                // round the sample size down to a power of two
				                int shift = 1;
				                for (; decodeOptions.inSampleSize>1; shift++, decodeOptions.inSampleSize/=2)
				                ;    
				                decodeOptions.inSampleSize = 1<<( shift-1 );
			                    decodeOptions.inJustDecodeBounds = false;
			                    carving =  BitmapUtils.decodeFile(sourcePath, decodeOptions);
			                    if (!decodeOptions.mCancel)
			                    {
				                    if (null != carving)
				                    {
				                    	// Crops the top-left min-by-min square of the sampled
				                    	// image and scales it into a fixed 150 by 150 bitmap,
				                    	// whatever thumbSize is.
				                    	int min = Math.min(carving.getHeight(), carving.getWidth());
						                bitmapConfig = carving.getConfig();
					                    if (bitmapConfig == null)
					                    {
					                        bitmapConfig = Bitmap.Config.RGB_565;
					                    }
					            		final int thumbnail_width_height = 150;
					                    Bitmap result2 = BitmapUtils.createBitmap(thumbnail_width_height, thumbnail_width_height, bitmapConfig);
					                    scratchCanvas.setBitmap(result2);
					                    srcRect.set(0, 0, min, min);
					                    dstRect.set(0, 0, thumbnail_width_height, thumbnail_width_height);
					                    scratchCanvas.drawBitmap(carving, srcRect, dstRect, null);
					                    carving.recycle();
	
					            		// Saved at JPEG quality 100; written after the source, the
					            		// file normally passes the cache-hit test on later calls.
					            		FileOutputStream os = new FileOutputStream(dest);
					            		boolean compressFinished = result2.compress(Bitmap.CompressFormat.JPEG, 100, os);
					                	os.flush();
					                	os.close();
					                	// On success the in-memory copy is recycled and the saved
					                	// file decoded back; if compress fails, result2 itself is
					                	// returned.
					                	if (compressFinished)
					                	{
					                		result2.recycle();
				        	            	decodeOptions.inSampleSize = 1;
				        	            	decodeOptions.inPurgeable = true;
				        	            	decodeOptions.inInputShareable = true;
				        	            	decodeOptions.inJustDecodeBounds = false;
				        	            	decodeOptions.inDither = false; 
				        	                result = BitmapUtils.decodeFile(dest.getAbsolutePath(), decodeOptions);
				                    	}
				                		else
				                		{
				                			result = result2;
				                		}
				                		carving = null;
				        	            break;
				                    }
				                    else
				                    {
				                        result = carving;
				                        carving = null;
				                        break;
				                    }
				            	}
			                    else
			                    {
			                    	result = carving;
			                    	carving = null;
			                    	break;
			                    }
			                }
			                else
			                {
			                	result = carving;
			                	carving = null;
			                	break;
			                }
			            }
			            else
			            {
			            	result = carving;
			            	carving = null;
			            	break;
			            }
		        	}
        		}    
                catch (Exception e)
                {
                    // Any Exception, such as a write failure or division by a zero thumbSize, ends
                    // the loop with errorBitmap.
                    Log.e ("---", "ViewArrayAdapter ", e);
                    carving = errorBitmap;
                    break;
                }
                catch (OutOfMemoryError oome)
                {
                	// emptyBitmap is what the call returns if retrying stops here; recycleUnused
                	// returning false ends the loop at once.
                	carving = emptyBitmap;
                	if (!recycleUnused(j ++))
                	{
                		break;
                	}
                    if (--i == 0)
                    {
                    	Logger.debug("---", new Object[]{"OutOfMemory quits : threshold condition !!! "});
                        abortDecode = true;
                        break;
                    }
                }
            }
            // carving is non-null only on the error and out-of-memory exits, and then replaces
            // result with that placeholder.
            if (null != carving)
            {
            	result = carving;
                carving = null;
            }
        }
        return result;
    }
    
    /**
     * Frees memory after an out-of-memory; retryCount is the number of earlier failures in the
     * same decode (0, 1, 2), and false stops retrying.
     */
    public abstract boolean recycleUnused (int retryCount);

    protected final boolean isPlaceholder (Bitmap check)
    {
        // Identity test, so only the two shared placeholders match; releaseAll uses it to avoid
        // recycling them.
        return (check == emptyBitmap || check == errorBitmap);
    }

    final int compactNonNull(Object[] fat)
    {
    	// Moves non-null elements to the front in order and returns their count; the tail is left
    	// as it was. Example: [a, null, b] becomes [a, b, b] and 2 is returned.
    	int tc = 0, i;
    	for (i = 0; i < fat.length; i ++)
    	{
    		if (null != fat[i])
    		{
    			fat[tc ++] = fat[i];
    		}
    	}
    	return tc;
    }

    public void setSelected(int position, boolean isSelected)
    {
    }

    public boolean isSelected (int position)
    {
        return false;
    }
}
