package garteto.facebook;

/**
 * Hides the progress dialog and shows the album error text in the title.
 */
class ErrorTextRunnable implements Runnable
{
    /** Outer class reference.  */
    final AlbumsResponseHandler owner;

    /**
     * Instantiates a new error text runnable.
     * 
     * @param owner
     *            the owner
     */
    ErrorTextRunnable(AlbumsResponseHandler owner)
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
            if (owner.owner.listener != null)
            {
                owner.owner.listener.hideProgressDialog();
            }
        }
        catch (final ClassCastException e)
        {
            e.printStackTrace();
        }
        // Runs even if hiding the dialog failed. It touches a view, so post it to the UI thread.
        owner.owner.titleView.setText(owner.owner.getString(R.string.error_photo_album));
    }
}
