/*
 * UI-thread step run after the gallery item has been loaded: it decides whether the session user
 * owns the item, sets owner-only or visitor layouts, fills texts, counters and the two web views,
 * and closes the progress dialog. With no item loaded it shows an error toast and finishes the
 * activity instead. It reads and writes many activity fields, so it must run after the load has
 * set the item and before the user interacts with the edit or like controls.
 */
package com.taldetor.android.gallery.activity;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.taldetor.android.R;

import garteto.request.SessionManager;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class ItemDetailsUpdateRunnable implements Runnable {
    final GalleryItemActivity activity;

    ItemDetailsUpdateRunnable(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // A failed load leaves the item null; the dialog is closed before finishing so it does not
        // outlive the screen.
        if (activity.item == null) {

            DialogUtils.dismissDialog(activity, activity.progressDialog);
            ToastUtils.showToast(activity, R.string.could_not_load_contest_data);
            activity.finish();
        } else {
            // Reset each run so a reused activity never keeps edit rights from an earlier item.
            activity.canEdit = false;
            if (activity.item != null) {

                // Ownership needs a non-null session id equal to the owner id; for example,
                // session id 42 and owner id 42 give canEdit true, while a logged-out null id
                // leaves it false.
                if (SessionManager.getInstance().getUser().getId() != null && SessionManager.getInstance().getUser().getId().intValue() == activity.item.getOwner().getId()) {
                    activity.canEdit = true;
                }

            }
            // The base view is refreshed before visibility is adjusted, so the settings below are
            // the final ones.
            activity.refreshView();

            if (SessionManager.getInstance().getUser().isLoggedIn()) {
                // Owners see the membox container and edit layout but no follow button; the report
                // view is visible in every branch.
                if (activity.canEdit) {
                    // show owner buttons
                    activity.memboxesContainer.setVisibility(View.VISIBLE);
                    activity.followButton.setVisibility(View.GONE);
                    activity.editLayout.setVisibility(View.VISIBLE);
                    activity.reportView.setVisibility(View.VISIBLE);

                } else {
                    // A logged-in visitor gets the follow button, the gallery page heading, and,
                    // for an item with status 1, the selected-item action banner.
                    activity.memboxesContainer.setVisibility(View.GONE);
                    activity.followButton.setVisibility(View.VISIBLE);
                    activity.editLayout.setVisibility(View.GONE);

                    ((TextView) activity.findViewById(R.id.gallery_member)).setText(activity.getString(R.string.gallery_page));

                    activity.reportView.setVisibility(View.VISIBLE);

                    if (activity.item != null && activity.item.getStatus() == 1) {
                        ((View) activity.findViewById(R.id.item_action_layout)).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.action_text_view)).setText(activity.getString(R.string.gallery_item_selected));
                    }
                }
            } else {
                // Logged-out users get the same layout as a logged-in visitor.
                activity.memboxesContainer.setVisibility(View.GONE);
                activity.followButton.setVisibility(View.VISIBLE);
                activity.editLayout.setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.gallery_member)).setText(activity.getString(R.string.gallery_page));
                activity.reportView.setVisibility(View.VISIBLE);
                if (activity.item != null && activity.item.getStatus() == 1) {
                    ((View) activity.findViewById(R.id.item_action_layout)).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.action_text_view)).setText(activity.getString(R.string.gallery_item_selected));
                }
            }

            activity.reloadLists(false);

            activity.updateFollowButton();
            // An empty description hides the title view instead of showing a blank line.
            if (!"".equals(activity.item.getDesc())) {
                activity.titleView.setText(activity.item.getDesc());
                activity.titleView.setVisibility(View.VISIBLE);
            } else
                activity.titleView.setVisibility(View.GONE);

            // load original image
            activity.descriptionWebView.loadUrl("file:///android_asset/html/gallery_item_image.html");
            // The numeric stats are turned into text by concatenating them with an empty string.
            activity.likesView.setText("" + activity.item.getStatRates());
            activity.commentsView.setText("" + activity.item.getStatComments());
            activity.viewsView.setText("" + activity.item.getStatViews());

            String imgURL = activity.item.getOwner().getAvatar();
            // Avatar URLs ending in "/picture" get a size query; for example ".../123/picture"
            // becomes ".../123/picture?type=large".
            if (imgURL.endsWith("/picture")) {
                imgURL += "?type=large";

            }
            // 50 dp converted to pixels for the current screen; at density 2.0 this gives 100.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, activity.getResources().getDisplayMetrics());
            // The URL is HTML-encoded so a quote or ampersand in it cannot break out of the src
            // attribute.
            String html = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" /></head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\"><img src=\""
                + TextUtils.htmlEncode(imgURL)
                + "\" style=\"width:"
                + width
                + "px; height:auto; background-color: #fff;border: 0px;\" "
                + "/></body></html>";
            // The details web view is blanked first and then given the generated avatar page as a
            // string.
            activity.detailsWebView.loadUrl("about:blank");
            activity.detailsWebView.loadData(html, "text/html", "utf-8");

            // Without a username the view keeps whatever text it already had.
            if (activity.item.getOwner().getUsername() != null) {
                activity.userNameView.setText(activity.item.getOwner().getUsername());
            }
            activity.userDetailView.setText(activity.item.getOwner().getDisplayName());
            // Both null and empty creation dates skip the label; otherwise it is shown as month
            // name, two-digit day and four-digit year.
            if (activity.item.getCreatedAt() != null && !"".equals(activity.item.getCreatedAt())) {
                activity.authorView.setText("Created At: " + (String) DateFormat.format("MMM dd, yyyy", activity.item.getCreatedAt()));
            }

            GalleryItemActivity.setLoading(activity, false);

            // Rating 1 shows the likes label on a black button; any other value shows the other
            // label on a yellow button, and only owners see this block.
            activity.rating = activity.item.getRating();
            if (activity.canEdit) {
                activity.findViewById(R.id.scored_point).setVisibility(View.VISIBLE);
                if (activity.rating == 1) {
                    activity.likeLabel.setText(activity.getString(R.string.likes));
                    activity.findViewById(R.id.like_btn).setBackgroundResource(R.drawable.btn_black_color_off);
                } else {
                    activity.likeLabel.setText(activity.getString(R.string.noo));
                    activity.findViewById(R.id.like_btn).setBackgroundResource(R.drawable.btn_yellow_color_off);
                }
            } else {
                activity.findViewById(R.id.scored_point).setVisibility(View.GONE);
            }

            activity.showMemboxes();
            // The progress dialog is closed last, after all views are filled.
            DialogUtils.dismissDialog(activity, activity.progressDialog);
        }
    }

}
