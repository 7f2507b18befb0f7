package com.taldetor.android.promo;

import org.json.JSONObject;

import garteto.callback.JsonCallback;

/**
 * JsonCallback handed to the referrer-tracking request that shareByEmail sends; neither method
 * acts on the response or exception it receives.
 */
class EmailShareCallback implements JsonCallback
{
    final PromoSendActivity activity;
    
    EmailShareCallback(PromoSendActivity promosendactivity)
    {
        activity = promosendactivity;
    }
    
    @Override
    public void onResult(JSONObject response)
    {
    }
    
    @Override
    public void onError(JSONObject response, Exception exception)
    {
    }
}
