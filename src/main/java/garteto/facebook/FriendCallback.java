package garteto.facebook;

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
        // getActivity() is called when the response arrives, so the fragment must still be
        // attached.
        owner.getActivity().runOnUiThread(new WallPostResultRunnable(FriendCallback.this, response));
    }
}
