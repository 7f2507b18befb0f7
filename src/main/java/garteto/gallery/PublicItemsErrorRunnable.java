/*
 * Shows the info dialog on the activity; JsBridge.getMorePublicItems posts it to the UI thread
 * when offline.
 */
package garteto.gallery;

import garteto.sharing.SharingHelper;

class PublicItemsErrorRunnable implements Runnable
{
    final JsBridge bridge;
    
    PublicItemsErrorRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }
    
    @Override
    public void run() {
        SharingHelper.showInfoDialog(this.bridge.fragment.activity);
    }
}
