/*
 * Fetches a user's tags when constructed and, when run on the UI thread, resets the tag adapter to
 * a single "All" entry and merges the fetched tags into the view's user tag list.
 */
package com.taldetor.android.gallery.activity;

import java.util.ArrayList;
import java.util.Iterator;

import garteto.membox.GalleryApi;
import garteto.model.Tag;
import garteto.model.UserProfile;

class LoadUserTagsRunnable implements Runnable {
    private final UserProfile source;
    private final ArrayList allTags;
    final GalleryUserRegistrationThread holder;

    LoadUserTagsRunnable(GalleryUserRegistrationThread holder, UserProfile source) {
        this.holder = holder;
        this.source = source;
        // Built on the registration thread, so the tags are fetched there, off the UI thread.
        this.allTags = GalleryApi.getUserTags2(Integer.valueOf(source.getId()));
    }

    @Override
    public void run() {
        // A synthetic "All" tag is always the first and only adapter entry after the clear.
        Tag allUserTag = new Tag();
        allUserTag.setTagName("All");
        holder.view.tagsAdapter.clear();
        holder.view.tagsAdapter.add(allUserTag);
        // Fetched tags are appended to userTags unless a tag with the same name ignoring case is
        // already there; for example, fetched "Beach" is skipped when userTags holds "beach".
        if (!allTags.isEmpty()) {
            Iterator it = allTags.iterator();
            while (it.hasNext()) {
                Tag tag = (Tag) it.next();
                Iterator it2 = holder.view.userTags.iterator();
                boolean toAdd = true;
                while (it2.hasNext()) {
                    Tag tag1 = (Tag) it2.next();
                    if (tag.getTagName().toLowerCase().equals(tag1.getTagName().toLowerCase()) || tag.getTagName().equals("All")) {
                        toAdd = false;
                        break;
                    }
                }
                if (toAdd)
                    holder.view.userTags.add(tag);
            }
        }
        // Notified once after the merge so the list redraws a single time.
        holder.view.tagsAdapter.notifyDataSetChanged();

    }

}
