/*
 * Confirm button handler that logs out through the main fragment's graph request. The result goes
 * to an AccountsRequestListener bound to the same fragment.
 */
package garteto.facebook;

import android.content.DialogInterface;

class ConfirmListener implements DialogInterface.OnClickListener {

    final MainFragment owner;

    ConfirmListener(final MainFragment mainfragment) {
        super();
        owner = mainfragment;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        owner.graphRequest.logout(owner.activity, new AccountsRequestListener(owner));
    }
}
