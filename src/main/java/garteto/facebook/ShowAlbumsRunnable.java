package garteto.facebook;

import android.widget.RelativeLayout;

import com.taldetor.android.facebook.util.FacebookUiUtils;

/**
 * Shows the user layout. R.id.userFb must be a RelativeLayout, or the cast throws.
 */
class ShowAlbumsRunnable implements Runnable
{
    /** Outer class reference.  */
    final FacebookAlbumsFragment owner;

    /**
     * Instantiates a new shows the albums runnable.
     * 
     * @param owner
     *            the owner
     */
    ShowAlbumsRunnable(FacebookAlbumsFragment owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        // Needs rootView, so this may only run after onCreateView.
        final RelativeLayout contentLayout = (RelativeLayout) owner.rootView.findViewById(R.id.userFb);
        FacebookUiUtils.showUserLayout(owner.activity, contentLayout);
    }
}
