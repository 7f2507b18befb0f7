/*
 * ResponseListener for the LoginController login that handleFacebookToken starts with a new
 * Facebook token; onSuccess casts the result to LoginController and checks isAuthenticated, while
 * onError ignores its arguments.
 */
package com.taldetor.android.promo;

import garteto.request.LoginController;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;

class ShareTokenCallback implements ResponseListener
{
    final PromoSendActivity activity;

    ShareTokenCallback(PromoSendActivity promosendactivity)
    {
        activity = promosendactivity;
    }

    @Override
    public void onSuccess(RequestResult requestresult)
    {
        if(((LoginController)requestresult).isAuthenticated())
        {
        }
    }

    @Override
    public void onError(RequestResult requestresult, Exception exception)
    {
    }
}
