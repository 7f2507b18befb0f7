package garteto.facebook;

import com.taldetor.android.facebook.FacebookRequestListener;

/**
 * Ignores the response body. It only starts the session cleanup on the owner's handler.
 */
class AccountsRequestListener extends FacebookRequestListener
{
    /** Outer class reference.  */
    final MainFragment owner;

    /**
     * Instantiates a new accounts request listener.
     * 
     * @param owner
     *            the owner
     */
    AccountsRequestListener(MainFragment owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see com.taldetor.android.facebook.FacebookRequestListener#onComplete(java.lang.String, java.lang.Object)
     */
    @Override
    public void onComplete(String response, Object state)
    {
        // Posting moves the cleanup onto the handler's thread instead of the callback's thread.
        owner.handler.post(new SessionRunnable(this));
    }
}
