/*
 * Decides from the file name alone whether an entry is an image or, when built with video enabled,
 * also a video; the directory argument is not used.
 */
package garteto.media;

import java.io.File;
import java.io.FilenameFilter;

public class MediaNameFilter implements FilenameFilter
{
    public int hits;
    public static final String videoExtensions[] = {
        ".avi", ".mp4", ".3gp"
    };
    public static final int videoExtensionCount;
    private boolean includeVideo;
    private final String imageExtensions[];
    private final int imageExtensionCount;
    
    static
    {
    	// The count is static final and depends on the array, so it is set once in a static block.
    	videoExtensionCount = videoExtensions.length;
    }


    public MediaNameFilter(boolean withVideo)
    {
        includeVideo = false;
        imageExtensions = (new String[] {
            ".jpg", ".png", ".jpeg", ".gif"
        });
        imageExtensionCount = imageExtensions.length;
        hits = 0;
        includeVideo = withVideo;
    }

    @Override
	public boolean accept(File file, String name)
    {
        for(int i = 0; i < imageExtensionCount; i++)
        {
            // Lowercasing makes the match case-insensitive, so photo.JPG and clip.Mp4 pass.
            if(name.toLowerCase().endsWith(imageExtensions[i]))
            {
                return true;
            }
        }

        if(includeVideo)
        {
            for(int i = 0; i < videoExtensionCount; i++)
            {
                if(name.toLowerCase().endsWith(videoExtensions[i]))
                {
                    return true;
                }
            }

        }
        return false;
    }
}
