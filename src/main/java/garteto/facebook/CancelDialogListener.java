/*
 * Dialog button listener that cancels the dialog whose button was pressed, whichever button that
 * was.
 */
package garteto.facebook;

import android.content.DialogInterface;

class CancelDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final FbRequestDialog fbRequestDialog;

    CancelDialogListener(FbRequestDialog fbRequestDialog)
    {
        this.fbRequestDialog = fbRequestDialog;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
