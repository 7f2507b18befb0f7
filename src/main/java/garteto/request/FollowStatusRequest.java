/*
 * Sends follow and unfollow requests for the session user and records the reply's status code.
 * isSuccess, isCreated and isAccepted test that code against 200, 201 and 202. Every completion,
 * whatever its status, overwrites the cached "si_followings" entry with null.
 */
package garteto.request;

import com.taldetor.android.api.model.User;

import garteto.util.AlbumCache;
import garteto.network.ApiResponse;
import garteto.network.Request;

import org.json.JSONArray;

public class FollowStatusRequest extends RequestResult
{
	private static final String logTag = FollowStatusRequest.class.getSimpleName();

	User sessionUser = null;
	/**
	 * Starts at 300, so all three status checks read false until a response arrives.
	 */
	private int statusCode = 300;

	public FollowStatusRequest(SessionManager session, ResponseListener listener)
	{
		super(session, listener);
	}

	@Override
	boolean isSessionRequired()
	{
		return true;
	}

	@Override
	boolean onRequestCompleted(Request req, ApiResponse res)
	{
		statusCode = res.getStatusCode();
		
		AlbumCache albumCache = new AlbumCache();
		albumCache.save(SessionManager.getInstance().getContext(), 
				"si_followings", (JSONArray) null);
		
		return true;
	}

	/**
	 * Keeps the first user found; later calls return it even if the session user changes. Throws
	 * IllegalStateException when the session has no user.
	 */
	public User requireSessionUser()
	{
		if (sessionUser == null)
		{
			sessionUser = super.getSessionUser();
			if (sessionUser == null)
			{
				throw new IllegalStateException("No session user assigned");
			}
		}
		return sessionUser;
	}

	public boolean isSuccess()
	{
		return (statusCode == 200);
	}
	
	public boolean isCreated() {
		return (statusCode == 201);
	}
	
	public boolean isAccepted() {
		return statusCode == 202;
	}

	public void follow(User followUser) {
		// The session user is resolved before reset, so a missing user throws before any state is
		// cleared or a request is sent.
		User user = requireSessionUser();

		FollowRequest followRequest = new FollowRequest(getCallback(), user, followUser);
		reset();
		submit(followRequest);
	}

	public void unfollow(User user2) {
		User user = requireSessionUser();

		UnfollowRequest followRequest = new UnfollowRequest(getCallback(), user, user2);
		reset();
		submit(followRequest);
	}	
}
