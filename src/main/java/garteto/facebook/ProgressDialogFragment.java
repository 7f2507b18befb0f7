/*
 * Non-cancelable progress dialog whose title and message travel in the fragment's arguments. This
 * lets onCreateDialog rebuild the same dialog when the fragment is recreated.
 */
package garteto.facebook;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment
{
    
    /**
     * New instance.
     * 
     * @param title
     *            the title
     * @param message
     *            the message
     * @return the progress dialog fragment
     */
    public static ProgressDialogFragment newInstance(String title, String message)
    {
        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        // Set here so the back key or an outside tap cannot dismiss it; code has to close it.
        fragment.setCancelable(false);
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    public ProgressDialog onCreateDialog(Bundle savedInstanceState)
    {
        // Both strings come from newInstance; a fragment made without it has no arguments.
        String titleStr = getArguments().getString("title");
        String message = getArguments().getString("message");
        final ProgressDialog pdialog = new ProgressDialog(getActivity());
        pdialog.setTitle(titleStr);
        pdialog.setMessage(message);
        return pdialog;
    }
}
