/*
 * Script bridge for the album photos fragment. myAction(id) gives the listener the clicked photo's
 * image URL and arrays of all image and thumbnail URLs in list order. An id outside the list ends
 * quietly in the IndexOutOfBoundsException catch after the arrays are built.
 */
package garteto.picasa;

import com.taldetor.android.NoProGuard;

import garteto.model.PhotoEntry;

class SearchResultBridge implements NoProGuard {
    final PicasaAlbumPhotosFragment gallery;
    
    SearchResultBridge(PicasaAlbumPhotosFragment gallery) {
        this.gallery = gallery;
    }
    
    public void myAction(int id) {
        try {
            int size = this.gallery.photos.size();
            String[] titles = new String[size];
            String[] thumbUrls = new String[size];
            for (int i = 0; i < size; i++) {
                titles[i] = ((PhotoEntry) this.gallery.photos.get(i)).getImageUrl();
                thumbUrls[i] = ((PhotoEntry) this.gallery.photos.get(i)).getThumbnailUrl();
            }
            this.gallery.listener.onPhotoSelected(((PhotoEntry) this.gallery.photos.get(id)).getImageUrl(), true, titles, thumbUrls, id);
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
