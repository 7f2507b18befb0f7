package garteto.facebook;

/**
 * Reopens the "Friends" tab.
 */
class FriendsReloadRunnable implements Runnable
{
    /** Outer class reference.  */
    final MainFragment owner;

    /**
     * Instantiates a new friends reload runnable.
     * 
     * @param owner
     *            the owner
     */
    FriendsReloadRunnable(MainFragment owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        owner.selectTab("Friends");
    }
}
