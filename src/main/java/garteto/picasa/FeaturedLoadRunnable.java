package garteto.picasa;

import java.io.IOException;

import org.json.JSONException;

/**
 * Loads the featured public photos off the UI thread, then shows them.
 */
class FeaturedLoadRunnable implements Runnable {
    final PicasaFragment owner;

    FeaturedLoadRunnable(PicasaFragment owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            owner.loadFeaturedPhotos();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owner.buildResultsHtml();
    }
}
