package garteto.picasa;

import java.io.IOException;

import org.json.JSONException;

class FeedReloader implements Runnable {
    final SearchClickListener2 owner;
    
    FeedReloader(SearchClickListener2 owner) {
        this.owner = owner;
    }
    
    public void run() {
        try {
            this.owner.owner.searchPhotos(this.owner.owner.query);
        } catch (IOException | JSONException e) {
        }
        this.owner.owner.buildResultsHtml();
    }
}
