/*
 * Full-screen, untitled screen that shows the terms page in a WebView and wires an accept button
 * and a close image to TermsAgreeListener and TermsCloseListener. Page events go to a
 * TermsWebViewClient, and termsLoader, built at construction, reports to a TermsAgreementCallback
 * holding this activity.
 */
package com.taldetor.android.api.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.taldetor.android.R;
import com.taldetor.android.BaseActivity;
import garteto.util.WindowUtils;
import garteto.request.AppUserManager;

public class TermsOfServiceAgreementActivity extends BaseActivity{   
	
	private static String logTag = TermsOfServiceAgreementActivity.class.getSimpleName() + " - ";
    private BaseActivity activity = this;
    
    AppUserManager termsLoader = new AppUserManager(new TermsAgreementCallback(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {		
    	WindowUtils.setFullscreen(activity);
		WindowUtils.requestNoTitle(activity);
		
    	super.onCreate(savedInstanceState);
        
        initViews();
        
        setContentView(R.layout.api_terms_of_service_license_dialog);
        WebView webView = (WebView) findViewById(R.id.LicenseWeb);
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setClickable(true);
        webView.setInitialScale(100);
        webView.setScrollBarStyle(0);
        webView.setBackgroundColor(Color.parseColor("#000000"));
        // History, form data and the cache, including disk files because of the true flag, are
        // cleared before loading, so the page is fetched again on each visit.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.setWebViewClient(new TermsWebViewClient(this));
        webView.loadUrl("http://company.example/terms/index.html");

        this.findViewById(R.id.ToAccept_Button).setOnClickListener(new TermsAgreeListener(this));
        this.findViewById(R.id.Close_Img).setOnClickListener(new TermsCloseListener(this));
    }

	private void initViews() {
    }
}
