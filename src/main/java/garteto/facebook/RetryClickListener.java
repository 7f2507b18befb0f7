package garteto.facebook;

import android.view.View;

/**
 * Reloads the albums tab when the user taps retry.
 */
class RetryClickListener implements View.OnClickListener
{
    /** Outer class reference.  */
    final MainFragment owner;

    /** The tab. */
    private final FacebookAlbumsFragment tab;

    /**
     * Instantiates a new retry click listener.
     * 
     * @param owner
     *            the owner
     * @param tab
     *            the tab
     */
    RetryClickListener(MainFragment owner, FacebookAlbumsFragment tab)
    {
        this.owner = owner;
        this.tab = tab;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        // Calls initAlbums on the tab given to the constructor.
        tab.initAlbums();
    }
}
