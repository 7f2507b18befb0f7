/*
 * Methods called from the gallery page's JavaScript. openGalleryItem and suggestUpload start
 * activities for result and forward the GalleryView's configuration and tokens as extras.
 * getItemRequestParams reads the paging state (start, sortBy, appendData), the tag and the
 * preferences, then calls requestItemsByTag in the page; getMorePublicItems advances one page of
 * 60 before calling it. The remaining methods relay logging, the progress dialog and a few values
 * to the page.
 */
package com.taldetor.android.gallery.activity;

import android.content.Intent;
import android.content.SharedPreferences;

import com.taldetor.android.Logger;
import com.taldetor.android.NoProGuard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import garteto.request.SessionManager;
import garteto.sharing.SharingHelper;
import garteto.util.DialogUtils;
import garteto.util.FileSaver;
import garteto.util.NetworkUtils;
import garteto.util.ResourceUtils;
import garteto.util.ToastUtils;

	/*default*/ class GalleryViewJsBridge implements NoProGuard {
    /**
     * Holds the query state changed here, plus the activity used for intents and dialogs.
     */
    final GalleryView view;

    /*default*/ GalleryViewJsBridge(GalleryView view) {
        this.view = view;
    }

    public void suggestUpload() {
        Intent intent = new Intent();
        // The target is named by a string, so it is resolved in this app's package at run time.
        intent.setClassName(view.activity.getPackageName(), "com.taldetor.android.photo.picsinphoto.FirstActivity");
        SharingHelper.putShareExtras(intent, view.activity);
        intent.putExtra("showRenlenex", false);
        view.activity.startActivityForResult(intent, 4545);
    }

    public void openGalleryItem(int itemId) {
        Intent intent = new Intent(view.activity, GalleryItemActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("picsInGalleryCategory", view.searchedTag);
        intent.putExtra("package", view.appPackage);
        intent.putExtra("body", ToastUtils.getShareBody(view.activity));
        intent.putExtra("subject", view.fbAppName);
        intent.putExtra("fbAppName", view.fbAppName);
        intent.putExtra("fbAppId", view.fbAppId);

        String token = SessionManager.getInstance().getUser().getFacebookToken();
        // A missing Facebook token is replaced by a fixed placeholder, so this extra is never
        // null.
        intent.putExtra("fbToken", token == null ? "imitate invalid" : token);

        intent.putExtra("fApiKey", view.fApiKey);
        intent.putExtra("fApiSecret", view.fApiSecret);
        intent.putExtra("subFolderName", view.subFolderName);
        intent.putExtra("orientation", view.orientation);
        intent.putExtra("appGalleryName", view.appGalleryName);

        intent.putExtra("twitterConsumer", view.twitterConsumer);
        intent.putExtra("twitterConsumerSecret", view.twitterConsumerSecret);

        intent.putExtra("dropboxConsumerKey", view.dropboxConsumerKey);
        intent.putExtra("dropboxConsumerSecret", view.dropboxConsumerSecret);

        // Extras are looked up by their exact key string, so these spellings must stay as written.
        intent.putExtra("foursquareClinetId", view.foursquareClientId);
        intent.putExtra("foursquareClinetSecret", view.foursquareClientSecret);

        view.activity.startActivityForResult(intent, 4539);
    }

    public void getMorePublicItems() {
        // Each call moves start forward by 60, the page size also sent as the count; from start 0,
        // two calls request from 120. It also forces appending and rating order.
        view.moreItemsReqCount++;
        view.start += 60;
        view.appendData = true;
        view.sortBy = "stat_rates";
        getItemRequestParams();
    }


    public void getItemRequestParams() {
        // Nothing happens without a current user. When offline, the dialog is closed and a notice
        // is queued instead of a request.
        String currentTag = null;
        if (view.currentUser != null) {

            if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                DialogUtils.dismissDialog(view.activity, view.dialog);
                view.activity.runOnUiThread(new ShowActivityRunnable2(this));
            } else {
                currentTag = view.currentTag;

            if (currentTag != null && !view.noRegisteredInGallery) {

                // For the All search with a nonzero day limit, the stored currentTag is reset to
                // empty, so later calls also send no tag.
                if (view.searchedTag == "All" && view.limitByDays != 0) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date());
                    cal.add(Calendar.DATE, -view.limitByDays);
                    Date date = cal.getTime();
                    new SimpleDateFormat("yyyy-MM-dd").format(date);
                    view.currentTag = "";
    				currentTag = view.currentTag;
                }
                // A tag of All in any letter case means no tag filter and is sent as an empty
                // string.
                if (currentTag != null && currentTag.equalsIgnoreCase("All")) {
                    currentTag = "";
    			}

	            String currentUserId = String.valueOf(view.currentUser.getId());
	            FileSaver.checkSpace(view.getContext(), 10L);

	            String galleryItemApiKey = view.getContext().getString(ResourceUtils.getStringId(view.getContext(), "app_name_short"));
	            SharedPreferences pref =
			    		view.getContext().getSharedPreferences("sinPref_"+galleryItemApiKey, 0);

	            // The safe-content preference defaults to on. On maps to "0" and off to "1", and
	            // the user's own profile always sends "0".
	            String safeContentFilter =
			    		pref.getBoolean("enable_safe_content_key", true)==true ? "0" : "1";
	            safeContentFilter = view.myProfile ? "0"  : safeContentFilter;

	            // Arguments are positional for the page's requestItemsByTag. The tag is
	            // URL-encoded inside double quotes, other strings use single quotes, and null,
	            // false and the booleans go unquoted.
	            view.webView.loadUrl("javascript:requestItemsByTag('si','"+
						view.getContext().getString(2131230726)+"','"+
						currentUserId+"','null','IMG','"+
						view.privateOrPublic+"',"+null+","+null+",'"+
						String.valueOf(view.start)+"','"+
						String.valueOf(60)+"',false,'"+
						view.sortBy+"','desc',\""+
						SharingHelper.urlEncode(currentTag)+"\",true,'null',"+
						view.appendData+","+
						safeContentFilter+","+
						(int) view.imageSize+");");
        	} else {
        		// Reached when currentTag is null or noRegisteredInGallery is set.
        		view.webView.loadUrl("javascript:noRegisteredUser();");
        	}
            }
        }
    }

    public void log(String msg) {
        Logger.debug(GalleryView.LOG_TAG+"WEB_LOG--  ", msg);
    }

    public void showDialog() {
        DialogUtils.showDialog(view.activity, view.dialog);
    }

    public void removeDialog() {
        DialogUtils.dismissDialog(view.activity, view.dialog);
    }

    public String getServerUrl() {
        return "http://gallery.example/";
    }

    public boolean isMyProfile() {
        return view.myProfile;
    }
}
