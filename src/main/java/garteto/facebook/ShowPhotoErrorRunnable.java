package garteto.facebook;

import android.widget.TextView;

/**
 * Hides the progress dialog and shows the "photo does not exist" text.
 */
class ShowPhotoErrorRunnable implements Runnable
{
    /** Outer class reference.  */
    final FeedResponseHandler owner;

    /**
     * Instantiates a new show photo error runnable.
     * 
     * @param owner
     *            the owner
     */
    ShowPhotoErrorRunnable(FeedResponseHandler owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        try
        {
            if (owner.fragment.listener != null)
            {
                owner.fragment.listener.hideProgressDialog();
            }
            ((TextView) owner.fragment.rootView.findViewById(R.id.subtitle)).setText(owner.fragment.getString(R.string.error_photo_do_not_exist));
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }
}
