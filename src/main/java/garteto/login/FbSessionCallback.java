/*
 * Receives the outcome of the username-setup screen's fb session. It passes the filled intent to
 * the host on success and shows a long toast on failure.
 */
package garteto.login;

import com.taldetor.android.api.activity.LoginFragmentActivity;

import garteto.util.SessionListener;
import garteto.util.ToastUtils;

class FbSessionCallback
    implements SessionListener
{
    final FacebookClickListener clickListener;

    FbSessionCallback(FacebookClickListener facebookclicklistener)
    {
        clickListener = facebookclicklistener;
    }

    /**
     * Throws ClassCastException unless the host is a LoginFragmentActivity.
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
