/*
 * Handles the reply to the login request, dismissing the progress dialog on both paths. A
 * successful login caches the session user, then goes either to username search or to the main
 * screen.
 */
package garteto.login;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.SessionManager;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class ProfileCallback
    implements ResponseListener
{
    final LoginFragment fragment;

    ProfileCallback(LoginFragment loginfragment)
    {
        fragment = loginfragment;
    }

    @Override
    public void onError(RequestResult requestresult, Exception exception)
    {
        DialogUtils.dismissDialog(fragment.activity, fragment.progressDialog);
        ToastUtils.showToast(fragment.activity, 0x7f080161);
    }

    @Override
    public void onSuccess(RequestResult requestresult)
    {
        DialogUtils.dismissDialog(fragment.activity, fragment.progressDialog);
        // isSuccess is read from the request object itself, not from requestresult.
        if(fragment.loginRequest.isSuccess())
        {
            ToastUtils.showToast(fragment.activity, 0x7f08016e);
            // Cached under "userKey" before the name check, so both branches below have the user
            // stored.
            SessionManager.getInstance().getCache().put("userKey", fragment.loginRequest.getSessionUser());
            User user = fragment.loginRequest.getSessionUser();
            // A name such as "player_42" sends the user to the username search screen; any other
            // name, or a null user, goes to main.
            if(user != null && user.getUsername().startsWith("player_"))
            {
                Logger.debug(LoginFragment.logTag, "Login name needs editing!");
                fragment.showUsernameFragment();
            } else
            {
                fragment.goToMain();
            }
        } else
        {
            ToastUtils.showToast(fragment.activity, 0x7f08016d);
        }
    }
}
