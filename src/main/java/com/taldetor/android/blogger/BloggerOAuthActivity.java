/*
 * Lets the user pick one of their Blogger blogs and post the media path from the "path" extra,
 * signing in through OAuth 1.0 when no token is stored. A worker thread builds the Atom transport,
 * then either signs it with the saved token or gets a temporary token and opens
 * BloggerWebAuthActivity with request code 1. onActivityResult trades the callback for an access
 * token on another thread, saves it and loads the blogs. Tapping a blog runs postToBlog through
 * PostToBlogTask; results are RESULT_OK after a post, RESULT_CANCELED on failures and
 * RESULT_FIRST_USER on backing out or a failed exchange.
 */
package com.taldetor.android.blogger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.api.client.apache.ApacheHttpTransport;
import com.google.api.client.auth.oauth.OAuthCallbackUrl;
import com.google.api.client.auth.oauth.OAuthCredentialsResponse;
import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.auth.oauth.OAuthParameters;
import com.google.api.client.googleapis.GoogleHeaders;
import com.google.api.client.googleapis.GoogleTransport;
import com.google.api.client.googleapis.auth.oauth.GoogleOAuthAuthorizeTemporaryTokenUrl;
import com.google.api.client.googleapis.auth.oauth.GoogleOAuthGetAccessToken;
import com.google.api.client.googleapis.auth.oauth.GoogleOAuthGetTemporaryToken;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.xml.XmlNamespaceDictionary;
import com.google.api.client.xml.atom.AtomParser;
import com.taldetor.android.Logger;

import java.io.IOException;
import java.util.ArrayList;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.gdata.BloggerUrl;
import garteto.gdata.EntryFeed;
import garteto.gdata.Link;
import garteto.gdata.MediaGroup;
import garteto.gdata.MediaPost;
import garteto.gdata.Post;

public class BloggerOAuthActivity extends Activity {

    private final String logTag = BloggerOAuthActivity.class.getSimpleName() + " - ";

    /**
     * Intent extra key for the path to post; onCreate throws if a launching intent lacks it.
     */
    public final String pathKey = "path";
    /**
     * Preference keys for the access token and its secret. Both must be present for
     * hasStoredCredentials to skip the web sign-in, and loadBlogs removes both when the feed
     * request fails.
     */
    private final String tokenKey = "credentialsToken";
    private final String tokenSecretKey = "credentialsTokenSecret";

    /**
     * Set when a temporary token is requested and cleared just before it is exchanged; with a null
     * credentials it lets requestAuthorization start a sign-in.
     */
    private boolean temporaryTokenRequested;
    /**
     * Holds the temporary token and secret during sign-in, then the access token. createSigner and
     * createAuthParameters read it, so it must be set before either builds a signed request.
     */
    private OAuthCredentialsResponse credentials = null;

    private String token = null;
    private String tokenSecret = null;

    private final String prefsName = "BloggerPrefs";
    private SharedPreferences prefs = null;

    /**
     * Built once by setupTransport and signed with the OAuth header after sign-in; loadBlogs and
     * postToBlog send through it.
     */
    public HttpTransport transport;
    /**
     * Shown by BlogItemClickListener while posting and dismissed by postToBlog; cancelling it
     * finishes the activity through CancelListener.
     */
    ProgressDialog progressDialog = null;

    private ListView blogListView = null;
    /**
     * blogTitles and blogEntries grow in the same loop, so a list position shown from the titles
     * indexes the matching entry in blogEntries, which PostToBlogTask reads.
     */
    private ArrayList blogTitles = new ArrayList();
    public ArrayList blogEntries = new ArrayList();

    /**
     * Path from the launching intent; PostToBlogTask sends it as the media URL and inside the post
     * summary.
     */
    String postPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent i = getIntent();
        // With no intent the path stays null; an intent without the path extra fails at once with
        // IllegalStateException.
        if (i != null) {
            if (i.hasExtra(pathKey)) {
                postPath = i.getStringExtra(pathKey);
            } else {
                throw new IllegalStateException();
            }

            Logger.debug(logTag, "onCreate() - path: ", postPath);
        }

        setContentView(R.layout.blogger_auth_layout);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.posting));
        progressDialog.setCancelable(true);
        // Backing out of the dialog ends the activity with RESULT_FIRST_USER.
        progressDialog.setOnCancelListener(new CancelListener(this));

        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);

        blogListView = (ListView) findViewById(R.id.blogList);

        // The OAuth steps and the blog feed are network calls, so they run off the UI thread.
        new Thread() {
            @Override
            public void run() {
                setupTransport();
            }
        }.start();
    }

    /**
     * Runs on the worker thread started in onCreate. The dictionary maps feed prefixes to their
     * URIs, with the empty prefix as the Atom default, so AtomParser can read the feeds. Every
     * request carries the application name and the GData version 2 header. The transport must be
     * complete before either sign-in branch, because both end in requests through it.
     */
    private void setupTransport() {
        XmlNamespaceDictionary namespaceDictionary = new XmlNamespaceDictionary();
        namespaceDictionary.addNamespace("", "http://www.w3.org/2005/Atom");
        namespaceDictionary.addNamespace("atom", "http://www.w3.org/2005/Atom");
        namespaceDictionary.addNamespace("gd", "http://schemas.google.com/g/2005");
        namespaceDictionary.addNamespace("media", "http://search.yahoo.com/mrss/");
        namespaceDictionary.addNamespace("openSearch", "http://a9.com/-/spec/opensearch/1.1/");
        namespaceDictionary.addNamespace("thr", "http://purl.org/syndication/thread/1.0");

        HttpTransport.setLowLevelHttpTransport(ApacheHttpTransport.INSTANCE);
        transport = GoogleTransport.create();

        GoogleHeaders headers = (GoogleHeaders) transport.defaultHeaders;
        headers.setApplicationName(getString(R.string.blogger_consumer_displayname));
        headers.gdataVersion = "2";

        AtomParser parser = new AtomParser();
        parser.namespaceDictionary = namespaceDictionary;
        transport.addParser(parser);

        if (hasStoredCredentials()) {
            Logger.debug(logTag, " isUserAuthenticated = true.");
            restoreCredentials();
        } else {
            requestAuthorization();
        }
    }

    /**
     * Rebuilds credentials from preferences before createAuthParameters, which reads
     * credentials.token and, through createSigner, credentials.tokenSecret; the transport is then
     * signed and the blog feed fetched.
     */
    private void restoreCredentials() {
        this.token = prefs.getString(tokenKey, null);
        this.tokenSecret = prefs.getString(tokenSecretKey, null);

        this.credentials = new OAuthCredentialsResponse();
        this.credentials.token = this.token;
        this.credentials.tokenSecret = this.tokenSecret;

        OAuthParameters authorizer = createAuthParameters();
        authorizer.signRequestsUsingAuthorizationHeader(transport);

        loadBlogs();
    }

    /**
     * First leg of the OAuth 1.0 flow: gets a temporary token for the blog feeds scope, with the
     * callback address that AuthWebViewClient watches for, then opens the authorize URL in
     * BloggerWebAuthActivity. The signer is built before credentials is assigned, so on the first
     * run it carries no token secret. Any exception ends the activity with RESULT_CANCELED.
     */
    private void requestAuthorization() {
        try {
            // On the pass from setupTransport, credentials is still null, so the request runs.
            if (temporaryTokenRequested || credentials == null) {
                GoogleOAuthGetTemporaryToken temporaryToken = new GoogleOAuthGetTemporaryToken();
                temporaryToken.signer = this.createSigner();
                temporaryToken.consumerKey = "anonymous";
                temporaryToken.scope = "https://www.blogger.com/feeds/";
                temporaryToken.displayName = "Picasa Android";
                temporaryToken.callback = "blogger-android://success";
                temporaryTokenRequested = true;

                OAuthCredentialsResponse temporaryTokenResponse = temporaryToken.execute();
                credentials = temporaryTokenResponse;

                GoogleOAuthAuthorizeTemporaryTokenUrl authorizeUrl = new GoogleOAuthAuthorizeTemporaryTokenUrl();
                authorizeUrl.temporaryToken = temporaryTokenResponse.token;
                Intent intent = new Intent(this, BloggerWebAuthActivity.class);
                intent.putExtra("query", authorizeUrl.build().toString());
                // Request code 1 is the code the RESULT_OK branch of handleAuthResult matches.
                this.startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Runs on a worker thread, so the adapter and click listener are attached through
     * runOnUiThread. Each non-null entry goes into blogEntries, and its title into blogTitles: the
     * slug, or the app name plus " Blog" when the slug is null. An empty feed shows a toast and
     * leaves the activity open with no list. A null entry list does nothing. All-null entries or
     * an IOException end it with RESULT_CANCELED.
     */
    private void loadBlogs() {
        BloggerUrl blogListUrl = BloggerUrl.forFeed("default/blogs");

        try {
            EntryFeed userFeed = EntryFeed.fetchFeed(transport, blogListUrl);

            // fetchFeed gives null for an HTTP error reply, as for a revoked or expired token.
            if (userFeed == null) {
                // Dropping the stored pair makes the next launch go through the web sign-in again.
                prefs.edit().remove(tokenKey).remove(tokenSecretKey).commit();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            if (userFeed != null && userFeed.entries != null) {
                int count = userFeed.entries.size();
                if (count == 0) {
                    ToastUtils.showToast(this, R.string.no_blogs_found);
                    return;
                }

                for (int i = 0; i < count; i++) {
                    if (userFeed.entries.get(i) != null) {
                        Logger.debug(logTag, "************** userFeed.blogs.get(i) = " + userFeed.entries.get(i));

                        blogEntries.add(userFeed.entries.get(i));
                        String title = ((Post) userFeed.entries.get(i)).slug != null
                                ? ((Post) userFeed.entries.get(i)).slug
                                : getString(R.string.app_name) + " Blog";
                        blogTitles.add(title);
                    }
                }

                if (blogEntries.isEmpty()) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }

                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        R.layout.blogger_item_layout, blogTitles);
                final BlogItemClickListener listener = new BlogItemClickListener(this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                blogListView.setAdapter(adapter);
                blogListView.setOnItemClickListener(listener);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Called from PostToBlogTask on a worker thread. Builds a media post: its title comes from a
     * string resource, its media URL is the local path, and its link copies the chosen blog's
     * link. It then inserts the post into that blog's post feed through the signed transport. The
     * progress dialog is dismissed before finishing either way, with RESULT_OK after the insert or
     * RESULT_CANCELED on an IOException.
     */
    final void postToBlog(Post blog, String path, String summary) {
        try {
            // The blog id follows the "blog-" marker
            int index = blog.summary.indexOf("blog-");
            final String blogId = blog.summary.substring(index + 5, blog.summary.length());
            String postUrl = "https://www.blogger.com/feeds/" + blogId + "/posts/default";

            MediaPost newPost = new MediaPost();
            newPost.slug = getString(R.string.blogger_post_title);
            newPost.summary = summary;

            MediaGroup group = new MediaGroup();
            group.url = path;
            newPost.mediaGroup = group;

            Link userSiteLink = new Link();
            userSiteLink.value = blog.link.value;
            newPost.link = userSiteLink;

            MediaPost.insertMedia(transport, newPost, postUrl);

            DialogUtils.dismissDialog(this, progressDialog);

            setResult(RESULT_OK);
            finish();
        } catch (IOException e) {
            e.printStackTrace();

            DialogUtils.dismissDialog(this, progressDialog);

            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Uses the current credentials token and a signer holding its secret, so the parameters must
     * be rebuilt after credentials changes.
     */
    private OAuthParameters createAuthParameters() {
        OAuthParameters parameters = new OAuthParameters();
        parameters.consumerKey = "anonymous";
        parameters.signer = this.createSigner();
        parameters.token = this.credentials.token;
        return parameters;
    }

    /**
     * The token secret is added only when credentials exist; before the temporary token arrives,
     * the signer holds only the client secret.
     */
    private OAuthHmacSigner createSigner() {
        OAuthHmacSigner signer = new OAuthHmacSigner();
        if (credentials != null) {
            signer.tokenSharedSecret = credentials.tokenSecret;
        }
        signer.clientSharedSecret = "anonymous";
        return signer;
    }

    /**
     * Both the token and the secret must be stored; one without the other counts as no
     * credentials.
     */
    private boolean hasStoredCredentials() {
        String token = prefs.getString(tokenKey, null);
        String secret = prefs.getString(tokenSecretKey, null);

        if (token != null && secret != null) {
            return true;
        }
        return false;
    }

    /**
     * commit writes before returning; both callers run on worker threads.
     */
    private void saveCredentials(String token, String tokenSecret) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(tokenKey, token);
        editor.putString(tokenSecretKey, tokenSecret);
        editor.commit();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The access token exchange and the blog feed are network calls, so they run off the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                handleAuthResult(requestCode, resultCode, data);
            }
        }.start();
    }

    /**
     * Second leg of the OAuth flow: the callback URL yields the temporary token and verifier. The
     * signer is built while credentials still holds the temporary token's secret, so that step
     * must come before credentials is replaced by the access token. The new token then signs the
     * transport, is saved, and the blog list is loaded.
     */
    final void handleAuthResult(int requestCode, int resultCode, final Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        // Without a url extra there is nothing to exchange, so the method returns
                        // without setting a result.
                        if (data == null || data.getExtras() == null) {
                            return;
                        }

                        String url = data.getExtras().getString("url");
                        OAuthCallbackUrl callbackUrl = new OAuthCallbackUrl(url);

                        GoogleOAuthGetAccessToken accessToken = new GoogleOAuthGetAccessToken();
                        accessToken.temporaryToken = callbackUrl.token;
                        accessToken.verifier = callbackUrl.verifier;
                        accessToken.signer = this.createSigner();
                        accessToken.consumerKey = "anonymous";
                        temporaryTokenRequested = false;

                        OAuthCredentialsResponse credentials = accessToken.execute();
                        this.credentials = credentials;

                        OAuthParameters authorizer = createAuthParameters();
                        authorizer.signRequestsUsingAuthorizationHeader(transport);

                        saveCredentials(this.credentials.token, this.credentials.tokenSecret);
                        loadBlogs();
                    } catch (Exception e) {
                        // A 400 reply to the exchange is treated as the user refusing access and
                        // clears credentials, so a later requestAuthorization starts over. Every
                        // exception here ends the activity with RESULT_FIRST_USER on the UI
                        // thread.
                        if (e instanceof HttpResponseException) {
                            HttpResponse response = ((HttpResponseException) e).response;
                            int statusCode = response.statusCode;

                            if (statusCode == 400) {
                                Logger.debug(logTag, "user was click on 'Deny access.'");
                                credentials = null;
                            }
                        }

                        runOnUiThread(new FinishResultRunnable(this));
                    }
                    break;
            }
        }
        // A back press in BloggerWebAuthActivity arrives as RESULT_CANCELED and is passed up as
        // RESULT_FIRST_USER, the same code as backing out of this activity.
        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_FIRST_USER);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the activity with RESULT_FIRST_USER before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug(logTag, "Finishing ...");

            setResult(RESULT_FIRST_USER);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
