/*
 * On confirmation, shows a non-cancelable progress dialog through the activity, then starts a
 * logout whose result goes to an AccountRemover bound to the same request dialog. The activity
 * must implement FragmentActionsListener, or the cast throws.
 */
package garteto.facebook;

import android.content.DialogInterface;

import garteto.util.FragmentActionsListener;

class ConfirmLogoutListener
    implements android.content.DialogInterface.OnClickListener
{
    final FbRequestDialog fbRequestDialog;

    ConfirmLogoutListener(FbRequestDialog fbRequestDialog)
    {
        this.fbRequestDialog = fbRequestDialog;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        ((FragmentActionsListener)fbRequestDialog.getActivity()).showProgressDialog("", fbRequestDialog.getString(2131231069), false);
        fbRequestDialog.facebookGraphApi.logout(fbRequestDialog.getActivity(), new AccountRemover(fbRequestDialog));
    }
}
