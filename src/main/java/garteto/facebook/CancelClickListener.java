package garteto.facebook;

import android.content.DialogInterface;

/**
 * The no-connection dialog's negative button.
 */
class CancelClickListener implements DialogInterface.OnClickListener
{
    /** Outer class reference.  */
    final ConnectionErrorDialogFragment owner;

    /**
     * Instantiates a new cancel click listener.
     * 
     * @param owner
     *            the owner
     */
    CancelClickListener(ConnectionErrorDialogFragment owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
