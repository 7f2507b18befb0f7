/*
 * Handles the outcome of a Twitter session check for an uploaded gallery item. On a valid session
 * it builds a tweet from a link to the item plus fixed hashtags and posts it through a Twitter
 * class loaded by reflection. The message field holds the item id passed in by SocialUploadTask,
 * not the tweet text. Removal of "twitter" from UploaderJob.socialJobMap and the
 * checkForFileDelete call run in a finally block and on an invalid session, so both session
 * outcomes finish that bookkeeping.
 */
package com.taldetor.android.gallery.service;

import android.content.Context;

import com.taldetor.android.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import garteto.request.SessionManager;
import garteto.util.SessionListener;

class TwitterPostListener implements SessionListener {

	final SocialUploadTask owner;
	private final String message;
	private final Context context;

	TwitterPostListener(SocialUploadTask owner, String message, Context context) {
		this.owner = owner;
		this.message = message;
		this.context = context;
	}

	@Override
	public void onSessionValid() {
		try {
			String linkUrl = "http://gallery.example/";
			// A registered user gets a link under their own id; for example, user 7 and item 42
			// append "user/7/item/42". Anyone else gets "items/42".
			if (SessionManager.getInstance().getUser().isRegistered()) {
				linkUrl += "user/" + SessionManager.getInstance().getUser().getId() + "/item/" + this.message;
			} else {
				linkUrl += "items/" + this.message;
			}

			// The tweet is the link, a "via" credit and three hashtags, joined by single spaces.
			String twitterMessage = linkUrl + " " + "via" + " " + "PhotoStudio" + " #gallery #photography #android";
			Class<?> twitterPostClass = Class.forName("com.taldetor.android.twitter.TwitterPostRemote");

			Constructor<?> twitterPostConstructor = twitterPostClass.getDeclaredConstructor(new Class<?>[] { String.class, Context.class, String.class, String.class });
			Object twitterPostObject = twitterPostConstructor.newInstance(new Object[] { twitterMessage, this.context, this.context.getString(R.string.twitter_consumer_key), this.context.getString(R.string.twitter_consumer_secret) });

			Method twitterPostMethod = twitterPostClass.getDeclaredMethod("doTwitterPost", new Class<?>[0]);
			twitterPostMethod.invoke(twitterPostObject, new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			UploaderJob.socialJobMap.remove("twitter");
			UploaderJob.checkForFileDelete(this.context);
		}
	}

	@Override
	public void onSessionInvalid() {
		UploaderJob.socialJobMap.remove("twitter");
		UploaderJob.checkForFileDelete(this.context);
	}

}
