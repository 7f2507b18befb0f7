/*
 * Checks the sign-up email on submit. The request starts only when the device is online and the
 * address passes the basic checks.
 */
package garteto.login;

import android.view.View;
import android.widget.EditText;

import garteto.sharing.SharingHelper;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

class EmailSubmitClickListener
    implements android.view.View.OnClickListener
{
    final SignUpFragment fragment;

    EmailSubmitClickListener(SignUpFragment signupfragment)
    {
        fragment = signupfragment;
    }

    @Override
    public void onClick(View view)
    {
        if(!NetworkUtils.isNetworkAvailable(fragment.activity))
        {
        	SharingHelper.showInfoDialog(fragment.activity);
        } else
        {
            // Starts empty, so a missing input view falls into the empty-address toast below
            // instead of failing.
            String email = "";
            if(fragment.rootView.findViewById(0x7f0c031d) != null)
                email = ((EditText)fragment.rootView.findViewById(0x7f0c031d)).getText().toString().toLowerCase().trim();
            if(email.equals("") || email == null)
            {
                ToastUtils.showToast(fragment.activity, 0x7f08017c);
            } else
            if(email.contains(" ") || !email.contains("@") || !email.contains("."))
            {
                ToastUtils.showToast(fragment.activity, 0x7f08017f);
            } else
            {
                // The dialog opens before sending. signUpRequest was built with this fragment's
                // SignUpCallback, which receives the reply.
                DialogUtils.showDialog(fragment.activity, fragment.progressDialog);
                fragment.signUpRequest.requestUpdate(email);
            }
        }
    }
}
