/*
 * Background thread that, once started, writes the given followings array to the "si_followings"
 * cache entry using the session manager's context.
 */
package garteto.request;

import garteto.util.AlbumCache;

import org.json.JSONArray;

class FollowingsSaver extends Thread
{
	private final JSONArray followings;
	final FollowListManager owner;

	FollowingsSaver(FollowListManager owner, JSONArray followings)
	{
		this.owner = owner;
		this.followings = followings;
	}

	@Override
	public void run() {
		AlbumCache albumCache = new AlbumCache();
		albumCache.save(SessionManager.getInstance().getContext(), 
				"si_followings", 
				this.followings);
	}
}
