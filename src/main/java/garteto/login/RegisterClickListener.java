/*
 * Validates the registration form and, if every check passes, sends a profile update with the
 * location, terms flag and form fields. Checks run in the order name, username, password,
 * confirmation, email, terms box, and the first failure shows its toast and stops. When offline it
 * shows a long toast and reads no fields.
 */
package garteto.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import garteto.request.SessionManager;
import garteto.request.UserUpdateController;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterClickListener
    implements android.view.View.OnClickListener
{

    final UsernameSetupFragment fragment;

    RegisterClickListener(UsernameSetupFragment usernamesetupfragment)
    {
        fragment = usernamesetupfragment;
    }

    @Override
    public void onClick(View view)
    {
        if(!NetworkUtils.isNetworkAvailable(fragment.activity))
        {
            ToastUtils.showLong(fragment.activity, 0x7f080062);
        } else
        {
        	// The username is trimmed here but lowercased only when sent. "Ann_9 " passes
        	// validateUsername as "ann_9" and is sent as "ann_9".
        	String username = ((TextView)fragment.rootView.findViewById(0x7f0c0314)).getText().toString().trim();
            CharSequence name = ((TextView)fragment.rootView.findViewById(0x7f0c0313)).getText().toString().trim();
            CharSequence password = ((TextView)fragment.rootView.findViewById(0x7f0c0316)).getText().toString().trim();
            CharSequence confirmPassword = ((TextView)fragment.rootView.findViewById(com.taldetor.android.R.id.register_password_confirm)).getText().toString().trim();
            // Email is lowercased and trimmed before checking, as on the sign-up screen.
            CharSequence email = ((TextView)fragment.rootView.findViewById(0x7f0c0315)).getText().toString().toLowerCase().trim();
            CheckBox checkbox = (CheckBox)fragment.rootView.findViewById(0x7f0c0319);
            if(name == null || name.length() == 0)
            {
                ToastUtils.showToast(fragment.activity, 0x7f08017c);
            } else
            if(fragment.validateUsername(username))
            {
                // The value is already trimmed, so only an inner space rejects it; an empty
                // password passes.
                if(password == null || password.toString().trim().contains(" "))
                    ToastUtils.showToast(fragment.activity, 0x7f08017d);
                else
                if(confirmPassword == null || confirmPassword.toString().trim().contains(" "))
                    ToastUtils.showToast(fragment.activity, 0x7f08017e);
                else
                if(email == null || email.toString().trim().contains(" ") || !email.toString().contains("@") || !email.toString().contains("."))
                    ToastUtils.showToast(fragment.activity, 0x7f08017f);
                else
                if(!checkbox.isChecked())
                {
                    ToastUtils.showToast(fragment.activity, 0x7f08021d);
                } else
                {
                    // The message is replaced before showing, and the shared progressDialog keeps
                    // this text afterwards.
                    fragment.progressDialog.setMessage(fragment.getString(0x7f080177));
                    DialogUtils.showDialog(fragment.activity, fragment.progressDialog);
                    // fragment.user is set only through setUser, so it is null if the host never
                    // called it.
                    SessionManager.getInstance().getUser().setLocation(fragment.user);
                    JSONObject jsonobject = SessionManager.getInstance().getAppUser().getUserPrefs();
                    try
                    {
                        // Always true here, since an unchecked box was rejected above. A
                        // JSONException is only printed, and the request still goes out.
                        jsonobject.put("terms_agreed", checkbox.isChecked());
                    }
                    catch(JSONException jsonexception)
                    {
                        jsonexception.printStackTrace();
                    }
                    // A new controller is stored on the fragment before the call, because
                    // RegistrationCallback reads its status from fragment.registrationRequest.
                    fragment.registrationRequest = new UserUpdateController(new RegistrationCallback(fragment));
                    fragment.registrationRequest.updateProfile(password.toString(), confirmPassword.toString(), email.toString(), name.toString(), username.toLowerCase(), jsonobject.toString());
                }
            }
        }
    }
}
