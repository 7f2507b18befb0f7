/*
 * On tap, writes the fb connect extras onto the intent returned by the host's getIntent, then
 * starts a session object loaded by name whose outcome reaches FbSessionCallback. onSessionValid
 * later reads that same activity intent back and passes it to onFacebookConnected, so the extras
 * written here are what the activity receives. Without a network it logs and posts an info dialog
 * to the UI thread instead.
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

class FacebookClickListener
    implements android.view.View.OnClickListener
{
    final UsernameSetupFragment fragment;

    FacebookClickListener(UsernameSetupFragment usernamesetupfragment)
    {
        fragment = usernamesetupfragment;
    }

    @Override
    public void onClick(View v)
    {
        if(NetworkUtils.isNetworkAvailable(fragment.activity))
        {
            Intent intent = fragment.activity.getIntent();
            intent.putExtra("fbAppId", fragment.fbAppId);
            String token;
            // A missing token is sent as the text "invalid", so the fbToken extra is never null on
            // this path.
            if(SessionManager.getInstance().getUser().getFacebookToken() == null)
                token = "invalid";
            else
                token = SessionManager.getInstance().getUser().getFacebookToken();
            intent.putExtra("fbToken", token);
            intent.putExtra("method", "fbConnect");
            // Unlike the login-screen listener, this one also sends the signed-in user's id.
            intent.putExtra("savedUserId", SessionManager.getInstance().getUser().getId());

            try
            {
                // The session class is loaded by name. A missing class, constructor or method ends
                // in the catch below, which prints the stack trace and shows the login-failed toast.
                Class<?> sessionClass = Class.forName("com.taldetor.android.facebook.n");
                Object session = sessionClass.getDeclaredConstructor(new Class[] {
                    Context.class
                }).newInstance(new Object[] {
                    fragment.getActivity()
                });
                // One callback instance receives the session's outcome; the catch below builds a
                // fresh one only to show the failure toast.
                FbSessionCallback fbsessioncallback = new FbSessionCallback(this);
                Method setListenerMethod = sessionClass.getDeclaredMethod("setFbSessionListener", new Class[] {
                    SessionListener.class
                });
                Object listenerArgs[] = new Object[1];
                listenerArgs[0] = fbsessioncallback;
                setListenerMethod.invoke(session, listenerArgs);
                Method executeMethod = sessionClass.getDeclaredMethod("execute", new Class[0]);
                Object executeArgs[] = new Object[0];
                executeMethod.invoke(session, executeArgs);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                new FbSessionCallback(this).onSessionInvalid();
            }
        } else
        {
            Logger.debug(Logger.TAG, new Object[] {
                "Network error occurred"
            });
           
        	// The info dialog is posted through runOnUiThread rather than shown directly.
        	fragment.activity.runOnUiThread(new ShowNetworkErrorRunnable(this));
            
        }
    }
}
