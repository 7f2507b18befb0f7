/*
 * Runs on the main fragment's handler after the accounts request completes. It clears the stored
 * session and removes the current account from the saved list. It then restores a session when a
 * logout is pending, asks to confirm a disconnect for the "fbConnect" method, or otherwise sends
 * action 10001 to the host.
 */
package garteto.facebook;

import android.app.AlertDialog;

import com.taldetor.android.facebook.util.SessionStore;

import garteto.request.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SessionRunnable implements Runnable
{
    /** Outer class reference.  */
    final AccountsRequestListener owner;

    /**
     * Instantiates a new session runnable.
     * 
     * @param owner
     *            the owner
     */
    SessionRunnable(AccountsRequestListener owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        SessionStore.clear(owner.owner.activity.getApplicationContext());
        // Drop the account of the current access token from the stored accounts
        if (owner.owner.accounts.length() > 0)
        {
            try
            {
                JSONObject account = null;
                final JSONArray accounts = new JSONArray();
                int accCount = owner.owner.accounts.length();
                // Every entry whose accessToken equals the current one is left out, duplicates
                // included. With three accounts of which one matches, two are saved.
                for (int i = 0; i < accCount; i++)
                {
                    account = owner.owner.accounts.getJSONObject(i);
                    if (!account.getString("accessToken").equals(owner.owner.accessToken))
                    {
                        accounts.put(account);
                    }
                }
                // The list is only saved after the whole loop. An entry without an accessToken
                // throws before saving and leaves both the stored and in-memory lists unchanged.
                owner.owner.prefs.save(owner.owner.activity.getApplicationContext(), "fbAccounts", accounts);
                owner.owner.accounts = accounts;
            }
            catch (final Exception e)
            {
                e.printStackTrace();
            }
        }

        if (owner.owner.logoutPending)
        {
            // Nothing is restored once the activity is finishing. Otherwise the session is nulled
            // and the store cleared again before restoreSession runs.
            if (!owner.owner.activity.isFinishing())
            {
                owner.owner.session = null;
                SessionStore.clear(owner.owner.activity.getApplicationContext());
                try
                {
                    owner.owner.restoreSession();
                }
                catch (final JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if ("fbConnect".equals(owner.owner.method))
        {
            if (SessionManager.getInstance().getUser().isLoggedIn())
            {
                // A logged-in user who is not connected gets no dialog, and a user who is not
                // logged in gets nothing either.
                if (!SessionManager.getInstance().getUser().isConnected())
                {
                    return;
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(owner.owner.activity);

                // The dialog cannot be cancelled. Yes runs ExitClickListener, which disconnects,
                // and No runs CancelDialogListener2.
                alertDialogBuilder.setMessage(owner.owner.getString(R.string.msg_fb_confirm_disconnect)).setCancelable(false)
                        .setPositiveButton("Yes", new ExitClickListener(SessionRunnable.this))
                        .setNegativeButton("No", new CancelDialogListener2(SessionRunnable.this));
                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }
        }
        else
        {
            // Any other method just sends action 10001 to the host.
            owner.owner.actionsListener.onFragmentAction(10001);
        }
    }
}
