/*
 * Handles the result of a sign-in request. Both outcomes dismiss the progress dialog, and errors
 * also show the info dialog. A success is acted on only if the fragment's loader reports ok. It
 * then resets the stored last notification id to 0, asks the listener to refresh the activity and
 * removes this fragment.
 */
package garteto.gallery;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentTransaction;

import garteto.sharing.SharingHelper;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.util.AppConfig;
import garteto.util.DialogUtils;

class SignInResultListener implements ResponseListener
{
    final ItemsFragment fragment;
    
    SignInResultListener(ItemsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onError(final RequestResult result, final Exception e) {
        DialogUtils.dismissDialog(this.fragment.activity, this.fragment.progressDialog);
        SharingHelper.showInfoDialog(this.fragment.activity);
    }
    
    @Override
    public void onSuccess(final RequestResult result) {
        DialogUtils.dismissDialog(this.fragment.activity, this.fragment.progressDialog);
        if (!this.fragment.loader.isOk()) {
            return;
        }
        // The preferences file name is sinPref_ plus the app's short name string. commit() writes
        // synchronously, so the reset is stored before the activity refresh begins.
        final SharedPreferences settings = this.fragment.activity.getSharedPreferences("sinPref_" + this.fragment.getString(AppConfig.getStringId(this.fragment.activity, "app_name_short")), 0);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putInt("last_notification_id", 0);
        editor.commit();
        this.fragment.listener.refreshActivity();
        final FragmentTransaction fragmentTransaction = this.fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.remove(this.fragment);
        fragmentTransaction.commit();
    }
}
