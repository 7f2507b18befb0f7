// Stand-in for the in-house ad library's ad network choice (com.taldetor.android.ads, not served
// by any registry). Ads are a plain stand-in: nothing is fetched or shown.
package com.taldetor.android.ads;

public enum AdProvider {
	TALDETOR
}
