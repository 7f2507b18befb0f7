/*
 * Signs the user in to Dropbox and lets them browse folders. In the picking mode the user chooses
 * a file to download into a cache directory; in the upload mode a local file is sent into the
 * folder being viewed. The outcome goes back to the caller through setResult. The launching Intent
 * supplies the consumer key and secret and the "dropboxMethod" mode, and onCreate reads them
 * before any configuration is built. An access token pair saved in the "prefs" SharedPreferences
 * skips the login form while it still authenticates. The request callbacks read this activity's
 * package-visible fields, such as progressDialog, cacheDir and selectedFileName, and update the
 * path fields.
 */
package com.taldetor.android.dropbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldetor.android.Logger;

import java.io.File;
import java.io.IOException;

import garteto.util.DialogUtils;
import garteto.util.WindowUtils;
import garteto.dropbox.DropboxAccountInfo;
import garteto.dropbox.DropboxApi;
import garteto.dropbox.DropboxConfig;
import garteto.dropbox.DropboxEntry;
import garteto.dropbox.DropboxFileSystem;
import garteto.dropbox.DropboxRequestSigner;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthException;

public class DropBoxOAuthMainActivity extends Activity implements DropboxLoginView, DropboxEntrySource
{
	static final String LOG_TAG = DropBoxOAuthMainActivity.class.getSimpleName() + " - ";
	protected DropboxFileSystem apiClient = null;
	protected DropboxRequestSigner session = null;
	EntriesAdapter entriesAdapter = null;
	/**
	 * Holds this default only until readIntentExtras replaces it with the "dropboxMethod" extra.
	 * The code also compares it against "dropboxMethodPost" and "dropboxMethodAuth".
	 */
	public String method = "dropboxMethodGet";
	/**
	 * Stays null until the first folder listing arrives. uploadFile and downloadFile use it as the
	 * remote folder.
	 */
	public String currentPath;
	/**
	 * Set by downloadFile just before the request, so DownloadCallback can name the cached copy
	 * after it.
	 */
	public String selectedFileName;
	public ProgressDialog progressDialog;
	/**
	 * Filled only in "dropboxMethodGet" mode.
	 */
	String cacheDir = "";
	/**
	 * An empty value means the listed folder has no parent, and onKeyDown then finishes the
	 * activity instead of moving up.
	 */
	public String parentPath = "";
	private DropboxApi api = new DropboxApi();
	/**
	 * Shares the api instance that authenticate and login work on.
	 */
	private DropboxAsyncRunner asyncRunner = new DropboxAsyncRunner(api);
	private ScrollView loginScrollView = null;
	ListView fileListView = null;
	private EditText emailField = null;
	private EditText passwordField = null;
	private Button loginButton = null;
	private Button postButton = null;
	private DropboxConfig config = null;
	private String consumerKey = null;
	private String consumerSecret = null;
	/**
	 * Local file to upload, read from the "path" extra only in "dropboxMethodPost" mode.
	 */
	private String path = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WindowUtils.setFullscreen(this);

		WindowUtils.requestNoTitle(this);
		setContentView(R.layout.dropbox_main);

		// Must run before getConfig and the post button check, because it sets consumerKey,
		// consumerSecret and method. A missing required extra throws IllegalStateException and
		// aborts creation.
		readIntentExtras();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.dropbox_processing));
		progressDialog.setCancelable(true);

		loginScrollView = (ScrollView) findViewById(R.id.login_screen);
		fileListView = (ListView) findViewById(R.id.filelist);
		emailField = (EditText) findViewById(R.id.loginEmail);
		passwordField = (EditText) findViewById(R.id.loginPassword);
		loginButton = (Button) findViewById(R.id.login);
		postButton = (Button) findViewById(R.id.post_btn);

		loginButton.setOnClickListener(new DropboxOAuthConnectClickListener(DropBoxOAuthMainActivity.this));

		postButton.setVisibility(method.equals("dropboxMethodPost") ? View.VISIBLE : View.GONE);
		postButton.setOnClickListener(new DropboxOAuthCancelClickListener(DropBoxOAuthMainActivity.this));

		// A stored pair that fails authentication is wiped by authenticate, so the form shows now
		// and again on the next start.
		String[] stored = getStoredKeys();

		if (stored != null)
		{
			Logger.debug(LOG_TAG,"Logged in already");

			if (authenticate(stored))
			{
				login();
			}
			else
			{
				loginScrollView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			Logger.debug(LOG_TAG,"not logged in .");
			loginScrollView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the progress dialog, then either reuses the already authenticated api or validates the
	 * form fields before starting the login task. Each early return closes the dialog it opened.
	 */
	final void login()
	{
		DialogUtils.showDialog(this, progressDialog);

		if (api.isAuthenticated())
		{
			new DropboxLoginWithViewTask(this, null, null, getConfig()).execute();
		}
		else
		{
			String email = emailField.getText().toString();

			if ("".equals(email.trim()))
			{
				DialogUtils.dismissDialog(this,progressDialog);
				showToast(getString(R.string.error_msg_empty_email_field));
				return;
			}
			else if (email.length() < 5 || email.indexOf("@") < 0 || email.indexOf(".") < 0)
			{
				DialogUtils.dismissDialog(this, progressDialog);
				showToast(getString(R.string.error_msg_invalid_email));
				return;
			}

			String password = passwordField.getText().toString();

			// Trimming applies only to this emptiness test. Six spaces fail here, while "12345"
			// passes here and fails the length test below.
			if ("".equals(password.trim()))
			{
				DialogUtils.dismissDialog(this, progressDialog);
				showToast(getString(R.string.error_msg_empty_password_field));
				return;
			}
			else if (password.length() < 6)
			{
				DialogUtils.dismissDialog(this, progressDialog);
				showToast(getString(R.string.error_msg_invalid_password));
				return;
			}

			new DropboxLoginWithViewTask(this, email, password, getConfig()).execute();
		}
	}

	/**
	 * Receives the result of the login task. A null account only closes the dialog. Auth mode
	 * returns RESULT_OK at once. Other modes switch to the browser view, build the request signer
	 * and file system from the config credentials, then list the top folder.
	 */
	@Override
	public void displayAccountInfo(DropboxAccountInfo dropboxAccountInfo)
	{
		DialogUtils.dismissDialog(this, progressDialog);

		if (dropboxAccountInfo != null)
		{
			if (method.equals("dropboxMethodAuth"))
			{
				setResult(RESULT_OK);
				finish();
			}
			else
			{
				loginScrollView.setVisibility(View.GONE);
				((RelativeLayout)findViewById(R.id.back_model)).setVisibility(View.VISIBLE);
				((RelativeLayout)findViewById(R.id.content)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.displayTextView)).setText(dropboxAccountInfo.displayName);

				if("dropboxMethodPost".equals(method))
				{
					((Button)findViewById(R.id.post_btn)).setVisibility(View.VISIBLE);
				}

				// Any exception here is only printed, and the listing below still starts.
				try
				{
					session = new DropboxRequestSigner(config.getCredentials());
					apiClient = new DropboxFileSystem(config.getCredentials(), session);
				}
				catch (OAuthCommunicationException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				} catch (OAuthException e)
				{
					e.printStackTrace();
				}

				// The "dropbox" root with "/" lists the top-level folder.
				loadFolder("dropbox", "/");
			}
		}
	}

	public void loadFolder(String root, String folder)
	{
		DropboxRequestListener cb = new FolderCallback(this);
		// The listing goes to a fresh FolderCallback bound to this activity. FileListUpdater then
		// applies the paths and entries to this activity's fields and list view.
		asyncRunner.listFolder(root, folder, 0, null, true, cb);
	}

	public void loadThumbnail(DropboxEntry entry, ImageView iView)
	{
		// Only entries flagged with thumbExists request a thumbnail. Others keep the default image
		// that EntriesAdapter sets.
		if (entry.thumbExists)
		{
			asyncRunner.loadThumbnail("dropbox", entry.path, "medium", "JPEG", session, apiClient, iView, new DropboxThumbnailLoader(this));
		}
	}

	public void uploadFile()
	{
		progressDialog.setMessage(getString(R.string.dropbox_uploading));
		DialogUtils.showDialog(this, progressDialog);
		// Sends the local path into the folder currently listed. UploadCallback closes the dialog
		// and finishes with the result.
		asyncRunner.uploadFile("dropbox", getCurrentPath(), path, new UploadCallback(this));
	}

	public void downloadFile(String fileName)
	{
		DialogUtils.showDialog(this, progressDialog);
		selectedFileName = fileName;
		// Joins folder and name with File. For example, currentPath "/pics" and "a.jpg" give
		// "/pics/a.jpg". DownloadCallback then saves the received stream.
		asyncRunner.getMetadata("dropbox", new File(getCurrentPath(), fileName).getPath(), null, new DownloadCallback(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		
		// Back moves up one folder. At the top level, where parentPath is empty, it finishes with
		// RESULT_FIRST_USER, a result distinct from OK and CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if("".equals(getParentPath()))
			{
				setResult(RESULT_FIRST_USER);
				
				finish();
			}
			else
			{			
				loadFolder("dropbox", getParentPath());	
			}
			
			handled = true;
		} 
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}

	/**
	 * stored[0] is the access key and stored[1] the secret. authenticateToken's return value
	 * replaces config, so a null result also discards the config and getConfig rebuilds it next
	 * time. On failure every entry in "prefs" is cleared.
	 */
	protected boolean authenticate(String[] stored)
	{
		if(config == null)
		{
			config = getConfig();
		}

		if (stored != null)
		{
			config = api.authenticateToken(stored[0], stored[1], config);

			if (config != null)
			{
				return true;
			}
		}

		Logger.debug(LOG_TAG,"Failed user authentication for stored login tokens.");

		clearKeys();

		return false;
	}

	/**
	 * Builds the config once from the consumer key and secret, pointed at the Dropbox API and
	 * content hosts on port 443. Later calls return the same object until setConfig or
	 * authenticate replaces it.
	 */
	protected DropboxConfig getConfig()
	{
		if (config == null)
		{
			config = api.getConfig(null, false);
			config.consumerKey = consumerKey;
			config.consumerSecret = consumerSecret;
			config.server = "api.dropbox.com";
			config.contentServer = "api-content.dropbox.com";
			config.port = 443;
		}

		return config;
	}

	@Override
	public void setConfig(DropboxConfig config)
	{
		this.config = config;
	}

	public void setParentPath(String path)
	{
		parentPath = path;
	}
	
	public String getParentPath()
	{
		return parentPath;
	}

	public void setCurrentPath(String path)
	{
		currentPath = path;
	}
	
	public String getCurrentPath()
	{
		return currentPath;
	}
	
	@Override
	public DropboxApi getAPI()
	{
		return api;
	}

	/**
	 * Returns the pair only when both values are stored. If either is missing, the result is null
	 * and the user counts as not logged in.
	 */
	public String[] getStoredKeys()
	{
		SharedPreferences prefs = getSharedPreferences("prefs", 0);
		String key = prefs.getString("ACCESS_KEY", null);
		String secret = prefs.getString("ACCESS_SECRET", null);
		String[] ret = null;

		if (key != null && secret != null)
		{
			ret = new String[2];
			ret[0] = key;
			ret[1] = secret;
		}

		return ret;
	}

	@Override
	public void storeKeys(String key, String secret)
	{
		SharedPreferences prefs = getSharedPreferences("prefs", 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("ACCESS_KEY", key);
		edit.putString("ACCESS_SECRET", secret);
		// commit writes synchronously, so the tokens are saved before the method returns.
		edit.commit();
	}

	public void clearKeys()
	{
		SharedPreferences prefs = getSharedPreferences("prefs", 0);
		SharedPreferences.Editor edit = prefs.edit();
		// Removes every entry in "prefs", not only the two token keys.
		edit.clear();
		edit.commit();
	}

	@Override
	public void showToast(String msg)
	{
		Toast error = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		error.show();
	}

	/**
	 * Requires the key, secret and method extras, in that order. "dropboxCacheDir" is also
	 * required in Get mode, and "path" in Post mode. Other modes need neither. A null Intent
	 * leaves all defaults untouched.
	 */
	private void readIntentExtras()
	{
		/** Retrieve extras for initialization... */
		Intent activityIntent = getIntent();

		if(null != activityIntent)
		{
			if(!activityIntent.hasExtra("dropboxConsumerKey"))
			{
				throw new IllegalStateException();
			}
			else
			{
				consumerKey = activityIntent.getStringExtra("dropboxConsumerKey");
				Logger.debug(LOG_TAG,"onCreate() - consumerKey: " + consumerKey);

				if(!activityIntent.hasExtra("dropboxConsumerSecret"))
				{
					throw new IllegalStateException();
				}
				else
				{
					consumerSecret = activityIntent.getStringExtra("dropboxConsumerSecret");

					if(!activityIntent.hasExtra("dropboxMethod"))
					{
						throw new IllegalStateException();
					}
					
					method = activityIntent.getStringExtra("dropboxMethod");
					Logger.debug(LOG_TAG,"onCreate() - method: " + method);
					
					if("dropboxMethodGet".equals(method))
					{
						if(!activityIntent.hasExtra("dropboxCacheDir"))
						{
							throw new IllegalStateException();
						}
						
						cacheDir = activityIntent.getStringExtra("dropboxCacheDir");
						Logger.debug(LOG_TAG,"onCreate() - dropboxCacheDir: " + cacheDir);
					}
					
					if("dropboxMethodPost".equals(method))
					{
						if (!activityIntent.hasExtra("path"))
						{
							throw new IllegalStateException();
						}
						
						path = activityIntent.getStringExtra("path");
						Logger.debug(LOG_TAG,"onCreate() - path: " + path);
					}
				}
			}
		}
	}

	@Override
	public void dismissDialog()
	{
		DialogUtils.dismissDialog(this, progressDialog);
	}
}
