package garteto.facebook;

/**
 * Switches the owner to the "My Albums" tab.
 */
class MyAlbumsTabRunnable implements Runnable
{
    /** Outer class reference.  */
    final MainFragment owner;

    /**
     * Instantiates a new my albums tab runnable.
     * 
     * @param owner
     *            the owner
     */
    MyAlbumsTabRunnable(MainFragment owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        owner.selectTab("My Albums");
    }
}
