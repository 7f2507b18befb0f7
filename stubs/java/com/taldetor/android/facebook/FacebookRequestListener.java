// Stand-in for the Facebook client's request listener (the old Android SDK's RequestListener):
// receives the reply body of a Graph or REST call, on the request's own thread.
package com.taldetor.android.facebook;

public abstract class FacebookRequestListener {

	public abstract void onComplete(String response, Object state);
}
