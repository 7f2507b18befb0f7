/*
 * WebView client for the terms screen whose URL override defers entirely to WebViewClient's
 * default, so it adds no routing of its own.
 */
package com.taldetor.android.api.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {
	final TermsOfServiceAgreementActivity activity;

	TermsWebViewClient(final TermsOfServiceAgreementActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
		return super.shouldOverrideUrlLoading(webView, url);
	}
}
