/*
 * Value object for one entry in the post-to list, holding a name, access token, user id, list
 * position and checked state, where only the checked state and token can change after
 * construction.
 */
package com.taldetor.android.gallery.activity;

public class PostToTarget {
    private String name = "";
    private String accessToken = "";
    private boolean checked = false;
    /**
     * -1 until the constructor sets the list position.
     */
    private int position = -1;
    private int userId;
    final GalleryUploadPostToActivity activity;

    /**
     * The second string argument is the access token, the first is the display name.
     */
    public PostToTarget(GalleryUploadPostToActivity activity, String str, int userId, String str2, int pos, boolean checked) {
        this.activity = activity;
        this.name = str;
        this.position = pos;
        this.checked = checked;
        this.accessToken = str2;
        this.userId = userId;
    }

    public String getName() {
        return this.name;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean z) {
        this.checked = z;
    }

    public int getPosition() {
        return this.position;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String str) {
        this.accessToken = str;
    }

    public int getUserId() {
        return this.userId;
    }

}
