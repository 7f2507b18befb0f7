/*
 * Dialog button handler that cancels the dialog, then sends action code 10001 to the actions
 * listener reached through the session runnable's owners.
 */
package garteto.facebook;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {

    final SessionRunnable owner;

    CancelDialogListener2(final SessionRunnable sessionrunnable) {
        super();
        owner = sessionrunnable;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
        owner.owner.owner.actionsListener.onFragmentAction(10001);
    }
}
