/*
 * Shows the info dialog on the activity; JsBridge.getSearchItemRequestParams posts it to the UI
 * thread when offline.
 */
package garteto.gallery;

import garteto.sharing.SharingHelper;

class SearchRequestErrorRunnable implements Runnable
{
    final JsBridge bridge;
    
    SearchRequestErrorRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }
    
    @Override
    public void run() {
        SharingHelper.showInfoDialog(this.bridge.fragment.activity);
    }
}
