/*
 * Shows the info dialog on the activity; JsBridge.getParams posts it to the UI thread when
 * offline.
 */
package garteto.gallery;

import garteto.sharing.SharingHelper;

class ProfileErrorRunnable implements Runnable
{
    final JsBridge bridge;
    
    ProfileErrorRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }
    
    @Override
    public void run() {
        SharingHelper.showInfoDialog(this.bridge.fragment.activity);
    }
}
