/*
 * Runs a Dropbox browser inside its host activity and reads its settings from the host's intent.
 * On creation it logs in at once if the stored key pair authenticates, and otherwise shows the
 * form. After login it builds the signer and file system from the config's credentials and lists
 * the root. Folder listings, thumbnails, downloads and uploads go through one DropboxAsyncRunner,
 * whose callbacks receive this fragment. The retry and cancel buttons hand control back to the
 * host through FragmentActionsListener.
 */
package garteto.dropboxshare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import com.taldetor.android.R;
import com.taldetor.android.dropbox.DropboxAsyncRunner;
import com.taldetor.android.dropbox.DropboxEntriesAdapter;
import com.taldetor.android.dropbox.DropboxEntrySource;
import com.taldetor.android.dropbox.DropboxLoginTask;
import garteto.dropbox.DropboxAccountInfo;
import garteto.dropbox.DropboxApi;
import garteto.dropbox.DropboxConfig;
import garteto.dropbox.DropboxEntry;
import garteto.dropbox.DropboxFileSystem;
import garteto.dropbox.DropboxRequestSigner;
import garteto.util.DialogUtils;
import garteto.util.FragmentActionsListener;

/**
 * The Dropbox browser as a fragment of a host that implements FragmentActionsListener: log-in with
 * e-mail and password, or with the stored token pair, then folders and images; a picked file is
 * saved into cacheDir and handed to the host, and in post mode the file of the host intent's
 * "path" is uploaded into the current folder. The host intent may carry dropboxMethod
 * (dropboxMethodGet by default, or dropboxMethodPost), dropboxCacheDir and path.
 */
public class DropboxFragment extends Fragment {

    public static final String LOG_TAG = DropboxFragment.class.getSimpleName() + " - ";

    static String[] extensions = DropboxEntrySource.FILE_EXTENSIONS;

    public ProgressDialog progressDialog;
    /**
     * Replaced by the intent's "dropboxMethod" extra when present. Only "dropboxMethodPost" shows
     * the upload button.
     */
    public String method = "dropboxMethodGet";
    FragmentActivity activity;
    /**
     * Defaults to the activity's cache directory when the intent has no "dropboxCacheDir".
     */
    String cacheDir;
    /**
     * Holds the picked file's name while its download runs.
     */
    String cacheSuffix;
    DropboxEntriesAdapter adapter;
    ListView listView;

    private final DropboxApi api = new DropboxApi();
    private final DropboxAsyncRunner asyncRunner = new DropboxAsyncRunner(api);
    private DropboxConfig config;
    private DropboxRequestSigner signer;
    private DropboxFileSystem fileSystem;
    /**
     * Starts empty, and currentPath starts null, until the callbacks set them through the setters
     * below.
     */
    private String parentPath = "";
    private String currentPath;
    /**
     * File to upload in post mode. It may be null when the intent carries no "path".
     */
    private String uploadPath;
    private View view;

    public DropboxFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        view = inflater.inflate(R.layout.dropbox_main, container, false);

        final Intent intent = activity.getIntent();
        if (intent.hasExtra("dropboxMethod")) {
            method = intent.getStringExtra("dropboxMethod");
        }
        cacheDir = intent.hasExtra("dropboxCacheDir") ? intent.getStringExtra("dropboxCacheDir") : activity.getCacheDir().getPath();
        uploadPath = intent.getStringExtra("path");

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.dropbox_processing));
        progressDialog.setCancelable(true);

        listView = (ListView) view.findViewById(R.id.filelist);
        view.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        final View postButton = view.findViewById(R.id.post_btn);
        // Hidden outside post mode, so get mode never reaches upload.
        postButton.setVisibility("dropboxMethodPost".equals(method) ? View.VISIBLE : View.GONE);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        view.findViewById(R.id.dropbox_retry).setOnClickListener(new RetryClickListener(this));
        view.findViewById(R.id.dropbox_cancel).setOnClickListener(new CancelClickListener(this));

        final SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
        // A non-null answer for the stored pair counts as a usable login, so the form is skipped.
        // Otherwise the form stays visible for e-mail and password.
        if (api.authenticateToken(prefs.getString("ACCESS_KEY", null), prefs.getString("ACCESS_SECRET", null), getConfig()) != null) {
            login();
        } else {
            view.findViewById(R.id.login_screen).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /** Logs in with the stored token pair, or with the form's e-mail and password once they pass its rules. */
    void login() {
        // The dialog shows before the checks and is dismissed again when one of them fails.
        DialogUtils.showDialog(activity, progressDialog);
        // Already authenticated: the task runs with null e-mail and password.
        if (api.isAuthenticated()) {
            new DropboxLoginTask(this, null, null, getConfig()).execute();
            return;
        }
        final String email = ((EditText) view.findViewById(R.id.loginEmail)).getText().toString();
        final String password = ((EditText) view.findViewById(R.id.loginPassword)).getText().toString();
        int error = 0;
        if ("".equals(email.trim())) {
            error = R.string.error_msg_empty_email_field;
        } else if (email.length() < 5 || email.indexOf("@") < 0 || email.indexOf(".") < 0) {
            error = R.string.error_msg_invalid_email;
        } else if ("".equals(password.trim())) {
            error = R.string.error_msg_empty_password_field;
        } else if (password.length() < 6) {
            error = R.string.error_msg_invalid_password;
        }
        if (error != 0) {
            DialogUtils.dismissDialog(activity, progressDialog);
            showToast(getString(error));
        } else {
            new DropboxLoginTask(this, email, password, getConfig()).execute();
        }
    }

    /**
     * Built once, lazily. The app key and secret from resources overwrite whatever the API's
     * config held.
     */
    DropboxConfig getConfig() {
        if (config == null) {
            config = api.getConfig(null, false);
            config.consumerKey = getString(R.string.dropbox_app_key);
            config.consumerSecret = getString(R.string.dropbox_app_secret);
        }
        return config;
    }

    public void setConfig(DropboxConfig config) {
        this.config = config;
    }

    public DropboxApi getApi() {
        return api;
    }

    /**
     * Writes the same preference keys that onCreateView reads, so the next open can log in without
     * the form.
     */
    public void storeKeys(String key, String secret) {
        activity.getSharedPreferences("prefs", 0).edit().putString("ACCESS_KEY", key).putString("ACCESS_SECRET", secret).commit();
    }

    public void displayAccountInfo(DropboxAccountInfo accountInfo) {
        // Hides the form and shows the browser with the account's display name.
        DialogUtils.dismissDialog(activity, progressDialog);
        view.findViewById(R.id.login_screen).setVisibility(View.GONE);
        view.findViewById(R.id.back_model).setVisibility(View.VISIBLE);
        view.findViewById(R.id.content).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.displayTextView)).setText(accountInfo.displayName);
        // The signer and file system serve thumbnail loading. If building them fails, the error is
        // only printed and listing still starts.
        try {
            signer = new DropboxRequestSigner(config.getCredentials());
            fileSystem = new DropboxFileSystem(config.getCredentials(), signer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Browsing always begins at the root "/" of the "dropbox" root.
        loadFolder("dropbox", "/");
    }

    public void loadFolder(String root, String folder) {
        // The listing's result goes to a MetadataCallback for this fragment.
        asyncRunner.listFolder(root, folder, 0, null, true, new MetadataCallback(this));
    }

    public void loadThumbnail(DropboxEntry entry, ImageView view) {
        // Only entries that report a thumbnail start a load. The others leave the view as it is.
        if (entry.thumbExists) {
            asyncRunner.loadThumbnail("dropbox", entry.path, "medium", "JPEG", signer, fileSystem, view, new ThumbnailCallback(this));
        }
    }

    /** Downloads the named file of the current folder; CacheUploadCallback hands it to the host. */
    public void onFileSelected(String fileName) {
        cacheSuffix = fileName;
        DialogUtils.showDialog(activity, progressDialog);
        // Joins the current folder and the name, for example "/Photos" and "a.jpg" into
        // "/Photos/a.jpg". While currentPath is null the name is used alone.
        asyncRunner.getMetadata("dropbox", new File(getCurrentPath(), fileName).getPath(), null, new CacheUploadCallback(this));
    }

    void upload() {
        // The dialog's message stays "uploading" for any later showing until something sets it
        // again.
        progressDialog.setMessage(getString(R.string.dropbox_uploading));
        DialogUtils.showDialog(activity, progressDialog);
        // Sends the file at uploadPath into the folder being browsed, and the result goes to a
        // ResultCallback.
        asyncRunner.uploadFile("dropbox", getCurrentPath(), uploadPath, new ResultCallback(this));
    }

    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /** Shows the message with the retry and cancel buttons. */
    public void showMessage(String message) {
        ((TextView) view.findViewById(R.id.dropbox_message)).setText(message);
        view.findViewById(R.id.dropbox_message_panel).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the message panel, asks the host to refresh, then reloads the current folder, or the
     * root when none is set yet.
     */
    void retry() {
        view.findViewById(R.id.dropbox_message_panel).setVisibility(View.GONE);
        ((FragmentActionsListener) activity).refreshActivity();
        loadFolder("dropbox", currentPath == null ? "/" : currentPath);
    }

    /**
     * Leaves the decision to the host, reporting code 0 through onError.
     */
    void cancel() {
        ((FragmentActionsListener) activity).onError(0);
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String path) {
        parentPath = path;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * Set from outside, as the browser moves between folders. getCurrentPath, onFileSelected,
     * upload and retry all read it.
     */
    public void setPath(String path) {
        currentPath = path;
    }
}
