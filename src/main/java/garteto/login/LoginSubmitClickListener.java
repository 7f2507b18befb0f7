/*
 * Checks and sends a login when the submit control is clicked. Without a network it shows the info
 * dialog and stops. If either field is blank after trimming, it shows a toast and stops. Otherwise
 * it shows the progress dialog and hands the name and password to the fragment's loginRequest.
 */
package garteto.login;

import android.view.View;
import android.widget.EditText;

import com.taldetor.android.R;

import garteto.sharing.SharingHelper;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

/**
 * Sends the typed login (name or email) and password; ProfileCallback handles the reply.
 */
class LoginSubmitClickListener
    implements android.view.View.OnClickListener
{
    final LoginFragment fragment;

    LoginSubmitClickListener(LoginFragment loginfragment)
    {
        fragment = loginfragment;
    }

    @Override
    public void onClick(View v)
    {
        if(!NetworkUtils.isNetworkAvailable(fragment.activity))
        {
            SharingHelper.showInfoDialog(fragment.activity);
            return;
        }
        // Trimming makes a field of only spaces count as empty below; the password also loses its
        // leading and trailing spaces.
        String login = ((EditText)fragment.rootView.findViewById(R.id.login_username_edit)).getText().toString().trim();
        String password = ((EditText)fragment.rootView.findViewById(R.id.login_password_edit)).getText().toString().trim();
        if(login.length() == 0 || password.length() == 0)
        {
            ToastUtils.showToast(fragment.activity, 0x7f08017c);
            return;
        }
        // The dialog is shown before the request is sent, so it stays up while the reply is
        // awaited.
        DialogUtils.showDialog(fragment.activity, fragment.progressDialog);
        fragment.loginRequest.login(login, password);
    }
}
