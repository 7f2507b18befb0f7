/*
 * Shows the info dialog on the activity; JsBridge.getMoreSearchItems posts it to the UI thread
 * when offline.
 */
package garteto.gallery;

import garteto.sharing.SharingHelper;

class SearchErrorRunnable implements Runnable
{
    final JsBridge bridge;
    
    SearchErrorRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }
    
    @Override
    public void run() {
        SharingHelper.showInfoDialog(this.bridge.fragment.activity);
    }
}
