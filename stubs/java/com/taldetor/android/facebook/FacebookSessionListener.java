// Stand-in for the Facebook client's session-check listener: told whether the stored session and
// the user info it fetched are good.
package com.taldetor.android.facebook;

public interface FacebookSessionListener {

	void onSuccess();

	void onFailure();

	void onSessionInvalid();
}
