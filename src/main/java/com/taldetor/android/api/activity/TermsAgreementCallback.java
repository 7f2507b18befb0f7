/*
 * Handles the reply to accepting the terms. Both paths remove dialog 1012, and errors show the
 * info dialog. Status 200 returns RESULT_OK with the launching intent and finishes; status 201
 * finishes without setting a result, so the caller gets the default canceled result.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import garteto.sharing.SharingHelper;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;

class TermsAgreementCallback
  implements ResponseListener
{
  final TermsOfServiceAgreementActivity owner;

  TermsAgreementCallback(TermsOfServiceAgreementActivity paramTermsOfServiceAgreementActivity)
  {
      this.owner = paramTermsOfServiceAgreementActivity;
  }

  public void onError(RequestResult paramRequestResult, Exception paramException)
  {
      this.owner.removeDialog(1012);
    SharingHelper.showInfoDialog(this.owner);
  }

  public void onSuccess(RequestResult paramRequestResult)
  {
      this.owner.removeDialog(1012);
    if (this.owner.termsLoader.isStatus200())
    {
        this.owner.setResult(Activity.RESULT_OK, this.owner.getIntent());
        this.owner.finish();
    }
    if (this.owner.termsLoader.isStatus201())
        this.owner.finish();
  }
}
