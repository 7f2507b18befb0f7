/*
 * Background thread that rebuilds the fragment's tag list from the server for the session user
 * and, if asked, then posts SetAdapterRunnable to the UI thread. The list always begins with a
 * synthetic All tag, followed by the server tags with case-insensitive duplicates dropped. Any
 * failure, or a missing session user, sets noTags. JsBridge then shows the unregistered-user page
 * instead of requesting items.
 */
package garteto.gallery;

import java.util.ArrayList;
import java.util.Iterator;

import garteto.exception.CodedException;
import garteto.membox.GalleryApi;
import garteto.model.Tag;
import garteto.model.UserProfile;
import garteto.request.SessionManager;

class LoadCategoriesThread extends Thread
{
    private final boolean refreshAfter;
    final ItemsFragment fragment;
    
    LoadCategoriesThread(ItemsFragment fragment, boolean refreshAfter) {
        this.fragment = fragment;
        this.refreshAfter = refreshAfter;
    }
    
    @Override
    public void run() {
        try {
            if (SessionManager.getInstance().getUser() == null) {
                this.fragment.noTags = true;
            }
            else {
                final UserProfile profile = GalleryApi.getUser(SessionManager.getInstance().getUser().getId());
                if (this.fragment.cachedTags == null) {
                    this.fragment.cachedTags = new ArrayList<Tag>();
                }
                else {
                    // Clearing rather than replacing keeps the same list the adapter was built on.
                    // ArrayAdapter keeps the list it is given, so adapter.clear() below empties
                    // this list too.
                    this.fragment.cachedTags.clear();
                }
                if (this.fragment.categoryAdapter == null) {
                    this.fragment.categoryAdapter = new CategoryAdapter(this.fragment, this.fragment.activity, 0, this.fragment.cachedTags);
                }
                final Tag allTag = new Tag();
                allTag.setTagName("All");
                this.fragment.categoryAdapter.clear();
                this.fragment.categoryAdapter.add(allTag);
                final ArrayList<Tag> tagsToAdd = GalleryApi.getUserTags2(Integer.valueOf(profile.getId()));
                if (!tagsToAdd.isEmpty()) {
                    // add each tag that is not yet listed (case-insensitive)
                    for (final Tag t : tagsToAdd) {
                        boolean add = true;
                        final Iterator<Tag> iterator = this.fragment.cachedTags.iterator();
                        while (iterator.hasNext()) {
                            final Tag tag = iterator.next();
                            // Because All is already in the list, a server tag named all in any
                            // letter case is skipped, and so is a repeated tag. For example,
                            // server tags Cats, cats, Dogs give All, Cats, Dogs.
                            if (t.getTagName().toLowerCase().equals(tag.getTagName().toLowerCase()) || t.getTagName().equals("All")) {
                                add = false;
                                break;
                            }
                        }
                        if (add) {
                            this.fragment.cachedTags.add(t);
                        }
                    }
                }
                this.fragment.categoryAdapter.notifyDataSetChanged();
            }
        }
        catch (CodedException e) {
            e.printStackTrace();
            this.fragment.noTags = true;
        }
        catch (Exception e2) {
            e2.printStackTrace();
            this.fragment.noTags = true;
        }
        // Runs after success or failure alike, so the adapter step happens even when noTags was
        // just set.
        if (this.refreshAfter) {
            this.fragment.activity.runOnUiThread(new SetAdapterRunnable(this));
        }
    }
}
