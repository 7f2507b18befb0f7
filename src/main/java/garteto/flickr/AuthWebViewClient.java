package garteto.flickr;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aetrion.flickr.auth.Auth;
import com.taldetor.android.Logger;

class AuthWebViewClient extends WebViewClient 
{
	final FlickrOAuthFragment authFragment;
	
	AuthWebViewClient(FlickrOAuthFragment oAuthFragment) {
		
		authFragment = oAuthFragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView flickrView, String url) 
	{
		Logger.debug(FlickrOAuthFragment.TAG, "shouldOverrideUrlLoading : Redirect URL: " + url);
		
		if (url.startsWith("flickr://success")) {
			
			authFragment.getActivity().getIntent().putExtra("resultURL",url);
			final String oauthToken = url.substring(url.indexOf("=") + 1,url.length());
			// getToken goes to the network, so the exchange runs off the UI thread
			new Thread() { public void run() {
			try {
				// If this or the preference writes throw, the error is only printed below and
				// onAuthSuccess is never called.
				Auth aToken = authFragment.flickr.getToken(oauthToken);
				
				SharedPreferences.Editor editor = authFragment.getActivity().getSharedPreferences("flickrPrefs", 0).edit();
				editor.putString("token", aToken.getToken());
				editor.putString("nsid", aToken.getUser().getId());
				editor.commit();
				
				authFragment.onAuthSuccess();
  
			} catch (Exception e) {
				e.printStackTrace();
			}
			} }.start();
		}
		
		// Returning false lets the web view go on loading every URL itself, the success redirect
		// included.
		return false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.debug(FlickrOAuthFragment.TAG, "onReceivedError : URL: " + failingUrl + " description : " + description);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
		Logger.debug(FlickrOAuthFragment.TAG, "onPageStarted : URL: " + url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) 
	{
		Logger.debug(FlickrOAuthFragment.TAG, "onPageFinished : URL: " + url);
		super.onPageFinished(view, url);
	}
	
}
