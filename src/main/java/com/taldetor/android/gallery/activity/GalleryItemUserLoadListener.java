/*
 * Response listener for a user request from the gallery item activity: on success it reads the
 * session user's logged-in state, and onError does nothing.
 */
package com.taldetor.android.gallery.activity;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.SessionManager;

class GalleryItemUserLoadListener implements ResponseListener {
    final GalleryItemActivity activity;

    GalleryItemUserLoadListener(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult response) {
        SessionManager.getInstance().getUser().isLoggedIn();
    }

    @Override
    public void onError(RequestResult response, Exception ex) {

    }

}
