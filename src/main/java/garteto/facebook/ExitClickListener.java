/*
 * Positive button of the disconnect confirmation built by SessionRunnable. It reaches the main
 * fragment through SessionRunnable and AccountsRequestListener.
 */
package garteto.facebook;

import android.content.DialogInterface;

import garteto.request.UserConnectionHandler;

class ExitClickListener implements DialogInterface.OnClickListener
{
    /** Outer class reference.  */
    final SessionRunnable owner;

    /**
     * Instantiates a new exit click listener.
     * 
     * @param owner
     *            the owner
     */
    ExitClickListener(final SessionRunnable owner)
    {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        // The handler is made before the dialog closes. removeFbConnection runs last, after result
        // code 129 is set and action 10001 is sent to the host.
        final UserConnectionHandler userHandler = new UserConnectionHandler(new SuccessCallbackAdapter(ExitClickListener.this));
        dialog.cancel();
        owner.owner.owner.activity.setResult(129);
        owner.owner.owner.actionsListener.onFragmentAction(10001);
        userHandler.removeFbConnection();
    }

}
