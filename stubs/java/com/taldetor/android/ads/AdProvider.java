// Stand-in for the in-house ad library's provider list (com.taldetor.android.ads, not served by any
// registry): the providers the app names.
package com.taldetor.android.ads;

public enum AdProvider {
	TALDETOR
}
