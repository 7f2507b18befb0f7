/*
 * Dialog button handler that only cancels the dialog; the MainFragment it holds is not touched.
 */
package garteto.facebook;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

    final MainFragment owner;

    CancelListener(final MainFragment mainfragment) {
        super();
        owner = mainfragment;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
