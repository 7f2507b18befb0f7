/*
 * Dialog fragment for choosing and removing Facebook accounts. newInstance stores the method and
 * id in arguments, and onCreate reads them and takes the target fragment as a MainFragment.
 * onCreateView inflates the layout, wires the share button, builds a FacebookSession from fbId and
 * a FacebookRequest on it, then shows accounts through ShowAccountsRunnable on the UI thread. The
 * package-visible fields (accounts, accessToken, accountStore, listContainer) are shared state
 * that helper classes such as AccountRemover read and replace.
 */
package garteto.facebook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taldetor.android.facebook.FacebookCallback;
import com.taldetor.android.facebook.FacebookRequest;
import com.taldetor.android.facebook.FacebookSession;

import garteto.util.AlbumCache;
import garteto.util.FragmentActionsListener;
import garteto.util.NetworkUtils;

import org.json.JSONArray;

public class FbRequestDialog extends DialogFragment {
    /**
     * For example "FbRequestDialog - ".
     */
    final String logTag = new StringBuilder(String.valueOf(FbRequestDialog.class.getSimpleName())).append(" - ").toString();
    private String fbId = null;
    String fbMethod = null;
    String fbOwnerName = null;
    String accessToken = null;
    /**
     * Stored accounts, each with an "accessToken"; null until loaded and replaced whole by
     * AccountRemover after a removal.
     */
    JSONArray accounts = null;
    AlbumCache accountStore = new AlbumCache();
    FacebookSession facebookAuthenticator = null;
    FacebookRequest facebookGraphApi = null;

    LinearLayout listContainer = null;

    MainFragment parentFragment;

    /**
     * While this is null, cancelling the dialog reports action 10001 to the activity.
     */
    FacebookCallback facebookLogin;

    /**
     * Values go through arguments so readArguments finds them in onCreate, also after the fragment
     * is recreated.
     */
    public static FbRequestDialog newInstance(String method, String photoId) {
        FbRequestDialog fbReqDialog = new FbRequestDialog();
        Bundle args = new Bundle();
        args.putString("fbMethod", method);
        args.putString("fbId", photoId);
        fbReqDialog.setArguments(args);
        return fbReqDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.parentFragment = (MainFragment) getTargetFragment();
        // 2 is DialogFragment.STYLE_NO_FRAME; theme 0 keeps the default.
        setStyle(2, 0);
        readArguments();
    }

    private void readArguments() {
        this.fbId = getArguments().getString("fbId");
        this.fbMethod = getArguments().getString("fbMethod");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fb_request_dialog, container, false);
        listContainer = (LinearLayout) view.findViewById(R.id.loginContainer);
        ((Button) view.findViewById(R.id.fbShare)).setOnClickListener(new ActionClickListener(this));
        try {
            // Replaces the instance made by the field initializer. If any step here throws, it is
            // only printed and the view is still returned, possibly with facebookGraphApi null.
            this.accountStore = new AlbumCache();
            this.facebookAuthenticator = new FacebookSession(fbId);
            this.facebookGraphApi = new FacebookRequest(facebookAuthenticator);
            loadFriendsAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Must run while attached, since getActivity() is dereferenced; the work itself runs on the UI
     * thread.
     */
    final void loadFriendsAsync() {
        getActivity().runOnUiThread(new ShowAccountsRunnable(this));
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismiss();
        try {
            ((FragmentActionsListener) getActivity()).refreshActivity();
            if (facebookLogin == null) {
                ((FragmentActionsListener) getActivity()).onFragmentAction(10001);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void notifyFailure() {
        try {
            getActivity().runOnUiThread(new LogoutRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With a network it requests "me" and lets UserInfoCallback2 handle the reply. Without one it
     * refreshes the activity on the UI thread and reports action 10001.
     */
    public void fetchProfile() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            facebookGraphApi.request("me", new UserInfoCallback2(this));
            return;
        }
        getActivity().runOnUiThread(new RefreshActivityRunnable(this));
        try {
            ((FragmentActionsListener) getActivity()).onFragmentAction(10001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Not cancelable, so only yes (ConfirmLogoutListener) or no (CancelDialogListener) closes it.
     */
    final void showRemoveAccountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.fb_logout_alert).setCancelable(false).setPositiveButton(R.string.fb_logout_answer_yes, new ConfirmLogoutListener(this)).setNegativeButton(R.string.fb_logout_answer_no, new CancelDialogListener(this));
        builder.create().show();
    }
}
