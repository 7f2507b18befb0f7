package garteto.facebook;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system Wi-Fi settings from the connection error dialog.
 */
class WifiSettingsClickListener implements DialogInterface.OnClickListener
{
    /** Outer class reference.  */
    final ConnectionErrorDialogFragment owner;

    /** The activity. */
    private final Activity activity;

    /**
     * Instantiates a new wifi settings click listener.
     * 
     * @param owner
     *            the owner
     * @param activity
     *            the activity
     */
    WifiSettingsClickListener(ConnectionErrorDialogFragment owner, Activity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Starts the settings from the activity that was captured when the dialog was built.
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
