/*
 * Shows the info dialog on the activity; JsBridge.getParamsForUserPhotos posts it to the UI thread
 * when offline.
 */
package garteto.gallery;

import garteto.sharing.SharingHelper;

class UserItemsErrorRunnable implements Runnable
{
    final JsBridge bridge;
    
    UserItemsErrorRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }
    
    @Override
    public void run() {
        SharingHelper.showInfoDialog(this.bridge.fragment.activity);
    }
}
