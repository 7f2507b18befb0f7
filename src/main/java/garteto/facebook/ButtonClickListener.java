package garteto.facebook;

import android.view.View;

/**
 * Calls load on the friends tab given to the constructor.
 */
class ButtonClickListener implements View.OnClickListener
{
    /** Outer class reference.  */
    final MainFragment owner;

    /** The tab. */
    private final FacebookFriendsFragment tab;

    /**
     * Instantiates a new button click listener.
     * 
     * @param owner
     *            the owner
     * @param tab
     *            the tab
     */
    ButtonClickListener(MainFragment owner, FacebookFriendsFragment tab)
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
        tab.load();
    }
}
