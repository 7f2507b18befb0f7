package garteto.facebook;

import garteto.config.HtmlStyles;

/**
 * Starts Facebook authorization on the owner's activity.
 */
class ReloadRunnable implements Runnable
{
    /** Outer class reference.  */
    final MainFragment owner;

    /** Flag handed on to the session listener. */
    private final boolean fromCache;

    /**
     * Instantiates a new reload runnable.
     * 
     * @param owner
     *            the owner
     * @param fromCache
     *            the from cache
     */
    ReloadRunnable(MainFragment owner, boolean fromCache)
    {
        this.owner = owner;
        this.fromCache = fromCache;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        // fromCache is only handed on to FacebookSessionListener.
        owner.session.authorize(owner.activity, HtmlStyles.FACEBOOK_PERMISSIONS, -1,
                new FacebookSessionListener(this, fromCache));
    }
}
