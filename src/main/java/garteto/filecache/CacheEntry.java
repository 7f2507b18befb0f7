/*
 * Holds one cached file with parallel arrays of names and decoded bitmaps, plus order, flag and
 * load-state fields; two entries are equal when their files are equal.
 */
package garteto.filecache;

import android.graphics.Bitmap;

import java.io.File;

public class CacheEntry 
{

    public int order = 0;

    public byte flags = 0;
    
    /**
     * volatile makes a write by one thread visible to other threads reading the entry's load and
     * decode progress.
     */
    public transient volatile boolean dirty;
    public transient volatile byte loadState = 0;
    public transient volatile byte decodeState = 0;
    public transient volatile int loadCount = 0;
    
    public File file;
    public String[] names;
    public Bitmap[] bitmaps;
    
    /**
     * Every entry built with the no-argument constructor references this one zero-length array.
     */
    private static Bitmap[] EMPTY_BITMAPS = new Bitmap[]{};
    
    
    public CacheEntry()
    {
        file = null;
        bitmaps = EMPTY_BITMAPS;
    }

    public CacheEntry(File aFile, int aOrder, int aNames)
    {
        file = aFile;
        order = aOrder;
        names = new String[aNames];
        bitmaps = new Bitmap[aNames];
    }

    public CacheEntry(File aFile, int aOrder, String[] aNames)
    {
        file = aFile;
        order = aOrder;
        names = aNames;
        // bitmaps is sized from the names, so index i in both arrays refers to the same item.
        bitmaps = new Bitmap[aNames.length];
    }

    public CacheEntry(File aFile, Bitmap aBitmap)
    {
        file = aFile;
        bitmaps = new Bitmap[]{ aBitmap };
    }

    /**
     * Only file is compared; order, names and bitmaps are ignored, and two entries with null files
     * are equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof CacheEntry))
            return false;
        
        CacheEntry other = (CacheEntry) obj;
        
        if (file == null)
        {
            if (other.file != null)
                return false;
        }
        else if (!file.equals(other.file))
            return false;
        return true;
    }
   
}
