/*
 * Shows the info dialog on the activity; JsBridge.getItemRequestParams posts it to the UI thread
 * when offline.
 */
package garteto.gallery;

import garteto.sharing.SharingHelper;

class ItemRequestErrorRunnable implements Runnable
{
    final JsBridge bridge;
    
    ItemRequestErrorRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }
    
    @Override
    public void run() {
        SharingHelper.showInfoDialog(this.bridge.fragment.activity);
    }
}
