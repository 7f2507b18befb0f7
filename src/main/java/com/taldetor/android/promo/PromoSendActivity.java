/*
 * Lets the user invite others to a target app by email, SMS, Facebook or Twitter. onCreate reads
 * texts and show flags from the start intent and requires the toApp extra, then setupViews adds
 * the share panel and shows each option only when its flag allows and, for email and SMS, when the
 * device can handle it. Each share method checks the network, launches its sharing screen, then
 * sends a referrer-tracking request; without network it posts an alert to the UI thread.
 * onActivityResult turns Facebook and Twitter results into messages and passes Facebook results to
 * handleFacebookToken.
 */
package com.taldetor.android.promo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetor.android.Logger;
import com.taldetor.android.R;

import garteto.social.FeatureFlags;
import garteto.request.LoginController;
import garteto.request.SessionManager;
import garteto.util.ActionRecorder;
import garteto.util.AnalyticsTracker;
import garteto.util.NetworkUtils;
import garteto.util.WindowUtils;

/*
 * Shows share options (email, SMS, Facebook, Twitter) for inviting friends to an app.
 */
public class PromoSendActivity extends Activity
{
    /**
     * Id for the share-choice dialog built in onCreateDialog; it must stay a compile-time constant
     * because it is used as a switch case label.
     */
    public final int dialogId = 1258;
    
    /**
     * Sent as the postImageUrl extra of the Facebook intent.
     */
    private final String shareImageUrl = "http://promo.example/img/logo.png";
    
    /**
     * Base of every referrer request; each share method appends a from, to, campaign and action=1
     * query to it.
     */
    private String referrerUrl = "http://tracking.example/referrer.php?";
    
    /** The share title is text for share view title */
    private String shareTitle = "";
    
    /** The app description. */
    private String appDescription = "";
    
    /** The promo text shown in the label. */
    private String promoText = "";
    
    /** The message sent along with the share. */
    private String message = "";
    
    /** From is the "from app" source */
    String source = "";
    
    /** The app key the invitation is sent to. */
    private String targetApp = null;
    
    /**
     * Each show flag defaults to true, so an option is shown unless its start-intent extra is
     * false; setupViews may still hide email and SMS when the device cannot handle them.
     */
    private boolean showEmail = true;
    
    private boolean showSms = true;
    
    private boolean showFacebook = true;
    
    private boolean showTwitter = true;
    
    private boolean showExitButton = true;
    
    /**
     * Request codes for the Facebook and Twitter screens; onActivityResult switches on them, so
     * they must stay distinct constants.
     */
    private final int facebookRequestCode = 1;
    
    private final int twitterRequestCode = 2;
    
    /**
     * Share panel inflated in setupViews; the four invite buttons are looked up inside it, while
     * the title, label and bottom buttons come from the activity layout.
     */
    private View shareView = null;
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        WindowUtils.setFullscreen(this);
        
        WindowUtils.requestNoTitle(this);
        
        AnalyticsTracker.getInstance(this).trackPageView("promoSend:OnCreate");
        
        Intent startIntent = getIntent();
        
        // Optional extras keep their defaults when absent, except appName, appPromoText and
        // message, which fall back to string resources.
        if(startIntent.hasExtra("from"))
        {
            source = startIntent.getStringExtra("from");
        }
        
        if(startIntent.hasExtra("appName"))
        {
            shareTitle = startIntent.getStringExtra("appName");
        }
        else
        {
            shareTitle = "Share " + getString(2131230720);
        }
        
        if(startIntent.hasExtra("appDesc"))
        {
            appDescription = startIntent.getStringExtra("appDesc");
        }
        
        if(startIntent.hasExtra("appPromoText"))
        {
            promoText = startIntent.getStringExtra("appPromoText");
        }
        else
        {
            promoText = getString(2131231379);
        }
        
        if(startIntent.hasExtra("message"))
        {
            message = startIntent.getStringExtra("message");
        }
        else
        {
            message = getString(2131231380);
        }
        
        if(startIntent.hasExtra("showEmail"))
        {
            showEmail = startIntent.getBooleanExtra("showEmail", true);
        }
        
        if(startIntent.hasExtra("showSMS"))
        {
            showSms = startIntent.getBooleanExtra("showSMS", true);
        }
        
        if(startIntent.hasExtra("showFB"))
        {
            showFacebook = startIntent.getBooleanExtra("showFB", true);
        }
        
        if(startIntent.hasExtra("showTwitter"))
        {
            showTwitter = startIntent.getBooleanExtra("showTwitter", true);
        }
        
        if(startIntent.hasExtra("showExitButton"))
        {
            showExitButton = startIntent.getBooleanExtra("showExitButton", true);
        }
        
        // toApp is mandatory because every referrer request puts it in its to parameter; without
        // it onCreate throws before any layout is set, so the activity fails to start.
        if(startIntent.hasExtra("toApp"))
        {
            targetApp = startIntent.getStringExtra("toApp");
        }
        else
        {
            throw new IllegalStateException("Send to App Key required!");
        }
        
        setContentView(2130903123);
        
        // setupViews must follow setContentView, because it adds the share panel to promoWrapper
        // in this layout.
        setupViews();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            setResult(Activity.RESULT_CANCELED);
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Inits the promo dialog and view components
     */
    private void setupViews()
    {
        // Inflated with a null parent and then added to promoWrapper, so its root's layout
        // attributes are not resolved against the wrapper.
        shareView = LayoutInflater.from(this).inflate(2130903130, null);
        ((LinearLayout)findViewById(R.id.promoWrapper)).addView(shareView);
        
        Drawable image = getResources().getDrawable(2130837584);
        findViewById(R.id.txtTitleLayout).setBackgroundDrawable(image);
        ((TextView)findViewById(R.id.txtTitle)).setText(shareTitle);
        ((TextView)findViewById(R.id.txtInstallDescription)).setText("");
        
        ((TextView)findViewById(R.id.txtLabel)).setText(promoText);
        
        View emailInviteButton = shareView.findViewById(R.id.btnEmailInvite);
        
        // A probe intent with the same ACTION_SEND and type that shareByEmail uses; if no activity
        // resolves it, email is turned off whatever the showEmail extra said.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        if(intent.resolveActivity(getPackageManager()) == null)
        {
            emailInviteButton.setVisibility(View.GONE);
            showEmail = false;
        }
        
        if(showEmail)
        {
            emailInviteButton.setVisibility(View.VISIBLE);
            emailInviteButton.setOnClickListener(new EmailClickListener(this));
        }
        else
        {
            emailInviteButton.setVisibility(View.GONE);
        }
        
        View smsInviteButton = shareView.findViewById(R.id.btnSMSInvite);
        PackageManager pm = getPackageManager();
        TelephonyManager mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        
        // SMS is shown only when showSms is true, the app holds READ_PHONE_STATE and a device id
        // is reported; the permission check comes first so getDeviceId is not reached without it.
        if(!showSms || pm.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName())
                != PackageManager.PERMISSION_GRANTED || mTelephonyMgr.getDeviceId() == null)
        {
            smsInviteButton.setVisibility(View.GONE);
        }
        else
        {
            smsInviteButton.setVisibility(View.VISIBLE);
            smsInviteButton.setOnClickListener(new SmsClickListener(this));
        }
        
        View facebookInviteButton = shareView.findViewById(R.id.btnFBInvite);
        if(showFacebook)
        {
            facebookInviteButton.setVisibility(View.VISIBLE);
            facebookInviteButton.setOnClickListener(new ShareDialogListener(this));
        }
        else
        {
            facebookInviteButton.setVisibility(View.GONE);
        }
        
        View twitterInviteButton = shareView.findViewById(R.id.btnTwitterInvite);
        if(showTwitter)
        {
            twitterInviteButton.setVisibility(View.VISIBLE);
            twitterInviteButton.setOnClickListener(new TwitterClickListener(this));
        }
        else
        {
            twitterInviteButton.setVisibility(View.GONE);
        }
        
        // The btnInstall button is reused here as an exit button, with its own label and
        // ExitClickListener.
        Button installButton = (Button)findViewById(R.id.btnInstall);
        
        if(showExitButton)
        {
            installButton.setText(2131230788);
            installButton.setVisibility(View.VISIBLE);
            installButton.setOnClickListener(new ExitClickListener(this));
        }
        else
        {
            installButton.setVisibility(View.GONE);
        }
        
        // Unlike the options above, the close button does not depend on any flag and always leads
        // to CancelClickListener.
        Button closeButton = (Button)findViewById(R.id.btnClose);
        closeButton.setText(2131230784);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new CancelClickListener(this));
    }
    
    /**
     * Share to twitter
     */
    public void shareToTwitter()
    {
        // internet check
        if(NetworkUtils.isNetworkAvailable(this))
        {
            
            // The tweet is the app link plus c=twitter and an n parameter from a string resource,
            // then " via " with another string resource, then fixed hashtags.
            String updateStatus = new StringBuilder(getAppLink()).append("?c=twitter&n=").append(getString(2131230727)).append(" via ").append(getString(2131230720)).append(" #photoapp #photoeditor #photography #android").toString();
            
            Intent twitterIntent = new Intent();
            twitterIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // The sharing screen is addressed by class name inside this app's own package, so it
            // must be declared in this app's manifest.
            twitterIntent.setClassName(getPackageName(), "com.taldetor.android.twitter.TwitterOAuthActivity");
            // CLEAR_TOP with SINGLE_TOP reuses an instance of that screen already in the task
            // instead of stacking a new one.
            twitterIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            twitterIntent.putExtra("twitterConsumer", getString(2131230738));
            twitterIntent.putExtra("twitterConsumerSecret", getString(2131230739));
            twitterIntent.putExtra("tweet", updateStatus);
            twitterIntent.putExtra("twitterMethod", "post");
            
            // Its result arrives in onActivityResult under twitterRequestCode.
            startActivityForResult(twitterIntent, twitterRequestCode);
            
            // The referrer query has two string resources joined by an underscore as from, the
            // target app key as to, a per-channel campaign and action=1; the other share methods
            // differ only in campaign and callback.
            String path = "from=" + getString(2131230724) + "_" + getString(2131230722) + "&to=" + targetApp + "&campaign=" + "app_share_twitter" + "&action=1";
            
            // Sent right after the share screen is launched, so the request goes out whether or
            // not the user finishes the share.
            NetworkUtils.requestJson(referrerUrl + path, new PromoCallback(this));
        }
        else
        // no Internet connection!
        {
            Logger.debug(Logger.TAG, new Object[]{"Network error occurred"});
            // The alert is posted with runOnUiThread, so it is built on the UI thread even when
            // this method is called from another thread.
            runOnUiThread(new NoConnectionAlertTask(this));
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch(id)
        {
            case dialogId:
                // The list items come from an array resource, and ShareChoiceListener handles the
                // picked item; cancelable lets back dismiss the list.
                Dialog rateDialog = new AlertDialog.Builder(this).setItems(2131165186, new ShareChoiceListener(this)).setCancelable(true).create();
                return rateDialog;
            default:
                return super.onCreateDialog(id);
        }
    }
    
    /**
     * Share to facebook
     * 
     * @param method the facebook sharing method
     */
    final void shareToFacebook(final String method)
    {
        // internet check
        if(NetworkUtils.isNetworkAvailable(this))
        {
            // share to facebook
            Intent fbIntent = new Intent();
            
            // The Facebook screen is addressed by class name in this app's package, so it must be
            // declared in this app's manifest.
            fbIntent.setClassName(getPackageName(), "com.taldetor.android.facebook.activity.FacebookMainActivity");
            fbIntent.putExtra("fbAppId", getString(2131230735));
            // The token comes from the session's current user, so a session user must exist before
            // this method runs.
            fbIntent.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken());
            fbIntent.putExtra("method", method);
            fbIntent.putExtra("path", "");
            fbIntent.putExtra("appName", "Photos");
            fbIntent.putExtra("picsinCategory", getString(2131230721));
            // postLink is the app link with c=fbfrd and an n parameter from a string resource.
            fbIntent.putExtra("postLink", new StringBuilder(getAppLink()).append("?c=fbfrd&n=").append(getString(2131230727)).toString());
            fbIntent.putExtra("postImageUrl", shareImageUrl);
            fbIntent.putExtra("postMessage", message);
            fbIntent.putExtra("postDirectly", true);
            fbIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            fbIntent.putExtra("orientation", getResources().getConfiguration().orientation);
            
            // The result is handled in onActivityResult under facebookRequestCode, which also
            // passes the returned data to handleFacebookToken.
            startActivityForResult(fbIntent, facebookRequestCode);
            
            String path = "from=" + getString(2131230724) + "_" + getString(2131230722) + "&to=" + targetApp + "&campaign=" + "app_share_fb" + "&action=1";
            
            NetworkUtils.requestJson(referrerUrl + path, new FacebookShareCallback(this));
        }
        else
        // no Internet connection!
        {
            Logger.debug(Logger.TAG, new Object[]{"Network error occurred"});
            this.runOnUiThread(new FacebookNetworkErrorRunnable(this));
        }
    }
    
    /**
     * Share by email
     */
    final void shareByEmail()
    {
        // check Inet connection
        if(NetworkUtils.isNetworkAvailable(this))
        {
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(2131230720));
            // The body is the message, a newline, then the app link with c=email and an n
            // parameter; String.valueOf turns a null message into the text "null" rather than
            // throwing.
            emailIntent.putExtra(Intent.EXTRA_TEXT, new StringBuilder(String.valueOf(message)).append("\n").append(getAppLink()).append("?c=email&n=").append(getString(2131230727)).toString());
            // An empty recipient array leaves the address field for the user to fill in.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
            // Same type as the probe in setupViews, so the email button appears only when an
            // activity can handle this intent.
            emailIntent.setType("plain/text");
            
            startActivity(emailIntent);
            
            // Email is the only share path that sends channel statistics, under the channel name
            // sendEmail.
            sendChannelStatistics("sendEmail");
            
            String path = "from=" + getString(2131230724) + "_" + getString(2131230722) + "&to=" + targetApp + "&campaign=" + "app_share_email" + "&action=1";
            
            NetworkUtils.requestJson(referrerUrl + path, new EmailShareCallback(this));
            
            // The action is recorded only when FeatureFlags.isEnabled() returns true; the SMS path
            // records share_app_by_sms the same way.
            if(FeatureFlags.isEnabled())
            {
                ActionRecorder.record("share_app_by_email", PromoSendActivity.this, 5, 2131230749, 2131230750);
            }
        }
        else
        // no internet connection
        {
            // Unlike the Facebook and Twitter paths, the email and SMS paths show their alert
            // without writing a debug log first.
            runOnUiThread(new EmailNetworkErrorRunnable(this));
        }
    }
    
    /**
     * Share by sms
     */
    final void shareBySms()
    {
        // check Inet connection
        if(NetworkUtils.isNetworkAvailable(this))
        {
            // ACTION_VIEW with the mms-sms type opens a messaging screen; the app link with c=sms
            // goes into sms_body.
            final Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.putExtra(Intent.EXTRA_SUBJECT, getString(2131230720));
            smsIntent.putExtra("sms_body", new StringBuilder(getAppLink()).append("?c=sms&n=").append(getString(2131230727)).toString());
            smsIntent.setType("vnd.android-dir/mms-sms");
            startActivity(smsIntent);
            
            String path = "from=" + getString(2131230724) + "_" + getString(2131230722) + "&to=" + targetApp + "&campaign=" + "app_share_sms" + "&action=1";
            
            // This path reports through PromoSendCallback, while Twitter uses PromoCallback and
            // email and Facebook use their own callbacks.
            NetworkUtils.requestJson(referrerUrl + path, new PromoSendCallback(this));
            
            if(FeatureFlags.isEnabled())
            {
                ActionRecorder.record("share_app_by_sms", PromoSendActivity.this, 5, 2131230749, 2131230750);
            }
        }
        else
        // no internet connection
        {
            runOnUiThread(new NoConnectionDialogTask(this));
        }
    }
    
    /**
     * Every share link starts from this string resource; each caller appends its own c channel tag
     * and n parameter.
     */
    private String getAppLink()
    {
        return getString(2131231310);
    }
    
    /**
     * Sends channel statistics for the chosen share option
     * 
     * @param triedChannel the channel that was chosen
     */
    public void sendChannelStatistics(String triedChannel)
    {
        // Statistics are skipped entirely when no network is available, so an offline share
        // attempt is not counted.
        if(NetworkUtils.isNetworkAvailable(this))
        {
            StringBuilder statisticsUrl = new StringBuilder("http://tracking.example/channelStatistics.php?act_own=");
            // The query adds socialType and appId from string resources and the channel name; for
            // example shareByEmail passes sendEmail, giving a trailing channel=sendEmail.
            statisticsUrl.append(32).append("&socialType=").append(getString(2131230725)).append("&appId=").append(getString(2131230721)).append("&channel=").append(triedChannel);
            
            String url = statisticsUrl.toString();
            // The request is handed to ChannelStatsThread and started; nothing in this method
            // waits for it.
            ChannelStatsThread statsThread = new ChannelStatsThread(this, url);
            statsThread.start();
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // RESULT_OK posts ShowMessageTask for Facebook or ShowToastTask for Twitter;
        // RESULT_CANCELED posts ShowErrorTask for both; RESULT_FIRST_USER only matters for
        // Facebook.
        if(resultCode == Activity.RESULT_OK)
        {
            switch(requestCode)
            {
                case facebookRequestCode:
                    runOnUiThread(new ShowMessageTask(this));
                    // Facebook results go through handleFacebookToken for OK, CANCELED and
                    // RESULT_FIRST_USER alike, so a new token in the returned data is picked up
                    // whichever of these codes comes back.
                    handleFacebookToken(data);
                    
                    break;
                case twitterRequestCode:
                    runOnUiThread(new ShowToastTask(this));
                    
                    break;
            }
        }
        else if(resultCode == Activity.RESULT_CANCELED)
        {
            switch(requestCode)
            {
                case facebookRequestCode:
                    runOnUiThread(new ShowErrorTask(this));
                    handleFacebookToken(data);
                    break;
                case twitterRequestCode:
                    runOnUiThread(new ShowErrorTask(this));
                    break;
            }
        }
        else if(resultCode == Activity.RESULT_FIRST_USER)
        {
            switch(requestCode)
            {
                case facebookRequestCode:
                    handleFacebookToken(data);
                    break;
            }
        }
    }
    
    private void handleFacebookToken(Intent data)
    {
        try
        {
            // data is null when the screen returned no intent; only results carrying newToken set
            // to true are used.
            if(data != null && data.getBooleanExtra("newToken", false))
            {
                String userId = data.getStringExtra("userId");
                String userName = data.getStringExtra("userName");
                String profileUrl = data.getStringExtra("userProfileUrl");
                String userEmail = data.getStringExtra("userEmail");
                String fBAccessToken = data.getStringExtra("accessToken");
                
                // Login is sent only when the session user is already logged in, passing the
                // identity fields from the result; the surrounding catch keeps any failure here
                // from leaving onActivityResult.
                if(SessionManager.getInstance().getUser().isLoggedIn())
                {
                    LoginController loginController = new LoginController(new ShareTokenCallback(this));
                    loginController.login(userId, userName, userEmail, profileUrl, fBAccessToken);
                }
            }
        }
        catch(Exception e)
        {
        }
    }
}
