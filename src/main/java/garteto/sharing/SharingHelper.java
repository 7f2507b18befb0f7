/*
 * Static helpers that start app screens through explicit intents addressed by class name, open the
 * terms and privacy web pages, keep a comma-separated list of recent tags in a text file on
 * external storage, and prepare or check share intents. saveRecentTags first reads the stored list
 * through loadRecentTags, merges the new tags into it and rewrites the file, while
 * getRecentTagsAsString joins the same loaded list. putShareExtras fills an intent with the keys
 * that validateShareIntent later checks. openUserProfile and putShareExtras both read the user
 * held by the SessionManager singleton, so they depend on a logged-in session.
 */
package garteto.sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.taldetor.android.Logger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.request.SessionManager;
import garteto.config.ImageTags;

public class SharingHelper implements ImageTags
{
    /**
     * Prefix for the exception messages thrown by validateShareIntent; it evaluates to
     * "SharingHelper - ".
     */
    public static final String TAG = SharingHelper.class.getSimpleName() + " - ";
    

    /**
     * <p>
     * View terms page
     * </p>
     * 
     * @param activity current activity
     * 
     */
    public static void openTerms(Activity activity)
    {
        // ACTION_VIEW with an http URI is handled by whichever installed app opens web links;
        // startActivity throws ActivityNotFoundException if none is available.
        Intent open = new Intent(Intent.ACTION_VIEW);
        open.setData(Uri.parse("http://app.example/terms/"));
        activity.startActivity(open);
    }
    
    /**
     * <p>
     * View privacy page
     * </p>
     * 
     * @param activity current activity
     * 
     */
    public static void openPrivacy(Activity activity)
    {
        Intent open = new Intent(Intent.ACTION_VIEW);
        open.setData(Uri.parse("http://app.example/privacy/"));
        activity.startActivity(open);
    }
    
    public static void openUserProfile(Activity activity, Integer rcode, boolean finish)
    {

        if(SessionManager.getInstance().getUser() != null)
        {
            
            // Reuses the current activity's own launching intent, so its existing extras travel to
            // the profile screen, and this activity's getIntent afterwards returns the changed
            // component, category and extras.
            Intent  intent = activity.getIntent();            
            // The user is stored in the session cache before the launch so the profile screen can
            // read it under "userKey".
            SessionManager.getInstance().getCache().put("userKey", SessionManager.getInstance().getUser());

            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setClassName(activity.getPackageName(), "com.taldetor.android.api.activity.UserPublicProfileActivity");
            intent.putExtra("from", activity.getClass().getName());
            
            // setFlags replaces every flag the reused intent already carried, rather than adding
            // to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if(rcode != null)
                activity.startActivityForResult(intent, rcode);
            else
                activity.startActivity(intent);
            
            // Finishing happens after the start call, so the profile screen is already queued when
            // this activity closes.
            if(finish)
                activity.finish();
            
        }
        else 
        {
            Logger.debug(Logger.TAG, activity.getClass().getName()+"...... Something is wrong!!! User is NULL");
        }
    }
    
    /**
     * <p>Starts PicsInPhoto StartActivity</p>
     * 
     * @param activity request activity
     * 
     */
    public static void startPicsInPhoto(Activity activity, Integer rcode)
    {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), "com.taldetor.android.photo.picsinphoto.StartActivity");
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task, clearing the
        // activities above it and delivering the intent to onNewIntent instead of creating a new
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        if(rcode != null)
            activity.startActivityForResult(intent, rcode);
        else
            activity.startActivity(intent);
    }

    public static void saveRecentTags(String folderName, String tagsString)
    {
    	if(tagsString != null)
    	{
	        File path = Environment.getExternalStorageDirectory();
	        // mkdir creates only the last directory level, and its result is ignored; if the
	        // folder already exists the call does nothing.
	        File dir = new File(path.getAbsolutePath()+"/"+folderName);
	        dir.mkdir();
	        File file = new File(path.getAbsolutePath() +"/" + folderName + "/" + "user_recent_tags.txt");
	        
	        try 
	        {
	            // The stored list is loaded first so new tags are merged with the saved ones
	            // rather than replacing them.
	            ArrayList<String> al = loadRecentTags(folderName);
	            
	        	String[] ta = tagsString.split(",");
	            int st = 0;
	            // Bounds how many tokens are examined: for 15 tokens st is 4, so indices 14 down
	            // to 4 (eleven tokens) are visited.
	            if(ta.length > 10)
	        		st = ta.length - 10 - 1;
	        	
	        	// Walks from the last token backwards, so the last tag in tagsString is appended
	        	// first.
	        	for (int i = ta.length - 1; i >= st; i--)
				{
	        		String t = ta[i].trim().toLowerCase();
	        		// Tokens are trimmed and lowercased before the duplicate check, so "B" and " b
	        		// " both match a stored "b", and empty tokens from ",," are skipped. For
	        		// example, stored "a,b" plus "B, c ,a" gives a,b,c.
	        		if(!t.equals("") && !al.contains(t))
	        		{
	        			al.add(t);
	        			// Caps the list at 10: adding an 11th entry drops index 0, the oldest
	        			// stored tag.
	        			if(al.size() > 10)
	        				al.remove(0);
	        		}
				}
	        	
	        	String out = "";
	        	// Joins the entries with commas and no trailing comma into one line, the format
	        	// loadRecentTags reads back.
	        	for (int i = 0, l = al.size(); i < l; i++)
				{
	        		out += al.get(i);
	        		if(i < l-1)
	        			out += ",";
				}
	        	
	            // The old file is deleted and recreated, so the append-mode writer below starts
	            // from an empty file and the file holds only the new list.
	            if (file.exists())
	                file.delete();
	            try
	            {
	                file.createNewFile();
	            }
	            catch (IOException e)
	            {
	                e.printStackTrace();
	            }
	            // If createNewFile failed, the file does not exist, canWrite is false and nothing
	            // is written.
	            if (file.canWrite())
	            {
	                FileWriter writer = new FileWriter(file, true);
	                try
	                {
	                    writer.write(out);
	                    writer.flush();
	                }
	                finally
	                {
	                    writer.close();
	                }
	            }
	        } 
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
    	}
    }

    /**
     * Returns the tags from the first line of the file, trimmed. A missing file yields an empty
     * list, any other exception is swallowed and returns the entries read so far, and an empty
     * first line yields one empty entry.
     */
    public static ArrayList<String> loadRecentTags(String folderName)
    {
    	ArrayList<String> out = new ArrayList<String>();
    	
        File path = Environment.getExternalStorageDirectory();
        
        FileInputStream fstream;
        try
        {
            fstream = new FileInputStream(path.getAbsolutePath() +"/" + folderName + "/" + "user_recent_tags.txt");
            DataInputStream in = new DataInputStream(fstream);
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(isr);
            
            String strLine;
            out.clear();
            // Only the first line is read; any further lines are ignored.
            if ((strLine = br.readLine()) != null)
            {
            	String[] ta = strLine.trim().split(",");
                for (String t : ta)
				{
					out.add(t.trim());
				}
            }
            // Closing the outermost reader also closes the wrapped streams.
            isr.close();
        }
        catch (FileNotFoundException e)
        {
            // no tags saved yet
        }
        catch (Exception e)
        {
        }
        return out;
    }    
    
    
    /**
     * Returns the loaded tags joined by commas, or an empty string when none are stored.
     */
    public static String getRecentTagsAsString(String folderName)
    {
    	String out = "";
    	
    	ArrayList<String> al = loadRecentTags(folderName);
    	for (int i = 0, l = al.size(); i < l; i++)
		{
    		out += al.get(i);
    		if(i < l-1)
    			out += ",";
		}
    	
    	return out;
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
        // A caller-supplied intent keeps its extras, but its component is overwritten and its
        // flags are replaced below.
        Intent  loginIntent =  (newIntent == null)? new Intent(): newIntent;
        loginIntent.setClassName(activity.getPackageName(), "com.taldetor.android.api.activity.LoginFragmentActivity");
        // REORDER_TO_FRONT brings an existing instance of the login screen to the front of the
        // task without clearing the activities above it.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The "from" extra is added only for a non-null, non-empty value, so a reused intent keeps
        // any earlier "from" otherwise.
        if(from != null && !from.equals(""))
            loginIntent.putExtra("from", from);

        // A null rcode starts without a result, so onActivityResult is not called for this launch.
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
        // Follows the same intent-reuse and flag rules as startLogin, without a "from" extra.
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
        // Same reuse and flag handling as startLogin, targeting the terms agreement screen.
        Intent  termsIntent =  (newIntent == null)? new Intent(): newIntent;
        termsIntent.setClassName(activity.getPackageName(), "com.taldetor.android.api.activity.TermsOfServiceAgreementActivity");
        termsIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        if(rcode != null)
            activity.startActivityForResult(termsIntent, rcode);
        else
            activity.startActivity(termsIntent);
    }
    
    public static void freeWebViewMemory(WebView webView)
    {
        // A null view is a no-op. Any reflection or invocation failure is swallowed, so the call
        // never throws.
        if(webView != null)
        {
            try
            {
                // called reflectively, the method may be missing on some platform versions
                Method m1 = Class.forName("android.webkit.WebView").getMethod("freeMemory");
                m1.invoke(webView);
            } 
            catch (Exception e) 
            {
            }
        }
    }
    
    /**
     * <p>Checks for existence of all client keys needed for social network sharing</p>
     * @param data share intent to check, may be null
     */
    public static void validateShareIntent(Intent data)
    {
        // A null intent passes unchecked. Otherwise the keys are tested in order and the first
        // missing one throws: fbAppId with IllegalArgumentException, the rest with
        // IllegalStateException.
        if (data != null)
        {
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
     * <p>Shows an info dialog</p>
     * 
     * @param activity
     */
    public static void showInfoDialog(Activity activity)
    {
        // Passes four integer ids and the platform info icon to DialogUtils, which builds and
        // shows the dialog.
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
            // Spaces become "+" and reserved characters are percent-encoded, so "a b&c" becomes
            // "a+b%26c". A null str throws NullPointerException here.
            ret = URLEncoder.encode(str.toString(), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        } 
        return ret;
    }
    
    /**
     * <p>Fills the share intent with keys needed for sharing</p>
     * 
     * @param shareIntent
     */
    public static void putShareExtras(Intent shareIntent, Activity activity)
    {
        // Puts every key checked by validateShareIntent, so an intent filled here passes that
        // check, because putExtra stores the key even when the value is null.
        shareIntent.putExtra("package", activity.getPackageName());
        shareIntent.putExtra("subject", activity.getString(2131230720));
        shareIntent.putExtra("fbAppId", activity.getString(2131230735));
        shareIntent.putExtra("fApiKey", activity.getString(2131230736));
        // Requires a logged-in user; if getUser returns null, this call throws
        // NullPointerException.
        shareIntent.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken());
        shareIntent.putExtra("fApiSecret", activity.getString(2131230737));
        shareIntent.putExtra("body", ToastUtils.getShareBody(activity));
        shareIntent.putExtra("subFolderName", activity.getString(2131230841));
        // Passes the current screen orientation so the receiving screen can match it.
        shareIntent.putExtra("orientation", activity.getResources().getConfiguration().orientation);
        shareIntent.putExtra("appGalleryName", activity.getString(2131230740));
        shareIntent.putExtra("fbAppName", activity.getString(2131230720));
        shareIntent.putExtra("showContactIcon", false);
        
        shareIntent.putExtra("twitterConsumer", activity.getString(2131230738));
        shareIntent.putExtra("twitterConsumerSecret", activity.getString(2131230739));
        
        shareIntent.putExtra("dropboxConsumerKey", activity.getString(2131231311));
        shareIntent.putExtra("dropboxConsumerSecret", activity.getString(2131231312));
        
        shareIntent.putExtra("foursquareClinetId", activity.getString(2131231313));
        shareIntent.putExtra("foursquareClinetSecret", activity.getString(2131231314));
        
    }
}
