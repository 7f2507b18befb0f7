package garteto.facebook;

import android.app.Activity;

import com.taldetor.android.facebook.FacebookRequestListener;

/**
 * Hands the response to WallPostResultRunnable on the UI thread.
 */
public class FriendCallback extends FacebookRequestListener
{
    /** Outer class reference. */
    final MainFragment owner;

    /**
     * Instantiates a new friend callback.
     * 
     * @param owner
     *            the owner
     */
    public FriendCallback(MainFragment owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see com.taldetor.android.facebook.FacebookRequestListener#onComplete(java.lang.String, java.lang.Object)
     */
    @Override
    public void onComplete(String response, Object state)
    {
        // getActivity() is called when the response arrives, so the fragment may already be
        // detached.
        Activity activity = owner.getActivity();
        if (activity == null)
        {
            return;
        }
        activity.runOnUiThread(new WallPostResultRunnable(FriendCallback.this, response));
    }
}
