/*
 * Shows the info dialog on the activity; JsBridge.getParamsForPublicPhotos posts it to the UI
 * thread when offline.
 */
package garteto.gallery;

import garteto.sharing.SharingHelper;

class TagItemsErrorRunnable implements Runnable
{
    final JsBridge bridge;
    
    TagItemsErrorRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }
    
    @Override
    public void run() {
        SharingHelper.showInfoDialog(this.bridge.fragment.activity);
    }
}
