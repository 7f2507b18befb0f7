/*
 * Deletes the files under a directory tree without recursion. Subdirectories still to visit are
 * kept in a list, and the most recently added one is taken next, so the walk goes depth first.
 * Directories equal to an entry of excluded are never visited. The caller can stop the walk
 * between directories by setting the first element of inProgressFlag to false. The result is null
 * on success, "Interrupted" after a stop, or an error text when an exception is caught.
 */
package garteto.filecache;

import com.taldetor.android.Logger;

import java.io.File;
import java.util.ArrayList;

public class DirectoryCleaner
{
    public static String clearDirectory(String dirPath, File[] excluded, boolean[] inProgressFlag)
    {
        Long timestamp = System.currentTimeMillis();
        Logger.debug("---", new Object[]{"Clearing Directory : "+ dirPath});
        
        if(excluded == null)
            excluded = new File[]{};
        // Without a caller flag, a private one-element array stays true, so the walk runs to
        // completion.
        if(inProgressFlag == null)
            inProgressFlag = new boolean[]{ true };
        
        final int excludedSize = excluded.length;
                
        String error = null;

        try
        {
            int i;
            ArrayList<File> dirList = new ArrayList<File>();
            File dir = new File(dirPath);
            
            while(true)
            {
                if(!inProgressFlag[0])
                {
                    Logger.debug("---", new Object[]{"Stop clearing directories --- "});
                    error = "Interrupted";
                    break;
                }
                
                // listFiles yields null when dir is not a readable directory; the loop below then
                // throws, and the catch turns that into an error result.
                File[] files = dir.listFiles();
                
                // the directory itself is removed only if it is empty or its last entry was a deleted file
                boolean fail = true;
                i = -1;
                for (File file : files) 
                {
                    i++;
                    
                    if (file.isFile())
                        fail = file.delete();
                    else if (file.isDirectory()) 
                    {
                        int j = 0;
                        // j is set to -1 on a match, so the check below can tell an excluded
                        // directory from one that went through the whole list.
                        for (; j < excludedSize; j++)
                        {
                            if (file.equals(excluded[j]))
                            {
                                j = -1;
                                break;
                            }
                        }
                        
                        if (j != -1)
                            dirList.add(files[i]);
                        fail = false;
                    }
                }

                if (fail) 
                {
                    dir.delete();
                    Logger.debug("---", new Object[]{"Deleting dir : "+ dir.getAbsolutePath()});
                }

                if (dirList.size() == 0)
                    break;
                
                // Taking the last element makes dirList act as a stack: with [A, B] queued, B and
                // everything it adds are cleared before A.
                dir = dirList.get(dirList.size()-1);
                dirList.remove(dir);
            }
            
        } 
        catch (Exception e) 
        {
            Logger.debug("---", new Object[]{"Exception clearing directory : " + e});
            error = " Error : " + e.getMessage();
        }
        Logger.debug("---", new Object[]{"Clearing Directory finishes in " + (System.currentTimeMillis() - timestamp)});
        return error;

    }

}
