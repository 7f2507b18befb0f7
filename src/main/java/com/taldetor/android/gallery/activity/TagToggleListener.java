package com.taldetor.android.gallery.activity;

import android.widget.Button;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.request.FollowStatusRequest;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;

/**
 * Handles the reply to a follow request started from FollowClickListener. A success flips the
 * activity's isFollowing flag, hides the button while following, and dismisses the progress
 * dialog. An accepted or created reply dismisses the dialog and shows its own toast. An error only
 * dismisses the dialog.
 */
class TagToggleListener implements ResponseListener
{
  final FollowClickListener listener;
  private final Button button;
  
  TagToggleListener(FollowClickListener listener, Button button)
  {
    this.listener = listener;
    this.button = button;
  }

  @Override
  public void onSuccess(RequestResult result)
  {
    FollowStatusRequest followStatusRequest = (FollowStatusRequest)result;

    if (followStatusRequest.isSuccess())
    {
      listener.activity.isFollowing = !listener.activity.isFollowing;
      // 8 is View.GONE and 0 is View.VISIBLE, so the button is shown only while not following.
      button.setVisibility(listener.activity.isFollowing ? 8 : 0);
      DialogUtils.dismissDialog(listener.activity, listener.activity.progressDialog);
    }

    // The three checks are separate, not an else chain, so each flag that is true runs its own
    // block.
    if (followStatusRequest.isAccepted())
    {
      DialogUtils.dismissDialog(listener.activity, listener.activity.progressDialog);
      ToastUtils.showToast(listener.activity, 2131231115);
    }

    if (followStatusRequest.isCreated())
    {
      DialogUtils.dismissDialog(listener.activity, listener.activity.progressDialog);
      ToastUtils.showToast(listener.activity, 2131231114);
    }
  }

  @Override
  public void onError(RequestResult requestresult, Exception e)
  {
    DialogUtils.dismissDialog(listener.activity, listener.activity.progressDialog);
  }
}
