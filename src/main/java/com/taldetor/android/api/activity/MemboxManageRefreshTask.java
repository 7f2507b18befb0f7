/*
 * Redraws the member screen by giving the header the current member count and then notifying the
 * adapter; both steps touch views, so they belong on the UI thread.
 */
package com.taldetor.android.api.activity;

class MemboxManageRefreshTask implements Runnable {
    final MemboxManageActivity activity;
    
    MemboxManageRefreshTask(MemboxManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateHeader(activity.membox.getMembers().size());
        activity.adapter.notifyDataSetChanged();
    }
}
