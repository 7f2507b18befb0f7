/*
 * Receives the outcome of the fragment's signUpRequest; both paths first dismiss the progress
 * dialog. A transport error shows the info dialog. On a reply, signUpRequest.isSuccess() decides:
 * success shows the sent message and pops the back stack, and anything else shows the
 * unknown-result toast.
 */
package garteto.login;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.sharing.SharingHelper;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

import com.taldetor.android.R;

/**
 * Handles the password reset reply: on success the user is told to check the mail and the login
 * screen returns.
 */
class SignUpCallback
    implements ResponseListener
{
    final SignUpFragment fragment;

    SignUpCallback(SignUpFragment signupfragment)
    {
        fragment = signupfragment;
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
        // The outcome is read from the request object; requestresult is not used here.
        if(fragment.signUpRequest.isSuccess())
        {
            ToastUtils.showToast(fragment.activity, R.string.msg_reset_password_sent);
            // Popping the back stack removes this form and shows the screen beneath it.
            fragment.getFragmentManager().popBackStack();
        } else
        {
            ToastUtils.showToast(fragment.activity, R.string.msg_reset_password_unknown);
        }
    }
}
