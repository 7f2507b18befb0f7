/*
 * Confirm-button handler for logging out. It sets the progress message, shows the progress dialog
 * and asks the fragment's loader to refresh. It then reports action code 10004 to the hosting
 * activity, which must implement FragmentActionsListener or the cast throws.
 */
package garteto.gallery;

import android.content.DialogInterface;
import android.content.Intent;

import garteto.request.SessionManager;
import garteto.util.DialogUtils;
import garteto.util.FragmentActionsListener;

class LogoutDialogListener implements DialogInterface.OnClickListener
{
    final ItemsFragment fragment;
    
    LogoutDialogListener(ItemsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.fragment.progressDialog.setMessage(this.fragment.getString(2131231068));
        // When this id is null, only the dialog and refresh run. Otherwise a logout activity named
        // by class string is started first; an exception there also skips the dialog and refresh,
        // though action 10004 is still sent.
        if (SessionManager.getInstance().getUser().getFacebookId() == null) {
            DialogUtils.showDialog(this.fragment.activity, this.fragment.progressDialog);
            this.fragment.loader.refresh();
        }
        else {
            try {
                final Intent intent = new Intent();
                intent.setClassName(this.fragment.activity, "com.taldetor.android.facebook.activity.FacebookLogoutLocallyActivity");
                this.fragment.activity.startActivity(intent);
                DialogUtils.showDialog(this.fragment.activity, this.fragment.progressDialog);
                this.fragment.loader.refresh();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((FragmentActionsListener)this.fragment.activity).onFragmentAction(10004);
    }
}
