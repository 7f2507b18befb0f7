/*
 * Posts to the blog at blogIndex in blogEntries off the UI thread. It builds the summary "<path>
 * via <app name> #picsin #photography #android" from the activity's postPath. postToBlog makes the
 * network call and finishes the activity.
 */
package com.taldetor.android.blogger;

import garteto.gdata.Post;

class PostToBlogTask extends Thread {
    final BlogItemClickListener owner;
    private final int blogIndex;

    PostToBlogTask(BlogItemClickListener owner, int blogIndex) {
        this.owner = owner;
        this.blogIndex = blogIndex;
    }

    @Override
    public void run() {
        String summary = owner.activity.postPath + " via " + owner.activity.getString(R.string.app_name) + " #picsin #photography #android";
        owner.activity.postToBlog((Post) owner.activity.blogEntries.get(blogIndex), owner.activity.postPath,
                summary);
    }
}
