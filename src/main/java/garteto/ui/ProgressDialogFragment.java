/*
 * A non-cancelable progress dialog fragment whose title and message are passed through its
 * arguments bundle, so they survive the fragment being recreated.
 */
package garteto.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
    public static ProgressDialogFragment newInstance(String title, String message) {
        ProgressDialogFragment frag = new ProgressDialogFragment();
        // Prevents dismissal by back press or outside touch; it must be dismissed in code.
        frag.setCancelable(false);
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public ProgressDialog onCreateDialog(final Bundle savedInstanceState) {

        String title = getArguments().getString("title");
        String message = getArguments().getString("message");

        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }
}
