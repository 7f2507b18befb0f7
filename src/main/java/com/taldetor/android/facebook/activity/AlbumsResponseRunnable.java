/*
 * Parses an album list reply on the album loader's behalf and hands its data array to the chooser.
 * The array is cached per logged-in profile before it is shown. Parse and service errors are only
 * logged, so the cache and the shown list keep their earlier contents.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AlbumsResponseRunnable implements Runnable {
    final AlbumsLoader owner;
    private final String responseBody;

    AlbumsResponseRunnable(AlbumsLoader owner, String responseBody) {
        this.owner = owner;
        this.responseBody = responseBody;
    }
    
    @Override
    public void run() {
        try {
            // Util.parseJson may throw FacebookException, which is caught below; a reply without a
            // data array throws JSONException before anything is cached or shown.
            JSONObject resp = Util.parseJson(this.responseBody);
            final JSONArray albums = resp.getJSONArray("data");
            // The latest list of this user's albums is what the offline start shows.
            owner.activity.dataCache.save(owner.activity.activity, "fbAlbums" + owner.activity.loggedProfileId, albums);
            // The loader's refresh flag is passed through unchanged to showAlbums.
            owner.activity.showAlbums(albums, owner.refresh);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.debug(FacebookChooseAlbumActivity.logTag, "JSON Error in response");
        } catch (FacebookException e) {
            Logger.debug(FacebookChooseAlbumActivity.logTag, "Facebook Error: " + e.getMessage());
        }
    }
}
