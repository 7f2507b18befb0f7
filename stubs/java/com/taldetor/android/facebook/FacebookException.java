// Stand-in for the Facebook client's error (the old Android SDK's FacebookError), which no registry
// serves under this package: an error reply from the Graph or the sign-in service.
// It is a checked Throwable, not an Exception: callers catch Exception before it.
package com.taldetor.android.facebook;

public class FacebookException extends Throwable {

	public FacebookException(String message) {
		super(message);
	}
}
