package garteto.facebook;

import android.widget.RelativeLayout;

import com.taldetor.android.facebook.util.FacebookUiUtils;

/**
 * Shows the user layout inside R.id.userFb, which must be a RelativeLayout.
 */
class ShowFriendLayoutRunnable implements Runnable
{
    /** Outer class reference.  */
    final PhotoAlbumFragment owner;

    /**
     * Instantiates a new shows the friend layout runnable.
     * 
     * @param owner
     *            the owner
     */
    ShowFriendLayoutRunnable(PhotoAlbumFragment owner)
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
