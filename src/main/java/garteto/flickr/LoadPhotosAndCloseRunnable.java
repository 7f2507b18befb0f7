/*
 * Searches photos by the fragment's current tag, then renders the fragment's photos.
 */
package garteto.flickr;

import java.io.IOException;

import org.json.JSONException;

class LoadPhotosAndCloseRunnable implements Runnable
{
    final SearchClickListener owner;

    LoadPhotosAndCloseRunnable(final SearchClickListener searchClickListener) {
        this.owner = searchClickListener;
    }
    
    @Override
    public void run() {
        try {
            this.owner.fragment.searchPhotosByText(this.owner.fragment.currentTag);
        }
        catch (final JSONException ex) {}
        catch (final IOException ex2) {}
        // Both caught exceptions are ignored, so rendering runs whether or not the search
        // succeeded.
        this.owner.fragment.renderPhotos();
    }
}
