/*
 * Worker thread that loads the viewed user's memboxes in the activity's current sortMode and
 * replaces the activity's memboxList with the returned list. It then posts the membox and sharebox
 * counts to the UI through StatsTextUpdater.
 */
package com.taldetor.android.api.activity;

import java.util.ArrayList;
import java.util.HashMap;

import garteto.membox.MemboxApi;

class MemboxLoadThread extends Thread {

    final UserPublicProfileActivity activity;

    MemboxLoadThread(final UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            if (activity.memboxList != null) {
                // The old list is cleared before the fetch, so it stays empty if the fetch then
                // fails.
                activity.memboxList.clear();
            }

            final HashMap map = MemboxApi.getUserMemboxes2(activity.user.getId().intValue(), activity.sortMode);

            activity.memboxList = (ArrayList) map.get("memboxList");

            final int memboxCount = ((Integer) map.get("memboxCount")).intValue();
            final int shareboxCount = ((Integer) map.get("shareboxCount")).intValue();
            activity.runOnUiThread(new StatsTextUpdater(this, memboxCount, shareboxCount));

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
