/*
 * Handles the registration reply, dismissing the progress dialog first on both paths. An error
 * shows the info dialog, and a reply shows a toast for each status flag that is set. Status is
 * read from fragment.registrationRequest, the controller RegisterClickListener stored before
 * sending.
 */
package garteto.login;

import android.util.Log;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.sharing.SharingHelper;
import garteto.util.DialogUtils;
import garteto.util.FragmentActionsListener;
import garteto.util.ToastUtils;

class RegistrationCallback
    implements ResponseListener
{
    final UsernameSetupFragment fragment;

    public RegistrationCallback(UsernameSetupFragment usernamesetupfragment)
    {
        fragment = usernamesetupfragment;
    }

    @Override
    public void onError(RequestResult requestresult, Exception exception)
    {
        DialogUtils.dismissDialog(fragment.activity, fragment.progressDialog);
        SharingHelper.showInfoDialog(fragment.activity);
    }

    @Override
    public void onSuccess(RequestResult requestresult)
    {
        DialogUtils.dismissDialog(fragment.activity, fragment.progressDialog);
        // Only the ok status reports result 216 to the host. A host without
        // FragmentActionsListener is logged rather than crashing.
        if(fragment.registrationRequest.isStatusOk())
        {
            ToastUtils.showToast(fragment.activity, 0x7f080178);
            try
            {
            	FragmentActionsListener listener = (FragmentActionsListener)fragment.getActivity();
                listener.onActionResult(216);
            }
            catch(ClassCastException classcastexception)
            {
                Log.i("REGISTRATION FRAGMENT", "ACTIVITY MUST IMPLEMENT FragmentActionsListener");
            }
        }
        // These checks are independent ifs, not else-ifs, so each flag that is true adds its own
        // toast.
        if(fragment.registrationRequest.isStatusNonAuthoritative())
            ToastUtils.showToast(fragment.activity, 0x7f08017f);
        if(fragment.registrationRequest.isStatusCreated())
            ToastUtils.showToast(fragment.activity, 0x7f080180);
        if(fragment.registrationRequest.isStatusAccepted())
            ToastUtils.showToast(fragment.activity, 0x7f080181);
        if(fragment.registrationRequest.isStatusResetContent())
            ToastUtils.showToast(fragment.activity, 0x7f080182);
        if(fragment.registrationRequest.isStatusPartialContent())
            ToastUtils.showToast(fragment.activity, 0x7f080197);
        // This status alone uses ToastUtils.showLong.
        if(fragment.registrationRequest.isStatusMultiStatus())
            ToastUtils.showLong(fragment.activity, 0x7f0801ef);
    }
}
