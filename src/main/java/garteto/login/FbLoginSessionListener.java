/*
 * Receives the outcome of the login screen's fb session. Success forwards the host activity's
 * intent, already filled with the connect extras, to the activity; failure shows a long toast.
 */
package garteto.login;

import com.taldetor.android.api.activity.LoginFragmentActivity;

import garteto.util.SessionListener;
import garteto.util.ToastUtils;

class FbLoginSessionListener
    implements SessionListener
{

    final FacebookLoginClickListener clickListener;

    FbLoginSessionListener(FacebookLoginClickListener facebookloginclicklistener)
    {
        clickListener = facebookloginclicklistener;
    }

    /**
     * Requires the host to be a LoginFragmentActivity; any other host throws ClassCastException.
     */
    @Override
    public void onSessionValid()
    {
    	((LoginFragmentActivity)clickListener.fragment.activity).onFacebookConnected(clickListener.fragment.activity.getIntent());
    }

    @Override
    public void onSessionInvalid()
    {
        ToastUtils.showLong(clickListener.fragment.getActivity(), 0x7f080160);
    }
}
