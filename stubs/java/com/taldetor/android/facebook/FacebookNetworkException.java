// Stand-in for the Facebook client's sign-in network error (the old Android SDK's DialogError):
// the sign-in service could not be reached.
package com.taldetor.android.facebook;

public class FacebookNetworkException extends Throwable {

	public FacebookNetworkException(String message) {
		super(message);
	}
}
