/*
 * Binds the result ListView to a new FriendsListAdapter over activity.results, the list the search
 * callbacks refill; it must run before they call activity.adapter.
 */
package com.taldetor.android.api.activity;

import android.widget.ListView;

class FindFriendsListSetup implements Runnable {
    final FindFriendsActivity activity;
    
    FindFriendsListSetup(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView = (ListView) activity.findViewById(R.id.taldetor_result_list);
        activity.adapter = new FriendsListAdapter(activity, activity, 0, activity.results);
        activity.listView.setAdapter(activity.adapter);
    }
}
