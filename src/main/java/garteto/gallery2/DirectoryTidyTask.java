/*
 * Deletes thumbnail files from the owner's cache directory on whatever thread runs it. Without an
 * item array it deletes the files that owner.matchFilesToEntries picks; with one it deletes the
 * hashed cache file of each entry. Clearing the volatile enabled flag from another thread stops
 * deletion between files, and any Exception or Error is logged rather than thrown.
 */
package garteto.gallery2;

import android.util.Log;

import com.taldetor.android.Logger;

import garteto.filecache.CacheEntry;

import java.io.File;
import java.util.ArrayList;

class DirectoryTidyTask implements Runnable {
    final ThumbnailGridAdapter owner;
    volatile boolean enabled;
    private CacheEntry[] items = null;

    public DirectoryTidyTask(ThumbnailGridAdapter owner) {
        this.owner = owner;
        enabled = true;
    }
    
    public DirectoryTidyTask(ThumbnailGridAdapter owner, CacheEntry[] items) {
        this.owner = owner;
        enabled = true;
        this.items = items;
    }

    private File[] collectFiles() {
        ArrayList<File> files = new ArrayList<File>();
        for (int i = 0, length = items.length; i < length; i++) {
            // Entries with order -1 get no path here, so their cache files are kept.
            if(items[i].order == -1)
                continue;
            
            // Same hashed name, with argument 1, that ImageLoadThread uses for a thumbnail's cache
            // file, so the path points at that entry's cached file.
            String name = owner.hashedName(items[i].file.getName(), 1);
            files.add(new File(owner.cacheDirFile.getAbsolutePath()+"/"+name));
        }

        File[] result = new File[files.size()];
        files.toArray(result);
        return result;
    }

    public void run() {
        long time=System.currentTimeMillis();
        Logger.debug("---",new Object[]{"Directory tidy starts running..."});
        try{
            File[] cachedFiles = (items==null)?owner.matchFilesToEntries(owner.cacheDirFile):collectFiles();
            Logger.debug("---",new Object[]{"Detected file number to delete : " + cachedFiles.length+" in :"+(System.currentTimeMillis()-time)});
            if (cachedFiles.length != 0) {
                for (File cachedFile : cachedFiles) {
                    if (!enabled)
                        break;
                    cachedFile.delete();
                }
            }
        }catch (Exception e) {
            Log.e("---","Directory tidy : ",e);
        }catch(Error er){
            Log.e("---","Directory tidy : ",er);
        }
        Logger.debug("---",new Object[]{"Directory tidy exits in : "+(System.currentTimeMillis()-time)});
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
