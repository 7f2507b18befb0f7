/*
 * Starts posting to the tapped blog by showing the activity's progress dialog, then running
 * PostToBlogTask with the list position, which indexes blogEntries.
 */
package com.taldetor.android.blogger;

import android.view.View;
import android.widget.AdapterView;

import garteto.util.DialogUtils;

class BlogItemClickListener implements AdapterView.OnItemClickListener {
    final BloggerOAuthActivity activity;

    BlogItemClickListener(BloggerOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long blogId) {
        DialogUtils.showDialog(activity, activity.progressDialog);
        new PostToBlogTask(this, index).start();
    }
}
