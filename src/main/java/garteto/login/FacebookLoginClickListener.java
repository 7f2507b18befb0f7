/*
 * Starts fb connect from the login screen by writing the app id, token and method onto the host
 * activity's intent. It then loads a session class by name, gives it an FbLoginSessionListener and
 * runs it. Success hands the same intent to the activity, and failure shows a long toast. With no
 * network it logs and posts an info dialog on the UI thread.
 */
package garteto.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.lang.reflect.Method;

import com.taldetor.android.Logger;

import garteto.request.SessionManager;
import garteto.util.NetworkUtils;
import garteto.util.SessionListener;

class FacebookLoginClickListener
    implements android.view.View.OnClickListener
{
    final LoginFragment fragment;

    FacebookLoginClickListener(LoginFragment loginfragment)
    {
        fragment = loginfragment;
    }

    @Override
    public void onClick(View v)
    {
        if(NetworkUtils.isNetworkAvailable(fragment.activity))
        {
            Intent intent = fragment.activity.getIntent();
            intent.putExtra("fbAppId", fragment.fbAppId);
            // The token goes in as stored, so this extra may be null, unlike the username-setup
            // path, which substitutes "invalid".
            intent.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken());
            intent.putExtra("method", "fbConnect");
            try
            {
                // Loaded by name. Any failure ends in the catch, which prints the stack
                // trace and shows the login-failed toast.
                Class<?> sessionClass = Class.forName("com.taldetor.android.facebook.n");
                Object session = sessionClass.getDeclaredConstructor(new Class[] {
                    Context.class
                }).newInstance(new Object[] {
                    fragment.getActivity()
                });
                // The session receives this through setFbSessionListener, looked up with a
                // SessionListener parameter type, so the listener must implement that interface.
                FbLoginSessionListener fbloginsessionlistener = new FbLoginSessionListener(this);
                Method setListenerMethod = sessionClass.getDeclaredMethod("setFbSessionListener", new Class[] {
                    SessionListener.class
                });
                Object listenerArgs[] = new Object[1];
                listenerArgs[0] = fbloginsessionlistener;
                setListenerMethod.invoke(session, listenerArgs);
                Method executeMethod = sessionClass.getDeclaredMethod("execute", new Class[0]);
                Object executeArgs[] = new Object[0];
                executeMethod.invoke(session, executeArgs);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                new FbLoginSessionListener(this).onSessionInvalid();
            }
        } else
        {
            Logger.debug(Logger.TAG, new Object[] {
                "Network error occurred"
            });
            // The network error appears as an info dialog posted to the UI thread.
            fragment.activity.runOnUiThread(new ShowFbErrorRunnable(this));
        }
    }
}
