/*
 * Orders cache entries by a key chosen through sortMode: 0 and 1 by file name ignoring case, 2 and
 * 3 by last-modified time, 4 and 5 by file length, 6 and 7 by order. Each pair is ascending, then
 * descending. Any other mode, including the default, reports every pair as equal.
 */
package garteto.filecache;

import java.util.Comparator;

public class EntryComparator implements Comparator<CacheEntry>
{
    public int sortMode = Integer.MAX_VALUE;
    long difference = 0;


    @Override
    public int compare(CacheEntry object1, CacheEntry object2)
    {
        return compareEntries(object1, object2);
    }

    public int compareEntries(CacheEntry o1, CacheEntry o2)
    {
        // A null entry on either side makes the pair compare equal.
        if(o1!=null && o2!=null)
        {
            switch (sortMode)
            {
                case 0:
                    if(o1.file!=null && o2.file!=null)
                        return o1.file.getName().compareToIgnoreCase(o2.file.getName());
                    else return 0;

                case 1:
                    return o2.file.getName().compareToIgnoreCase(o1.file.getName());
                case 2:
                    difference = o1.file.lastModified() - o2.file.lastModified();
                    // The long difference is reduced to -1, 0 or 1 because compare returns an int;
                    // a difference of 5000 ms becomes 1.
                    return difference < 0 ? -1 : (difference == 0 ? 0 : 1);
                case 3:
                    difference = o2.file.lastModified() - o1.file.lastModified();
                    return difference < 0 ? -1 : (difference == 0 ? 0 : 1);

                case 4:
                    difference = o1.file.length() - o2.file.length();
                    return difference < 0 ? -1 : (difference == 0 ? 0 : 1);

                case 5:
                    difference = o2.file.length() - o1.file.length();
                    return difference < 0 ? -1 : (difference == 0 ? 0 : 1);

                case 6:
                    return o1.order - o2.order;
                case 7:
                    return o2.order - o1.order;
                default :
                    return 0;
            }
        }
        else 
            return 0;
    }

    public void setSortMode(int sortMode)
    {
        this.sortMode = sortMode;
    }
}
