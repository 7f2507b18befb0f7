/*
 * Logs the outcome of the fallback referrer report, which is sent when from, to or campaign is
 * missing. It keeps a reference to the receiver that created it.
 */
package com.taldetor.android.analytics;

import android.util.Log;

import org.json.JSONObject;

import garteto.callback.RequestCallback;

class OtherSourceSubmitListener
    implements RequestCallback
{

    final InstallReferrerReceiver receiver;

    OtherSourceSubmitListener(InstallReferrerReceiver installreferrerreceiver)
    {
        receiver = installreferrerreceiver;
    }

    @Override
    public void onSubmitFailed(JSONObject jsonobject, Exception exception)
    {
        // A null response appears as "null" here, because StringBuilder.append(Object) accepts
        // null.
        Log.w("appanalytics - ", (new StringBuilder("Submit failed - ")).append(jsonobject).toString());
    }

    @Override
    public void onSubmitSuccess(JSONObject jsonobject)
    {
        // Unlike the failure path, this calls toString() directly, so a null response would throw.
        Log.d("appanalytics - ", (new StringBuilder("Submit success - ")).append(jsonobject.toString()).toString());
    }
}
