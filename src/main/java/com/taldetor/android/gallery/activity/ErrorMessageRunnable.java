/*
 * Runnable that shows a coded exception's message as a toast, using the owning upload thread's
 * activity as context.
 */
package com.taldetor.android.gallery.activity;

import garteto.exception.CodedException;
import garteto.util.ToastUtils;

class ErrorMessageRunnable implements Runnable {
    final UserInfoUploadThread owner;
    private final CodedException error;

    ErrorMessageRunnable(UserInfoUploadThread this_owner, CodedException codedException) {
        this.owner = this_owner;
        this.error = codedException;
    }

    @Override
    public void run() {
        ToastUtils.showToast(this.owner.activity, this.error.getMessage());
    }
}
