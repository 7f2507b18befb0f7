/*
 * UI-thread task that shows the membox list and its counts on the profile page. It creates the
 * page adapter on first use, reattaches it to the list view and writes the count texts. When
 * memboxList is empty, it also sets a status message chosen by sortMode.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

class UpdateCountsRunnable implements Runnable {

    private final int countFirst;
    private final int countSecond;

    final UserPublicProfileActivity activity;

    UpdateCountsRunnable(final UserPublicProfileActivity activity, final int countFirst, final int countSecond) {
        this.activity = activity;
        this.countFirst = countFirst;
        this.countSecond = countSecond;
    }

    public void run() {
        if (activity.dataLoader == null) {
            activity.dataLoader = new UserPublicPageAdapter(activity, activity.activity);
        }

        activity.listView.setAdapter(null);
        activity.listView.setAdapter(activity.dataLoader);
        activity.dataLoader.notifyDataSetChanged();

        // The user's own profile shows both counts, so 4 and 2 give "4|2"; another user's profile
        // shows just 4.
        String statsText = activity.isOwnProfile ? String.valueOf(countFirst + "|" + countSecond) : String.valueOf(countFirst);
        ((TextView)activity.findViewById(R.id.ProfileHeaderTextImages)).setText(statsText);
        ((TextView)activity.findViewById(R.id.user_memboxes_count)).setText(activity.getString(R.string.gallery_my_memboxes) + " (" + countFirst + ")");
        ((TextView)activity.findViewById(R.id.user_shareboxes_count)).setText(activity.getString(R.string.profile_shares_title) + " (" + countSecond + ")");
        // isOwnProfile picks which of the two raw visibility values the shares tab gets.
        activity.findViewById(R.id.user_profile_shares_tab).setVisibility(activity.isOwnProfile ? 0 : 8);

        String emptyMessage = "";

        if (activity.memboxList.size() == 0) {

            // Only sortMode 1 and 2 pick a message; any other mode sets an empty status text.
            if (activity.sortMode == 1) {
                emptyMessage = activity.getString(R.string.lib_user_public_profile_empty_message_memboxes);
            } else if (activity.sortMode == 2) {
                // The USERNAME placeholder becomes "you" on the user's own profile and the viewed
                // user's name otherwise.
                emptyMessage = activity.getString(R.string.lib_user_public_profile_empty_message_sharedboxes).replace("USERNAME", activity.isOwnProfile ? "you" : activity.user.getUsername());
            }

            activity.setStatusText(emptyMessage);
        }
    }
}
