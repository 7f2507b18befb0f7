/*
 * Dialog shown when there is no network connection. Its positive button opens the system Wi-Fi
 * settings through WifiSettingsClickListener. Its negative button uses CancelClickListener, whose
 * click does nothing, so the dialog simply closes.
 */
package garteto.facebook;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

public class ConnectionErrorDialogFragment extends DialogFragment
{
    /**
     * New instance.
     * 
     * @return the connection error dialog fragment
     */
    public static ConnectionErrorDialogFragment newInstance()
    {
        final ConnectionErrorDialogFragment fragment = new ConnectionErrorDialogFragment();
        final Bundle args = new Bundle();
        // An empty argument bundle is still attached; no values are read from it.
        fragment.setArguments(args);
        return fragment;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The activity is read once and handed to the settings listener, which starts the settings
        // screen with it.
        final FragmentActivity activity = getActivity();
        return new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.facebook_error_no_connection_title).setMessage(R.string.facebook_error_no_connection)
                .setPositiveButton(R.string.facebook_error_no_connection_ok_btn, new WifiSettingsClickListener(ConnectionErrorDialogFragment.this, activity))
                .setNegativeButton(R.string.facebook_error_no_connection_cancel_btn, new CancelClickListener(ConnectionErrorDialogFragment.this)).create();
    }
}
