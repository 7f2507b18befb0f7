// Stand-in for the Facebook client's sign-in listener (the old Android SDK's DialogListener).
package com.taldetor.android.facebook;

import android.os.Bundle;

public interface FacebookCallback {

	void onComplete(Bundle values);

	void onFacebookError(FacebookException error);

	void onError(FacebookNetworkException error);

	void onCancel();
}
