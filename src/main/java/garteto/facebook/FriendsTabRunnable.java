package garteto.facebook;

/**
 * Switches the owner to the "Friends" tab.
 */
class FriendsTabRunnable implements Runnable
{
    /** Outer class reference.  */
    final MainFragment owner;

    /**
     * Instantiates a new friends tab runnable.
     * 
     * @param owner
     *            the owner
     */
    FriendsTabRunnable(MainFragment owner)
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
