package garteto.social;

import android.app.Activity;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import garteto.util.DialogUtils;

public class SocialHelper
{
    /**
     * Prefix for exception messages, e.g. "SocialHelper - ".
     */
    public static final String TAG = SocialHelper.class.getSimpleName() + " - ";
    
    /**
     * <p>Checks for existence of all client keys needed for social network sharing</p>
     * @param data share intent to check, may be null
     */
    public static void validateShareIntent(Intent data)
    {
        // A null intent passes with no check at all. Only a present intent must carry all six
        // keys, and checking stops at the first missing one.
        if (data != null)
        {
            // This key alone throws IllegalArgumentException. The others throw
            // IllegalStateException, so callers must catch both types.
            if (!data.hasExtra("fbAppId"))
                throw new IllegalArgumentException(TAG + "   " + "Facebook appId must be specified!!!!");
            if (!data.hasExtra("fbAppName"))
                throw new IllegalStateException(TAG + "   " + "Facebook AppName must be specified!!!!");
            if (!data.hasExtra("fApiKey"))
                throw new IllegalStateException(TAG + "   " + "Flickr API Key must be specified!!!!");
            if (!data.hasExtra("fApiSecret"))
                throw new IllegalStateException(TAG + "   " + "Flickr API Secret must be specified!!!!");
            if (!data.hasExtra("twitterConsumer"))
                throw new IllegalStateException(TAG + "   " + "Twitter Consumer must be specified!!!!");
            if (!data.hasExtra("twitterConsumerSecret"))
                throw new IllegalStateException(TAG + "   " + "Twitter ConsumerSecret must be specified!!!!");
        }
    }
    
    /**
     * <p>Starts PicsInPhoto StartActivity</p>
     * 
     * @param activity source activity
     * @param rcode requestCode to start for result, or null to start without result
     */
    public static void startPicsInPhoto(Activity activity, Integer rcode)
    {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), "com.taldetor.android.photo.picsinphoto.StartActivity");
        // If StartActivity is already in the task, the activities above it are finished. The
        // existing instance then receives onNewIntent instead of a new copy being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        if(rcode != null)
            activity.startActivityForResult(intent, rcode);
        else
            activity.startActivity(intent);
    }

    /**
     * <p>Opens LoginFragmentActivity</p>
     *
     * @param newIntent intent to reuse, or null to create a new one
     * @param activity source activity
     * @param rcode requestCode to start for result
     * @param from parameter that defines how activity was started
     */
    public static void startLogin(Intent newIntent, Activity activity, Integer rcode, String from)
    {
        // A reused intent keeps its extras and data. Only the class name and flags are
        // overwritten.
        Intent  loginIntent =  (newIntent == null)? new Intent(): newIntent;
        loginIntent.setClassName(activity.getPackageName(), "com.taldetor.android.api.activity.LoginFragmentActivity");
        // setFlags replaces any flags the reused intent carried. REORDER_TO_FRONT brings a running
        // instance forward instead of creating another one.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // A null or empty value leaves any "from" extra already on a reused intent untouched.
        if(from != null && !from.equals(""))
            loginIntent.putExtra("from", from);
        
        // A null request code starts the activity without expecting a result.
        if(rcode != null)
            activity.startActivityForResult(loginIntent, rcode);
        else
            activity.startActivity(loginIntent);
    }
    
    /**
     * <p>Opens UserLoginNameEditFragmentActivity</p>
     * 
     * @param newIntent intent to reuse, or null to create a new one
     * @param activity source activity
     * @param rcode requestCode to start for result 
     */
    public static void startUserLoginNameEdit(Intent newIntent, Activity activity, Integer rcode)
    {
        Intent  loginIntent =  (newIntent == null)? new Intent(): newIntent;
        loginIntent.setClassName(activity.getPackageName(), "com.taldetor.android.api.activity.UserLoginNameEditFragmentActivity");
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        
        if(rcode != null)
            activity.startActivityForResult(loginIntent, rcode);
        else
            activity.startActivity(loginIntent);
    }

    /**
     * <p>Opens TermsOfServiceAgreementActivity</p>
     *
     * @param newIntent intent to reuse, or null to create a new one
     * @param activity source activity
     * @param rcode requestCode to start for result
     */
    public static void startTermsOfService(Intent newIntent, Activity activity, Integer rcode)
    {
        Intent  termsIntent =  (newIntent == null)? new Intent(): newIntent;
        termsIntent.setClassName(activity.getPackageName(), "com.taldetor.android.api.activity.TermsOfServiceAgreementActivity");
        termsIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        if(rcode != null)
            activity.startActivityForResult(termsIntent, rcode);
        else
            activity.startActivity(termsIntent);
    }
    
    /**
     * <p>Shows an info dialog</p>
     * @param activity
     */
    public static void showInfoDialog(Activity activity)
    {
        DialogUtils.showMessageDialog(activity,
                        2131230745,
                        2131230746,
                        2131230747, 
                        2131230748,
                        android.R.drawable.ic_dialog_info);
    }

    
    /**
     * <p>URL-encodes the string as UTF-8, returns it unchanged if encoding fails</p>
     */
    public static String urlEncode(String str)
    {
        String ret = str;
        
        try
        {
            // A null str throws NullPointerException here, outside the catch. UTF-8 is a required
            // Java charset, so the raw-string fallback is not reached in practice. Example: "a
            // b&c" becomes "a+b%26c".
            ret = URLEncoder.encode(str.toString(), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        } 
        return ret;
    }
}
