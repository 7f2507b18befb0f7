/*
 * Dialog button handler that cancels the dialog it was clicked in, whatever button was pressed.
 */
package garteto.gallery;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
    final ItemsFragment fragment;
    
    CancelDialogListener(ItemsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
