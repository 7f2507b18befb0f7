/*
 * Counts media files met during a directory listing and keeps the four most recently modified
 * ones, without letting any file through the filter. accept only lets directories pass, so the
 * count and the kept files build up as a side effect of the listing call. Once four files are held
 * they stay sorted newest first through compareByTime, and each later match that is newer than the
 * oldest kept one replaces it. collectNames reads the result out, and reset starts a new count.
 */
package garteto.media;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MediaFileFilter implements FileFilter, Comparator
{
    public long modifiedTime;
    public String names[];
    private byte storedCount;
    private int matchCount;
    private final String extensions[];
    private final int extensionCount;
    public int pickCount;
    private boolean includeVideo;
    public final ArrayList fileList;
    public final ArrayList nameList;
    /**
     * Slots 0 to storedCount - 1 are valid; once all four are filled they stay sorted newest
     * first, so slot 3 holds the oldest kept file.
     */
    File newestFiles[];
    long timeDiff;
    private long newestKept;
    private long oldestKept;
    private long fileTime;
    private static String currentName;
	
    
    @Override
	public int compare(Object first, Object second) {
		return compareByTime((File)first, (File)second);
	}

    public MediaFileFilter(boolean withVideo)
    {
        // collectNames writes only the first four slots, so the rest stay null.
        names = new String[3000];
        storedCount = 0;
        matchCount = 0;
        extensions = (new String[] {
            ".jpg"
        });
        extensionCount = extensions.length;
        pickCount = 0;
        includeVideo = false;
        fileList = new ArrayList();
        nameList = new ArrayList();
        newestFiles = new File[4];
        includeVideo = withVideo;
    }

    // Counts matching media files and keeps up to four of the most recently modified ones;
    // directories are accepted, files never are.
    @Override
    public final boolean accept(File file)
    {
        boolean accepted;
        if(file.isDirectory())
        {
            accepted = true;
        } else
        {
            currentName = file.getName();
            // && binds tighter than ||, and the video suffixes are grouped, so image suffixes
            // always count and video suffixes count only when includeVideo is set; only all-lower
            // and all-upper forms match, so a name ending in .Jpg is not counted.
            if(currentName.endsWith(".jpg") || currentName.endsWith(".JPG") || currentName.endsWith(".jpeg") || currentName.endsWith(".JPEG") || currentName.endsWith(".png") || currentName.endsWith(".PNG") || currentName.endsWith(".gif") || currentName.endsWith(".GIF") || (currentName.endsWith(".avi") || currentName.endsWith(".AVI") || currentName.endsWith(".3gp") || currentName.endsWith(".3GP") || currentName.endsWith(".mp4") || currentName.endsWith(".MP4")) && includeVideo)
            {
                if(4 > storedCount)
                {
                    newestFiles[storedCount++] = file;
                    if(4 == storedCount)
                    {
                        // The first sort happens only when the fourth file arrives, and it fixes
                        // oldestKept, which every later file is measured against.
                        Arrays.sort(newestFiles, 0, 4, this);
                        newestKept = newestFiles[0].lastModified();
                        oldestKept = newestFiles[3].lastModified();
                    }
                } else
                {
                    fileTime = file.lastModified();
                    if(fileTime > oldestKept)
                    {
                        // Since fileTime already exceeds oldestKept, the first pass at i = 3
                        // matches, so the oldest kept file is the one replaced: with times 40, 30,
                        // 20, 10 a file at 25 takes slot 3 and the sort gives 40, 30, 25, 20.
                        for(int i = 3; i >= 0; i--)
                        {
                            if(fileTime > newestFiles[i].lastModified())
                            {
                                newestFiles[i] = file;
                                // Re-sorted so slot 3 stays the oldest kept file, and oldestKept
                                // its time, which the next comparison relies on.
                                Arrays.sort(newestFiles, 0, 4, this);
                                oldestKept = newestFiles[3].lastModified();
                                break;
                            }
                        }

                    }
                }
                matchCount++;
            }
            accepted = false;
        }
        return accepted;
    }

    public final int getMatchCount()
    {
        return matchCount;
    }

    public final int getStoredCount()
    {
        return storedCount;
    }

    /**
     * Copies the names of stored files into the leading slots of names, in newestFiles order;
     * before the fourth file arrives, that is the order the files were found.
     */
    public final String[] collectNames()
    {
        for(int i = 0; i < 4; i++)
        {
            if(i < storedCount)
            {
                names[i] = newestFiles[i].getName();
            }
        }

        return names;
    }

    /**
     * Only the counters are cleared; the next accepted files overwrite newestFiles from slot 0.
     */
    public final void reset()
    {
        storedCount = 0;
        matchCount = 0;
    }
    
    // Orders files newest first.
    public int compareByTime(File f1, File f2) {
		// Returning the sign rather than the long difference keeps the result an int: f1 at 200
		// and f2 at 100 gives -100, so -1, and f1 sorts first.
		timeDiff = f2.lastModified() - f1.lastModified();
		if(timeDiff < 0)
			return -1;
		else if(timeDiff == 0)
			return 0;
		else
			return 1;
	}
}
