/*
 * Runs one pass over the pending upload queue. It returns early while UploaderJob.isBusy is set,
 * when no unsent pictures are counted, or when the network is down. Otherwise it takes the first
 * job file and the first cached picture by sorted name and parses the job's JSON. Type 5 jobs
 * upload to the gallery through GalleryApi and then start each requested social post through a
 * module loaded by reflection, which reports back through a SessionListener. Type 0 jobs post to
 * Facebook and, if asked, to picsin. State is shared through UploaderJob's static fields:
 * socialJobMap holds one key per pending target, and each finisher removes its key and then calls
 * checkForFileDelete.
 */
package com.taldetor.android.gallery.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.api.model.User;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import garteto.exception.CodedException;
import garteto.membox.GalleryApi;
import garteto.report.ErrorReporter;
import garteto.request.SessionManager;
import garteto.sharing.SharingHelper;
import garteto.util.AppConfig;
import garteto.util.NetworkUtils;
import garteto.util.SessionListener;
import garteto.util.UploadUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class SocialUploadTask implements Runnable {

	private final Context context;

	SocialUploadTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void run() {
		Logger.debug(UploaderJob.LOG_TAG, new Object[] { "//startJob - ------- isBusy = " + UploaderJob.isBusy });
		// Only one job runs at a time. Within this class isBusy is set in the type 5 branch and
		// reset only in failure handlers.
		if (UploaderJob.isBusy) {
			return;
		}

		Logger.debug(UploaderJob.LOG_TAG, new Object[] { "//startJob --------- jobs count = " + UploadUtils.countUnsentPics(this.context, R.string.files_dir, R.string.upload_job_dir) });

		// The queue is empty, so there is nothing to upload on this pass.
		if (UploadUtils.countUnsentPics(this.context, R.string.files_dir, R.string.upload_job_dir) == 0) {
			return;
		}

		Logger.debug(UploaderJob.LOG_TAG, new Object[] { "//startJob --------- isNetworkAvailable = " + NetworkUtils.isNetworkAvailable(this.context) });

		if (!NetworkUtils.isNetworkAvailable(this.context)) {
			return;
		}

		try {
			File externalStoragePath = Environment.getExternalStorageDirectory();
			// Jobs are read from external storage under files_dir/upload_job_dir, and their
			// pictures from the picture-cache folder inside that same directory, so datFiles lists
			// every entry of the job directory.
			File datDir = new File(new File(externalStoragePath, this.context.getString(R.string.files_dir)), this.context.getString(R.string.upload_job_dir));
			File pictureDir = new File(datDir, this.context.getString(R.string.upload_job_dir_picture_cache));

			File[] datFiles = datDir.listFiles();
			File[] pictureFiles = pictureDir.listFiles();

			boolean valid = true;
			// listFiles returns null when a directory is missing or cannot be read, and both
			// listings must be non-null and non-empty before a job can start.
			valid = (datFiles == null || datFiles.length <= 0) ? false : valid;
			valid = (pictureFiles == null || pictureFiles.length <= 0) ? false : valid;

			if (!valid) {

				Logger.debug(UploaderJob.LOG_TAG, new Object[] { "UploaderJob" + "  invalid files!!!!!!!!!!!!!! " });

				return;
			}

			// The oldest job and picture come first after sorting
			Arrays.sort(datFiles);
			Arrays.sort(pictureFiles);

			// A job and its picture are paired only by their sort position. Both are kept in
			// UploaderJob statics, where checkForFileDelete and the Dropbox listener can reach
			// them.
			UploaderJob.jobFile = datFiles[0];
			UploaderJob.imageFile = pictureFiles[0];

			Logger.debug(UploaderJob.LOG_TAG, new Object[] { " jobFile path : " + UploaderJob.jobFile.getPath() });
			Logger.debug(UploaderJob.LOG_TAG, new Object[] { " imageFile path : " + UploaderJob.imageFile.getPath() });

			StringBuilder contents = new StringBuilder(readJobFile(UploaderJob.jobFile));
			String lineContent = contents.toString();
			JSONObject data = new JSONObject(lineContent);
			// getInt throws if the key is missing, which lands in the outer catch. Types other
			// than 5 and 0 match no case, so nothing is done and isBusy is left as it was.
			int uploadSocialType = data.getInt("uploadSocialType");

			switch (uploadSocialType) {
			case 5: {
				// The map is rebuilt for this job with "gallery" plus one key per requested
				// service, and each finisher later removes its own key.
				UploaderJob.socialJobMap.clear();
				UploaderJob.socialJobMap.put("gallery", Boolean.valueOf(true));
				UploaderJob.isBusy = true;
				StringBuilder notificationMessage = new StringBuilder("Uploading to " + this.context.getString(R.string.account_name_title));
				JSONObject uploadParams = data.getJSONObject("uploadParams");
				if (uploadParams.optBoolean("postToFacebook", false)) {
					JSONArray checkedFbUsers = uploadParams.getJSONArray("checkedFbUsers");
					// Putting the same key again leaves a single "facebook" entry however many
					// users are checked. An empty array adds no entry, but " + facebook" is still
					// appended to the notification.
					for (int i = 0; i < checkedFbUsers.length(); i++) {
						UploaderJob.socialJobMap.put("facebook", Boolean.valueOf(true));
					}
					notificationMessage.append(" + facebook");
				}
				if (uploadParams.optBoolean("postToFlickr", false)) {
					UploaderJob.socialJobMap.put("flickr", Boolean.valueOf(true));
					notificationMessage.append(" + flickr");
				}
				if (uploadParams.optBoolean("postToPicasa", false)) {
					UploaderJob.socialJobMap.put("picasa", Boolean.valueOf(true));
					notificationMessage.append(" + picasa");
				}
				if (uploadParams.optBoolean("postToDropbox", false)) {
					UploaderJob.socialJobMap.put("dropbox", Boolean.valueOf(true));
					notificationMessage.append(" + dropbox");
				}
				if (uploadParams.optBoolean("postToTwitter", false)) {
					UploaderJob.socialJobMap.put("twitter", Boolean.valueOf(true));
					notificationMessage.append(" + twitter");
				}
				Logger.debug(UploaderJob.LOG_TAG, new Object[] { "socialJobMap.length=  " + UploaderJob.socialJobMap.size() });
				Logger.debug(UploaderJob.LOG_TAG, new Object[] { "***** notificationMessage=  " + notificationMessage });
				// For example, a job that asks for Flickr and Twitter shows "Uploading to <account
				// name> + flickr + twitter".
				uploadAndPost(data, UploaderJob.imageFile, notificationMessage.toString());
				break;
			}
			// This branch adds nothing to socialJobMap and never sets isBusy. It runs the Facebook
			// Graph upload and then the optional picsin upload.
			case 0: {

				String notificationMessage = "Uploading to Facebook";
				JSONObject uploadParams = data.getJSONObject("uploadParams");
				boolean postToPicsin = false;
				// postToPicsin is optional in the job JSON, and a missing key counts as false.
				if (uploadParams.has("postToPicsin")) {
					postToPicsin = uploadParams.getBoolean("postToPicsin");
				}
				if (postToPicsin) {
					notificationMessage += " + " + this.context.getString(R.string.account_name_title);
				}
				try {
					UploadUtils.showUnsentNotification(this.context, notificationMessage, R.string.files_dir, R.string.upload_job_dir, R.drawable.status_notif_icon_white, this.context.getString(R.string.account_name_title));

					String reponse = UploadUtils.uploadToFacebookGraph(this.context, data, R.string.upload_job_facebook_album_name);
					Logger.debug(UploaderJob.LOG_TAG, new Object[] { "uploadJob : fb upload response : " + reponse });
				} catch (Exception e) {
					// A Facebook failure is reported with the session user's id and does not stop
					// the picsin step below.
					ErrorReporter.report(this.context, e, String.valueOf(SessionManager.getInstance().getUser().getId()));
				}
				if (postToPicsin) {
					try {
						String uploadedImageCaption = uploadParams.getString("uploadedImageCaption");
						// The Facebook album name is removed from the caption before it is sent to
						// picsin.
						if (uploadedImageCaption.contains(this.context.getString(R.string.upload_job_facebook_album_name))) {
							uploadedImageCaption = uploadedImageCaption.replace(this.context.getString(R.string.upload_job_facebook_album_name), "");
						}

						int contentSafe = uploadParams.getInt("contentSafe");

						// contentSafe 0 makes enableSafeContent true. The flag is stored only
						// after a successful picsin upload.
						boolean enableSafeContent = contentSafe == 0;
						User currentSessionUser = SessionManager.getInstance().getUser();
						JSONObject user = new JSONObject();
						user.put("id", currentSessionUser.getId());
						// A username that is null or starts with "player_" is sent as
						// "galleryfan". A missing name, avatar or profile URL is sent as an empty
						// string.
						user.put("uname", (currentSessionUser.getUsername() == null || currentSessionUser.getUsername().startsWith("player_")) ? "galleryfan" : currentSessionUser.getUsername());
						user.put("name", currentSessionUser.getName() == null ? "" : currentSessionUser.getName());
						user.put("avatar", currentSessionUser.getAvatar() == null ? "" : currentSessionUser.getAvatar());
						user.put("profile_url", currentSessionUser.getProfileUrl() == null ? "" : currentSessionUser.getProfileUrl());
						user.put("social_type", "si");
						user.put("type", "IMG");
						JSONObject authInfo = SessionManager.getInstance().getUser().toJson();

						JSONObject json = UploadUtils.uploadToPicsin(uploadParams.getString("uploadedImagePath"), uploadParams.getString("picsinCategory"), uploadedImageCaption, contentSafe, user, authInfo, SessionManager.getInstance().getContext().getString(R.string.app_client_id));

						// The upload counts as a success only when error is 0 and message is "ok".
						// Anything else, including a null response, saves nothing.
						if (json != null && json.has("error") && json.getInt("error") == 0 && json.has("message") && "ok".equals(json.getString("message"))) {
							JSONObject item = json.getJSONObject("item");
							String itemId = item.getString("id");
							// The preferences file is "sinPref_" followed by the short app name,
							// opened with mode 0, which is private mode.
							SharedPreferences sharedPreferences = this.context.getSharedPreferences("sinPref_" + this.context.getString(AppConfig.getStringId(this.context, "app_name_short")), 0);

							sharedPreferences.edit().putBoolean("enable_safe_content_key", enableSafeContent).commit();
							sharedPreferences.edit().putString("upload_item_code_key", uploadParams.getString("itemCode")).commit();
							sharedPreferences.edit().putString("upload_item_id", itemId).commit();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// socialJobMap is replaced with a new empty map, so the checkForFileDelete call
				// below sees no pending targets.
				UploaderJob.socialJobMap = new HashMap();

				UploaderJob.checkForFileDelete(this.context);
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while reading, parsing or dispatching the job resets the busy flag, so
			// later runs are not blocked.
			UploaderJob.isBusy = false;
		}
	}

	/**
	 * Uploads the picture to the gallery and, only if that returns an item id, starts each
	 * requested social post with that id. Each post removes its own socialJobMap key when it
	 * finishes or fails.
	 */
	private void uploadAndPost(JSONObject data, File imageFile, String notificationMessage) {
		try {
			// Never thrown; keeps the checked exception handler below reachable
			if (1 == 0)
				throw (CodedException) null;
			UploadUtils.showUnsentNotification(this.context, notificationMessage, R.string.files_dir, R.string.upload_job_dir, R.drawable.status_notif_icon_white, this.context.getString(R.string.account_name_title));

			JSONObject userInfo = data.getJSONObject("userInfo");
			JSONObject uploadParams = data.getJSONObject("uploadParams");
			JSONObject emptyLocation = new JSONObject();
			// A job without a location sends an empty JSON object in its place.
			JSONObject location = data.has("location") ? data.getJSONObject("location") : emptyLocation;
			HashMap<String, String> response = GalleryApi.uploadFile(userInfo, uploadParams.getString("appUID"), uploadParams.getString("albumName"), uploadParams.getString("itemCaption"), uploadParams.getString("itemTags"), uploadParams.getBoolean("isPublic"), uploadParams.getString("itemCategory"), uploadParams.getString("path"), uploadParams.getInt("contentSafe"), location);

			// An item id is taken only when "success" is the string "true". Any other value,
			// including a missing key, counts as a failed upload.
			String itemId = ("true".equals(response.get("success"))) ? (String) response.get("itemId") : null;
			if (itemId == null) {
				// Without an item id no social post can run, so every pending key is dropped at
				// once.
				UploaderJob.socialJobMap.clear();
				UploaderJob.checkForFileDelete(this.context);
			} else {
				// The gallery part is done. The social keys stay in the map until their own
				// listeners or error handlers remove them.
				UploaderJob.socialJobMap.remove("gallery");
				UploaderJob.checkForFileDelete(this.context);

				SharedPreferences sharedPreferences = this.context.getSharedPreferences("sinPref_" + this.context.getString(AppConfig.getStringId(this.context, "app_name_short")), 0);
				// itemCode is optional. Without it, the item code and id saved earlier are left
				// unchanged.
				if (uploadParams.has("itemCode") && uploadParams.getString("itemCode") != null) {
					sharedPreferences.edit().putString("upload_item_code_key", uploadParams.getString("itemCode")).commit();
					sharedPreferences.edit().putString("upload_item_id", itemId).commit();
				}
				// Recent tags are saved under files_dir/cache.
				SharingHelper.saveRecentTags(this.context.getString(R.string.files_dir) + "/" + "cache", uploadParams.getString("itemTags"));
				// Social network modules are optional and loaded by reflection
				if (uploadParams.getBoolean("postToFacebook")) {
					Class<?> fbClass = Class.forName("com.taldetor.android.facebook.activity.FacebookUsersManager");
					Constructor<?> fbConstructor = fbClass.getDeclaredConstructor(new Class<?>[] { Context.class, String.class });
					Object usersManager = fbConstructor.newInstance(new Object[] { this.context, this.context.getString(2131230735) });

					JSONArray checkedFbUsers = uploadParams.getJSONArray("checkedFbUsers");
					// The "facebook" key is removed and checkForFileDelete is called after every
					// user, whether that user's post succeeded or threw. A failed post also resets
					// isBusy.
					for (int i = 0; i < checkedFbUsers.length(); i++) {
						try {
							JSONObject fbUser = checkedFbUsers.getJSONObject(i);
							if (fbUser != null) {
								Method fbMethod = fbClass.getDeclaredMethod("postToFBWall", new Class<?>[] { String.class, String.class, String.class });
								fbMethod.invoke(usersManager, new Object[] { fbUser.getString("accessToken"), itemId, uploadParams.getString("itemCaption") });
							}
						} catch (Exception e) {
							e.printStackTrace();
							UploaderJob.isBusy = false;
						}
						UploaderJob.socialJobMap.remove("facebook");
						UploaderJob.checkForFileDelete(this.context);
					}
				}

				// getBoolean throws when a postTo key is missing. That exception reaches the outer
				// catch and skips every target after it.
				if (uploadParams.getBoolean("postToFlickr")) {
					try {
						Logger.debug(UploaderJob.LOG_TAG, new Object[] { "post to flickr." });
						// Flickr and Dropbox receive the local cached picture path, Twitter
						// receives the item id, and Picasa receives an item URL built from the id.
						uploadToFlickr(this.context, imageFile.getPath());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (uploadParams.getBoolean("postToDropbox")) {
					try {
						Logger.debug(UploaderJob.LOG_TAG, new Object[] { "post to dropbox." });
						uploadToDropbox(this.context, imageFile.getPath());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (uploadParams.getBoolean("postToTwitter")) {
					try {
						Logger.debug(UploaderJob.LOG_TAG, new Object[] { "post to twitter." });
						uploadToTwitter(this.context, itemId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (uploadParams.getBoolean("postToPicasa")) {
					try {
						Logger.debug(UploaderJob.LOG_TAG, new Object[] { "post to picasa." });

						String contentUrl = "http://gallery.example/items/" + itemId + "/orig";

						uploadToPicasa(this.context, contentUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		} catch (CodedException e) {
			// Both handlers call checkForFileDelete and reset isBusy, so the queue can move on
			// after a failed gallery upload.
			e.printStackTrace();
			UploaderJob.checkForFileDelete(this.context);
			UploaderJob.isBusy = false;
		} catch (Exception e) {
			e.printStackTrace();
			UploaderJob.checkForFileDelete(this.context);
			UploaderJob.isBusy = false;
		}
	}

	/**
	 * Builds the Dropbox session checker by reflection, registers a DropboxUploadListener with it
	 * and then starts the session check, so the listener is in place before the check runs. If any
	 * step throws, for example because the module class is absent, Dropbox is marked done at once.
	 */
	private void uploadToDropbox(Context context, String uploadedImgPath) {
		try {
			System.out.println("uploadToDropboxRemote :uploadedImgPath = " + uploadedImgPath);
			Class<?> dbClass = Class.forName("com.taldetor.android.dropbox.DropBoxSessionCheck");

			Constructor<?> dbConstructor = dbClass.getDeclaredConstructor(new Class<?>[] { Context.class, String.class, String.class });
			Object dbObj = dbConstructor.newInstance(new Object[] { context, context.getString(R.string.dropbox_app_key), context.getString(R.string.dropbox_app_secret) });

			SessionListener sessionListener = new DropboxUploadListener(this, context, uploadedImgPath);

			Method dbMethod = dbClass.getDeclaredMethod("setDropboxSessionListener", new Class<?>[] { SessionListener.class });
			dbMethod.invoke(dbObj, new Object[] { sessionListener });
			dbMethod = dbClass.getDeclaredMethod("checkDropBoxSession", new Class<?>[0]);
			dbMethod.invoke(dbObj, new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
			UploaderJob.socialJobMap.remove("dropbox");
			UploaderJob.checkForFileDelete(context);
		}
	}

	/**
	 * Picasa uses the same pattern: a reflective session checker gets a PicasaUploadListener and
	 * then checks the session. A failure removes "picasa" and triggers the file check.
	 */
	private void uploadToPicasa(Context context, String uploadedImgPath) {
		try {
			Class<?> picasaClass = Class.forName("com.taldetor.android.picasa.PicasaSessionCheck");

			Constructor<?> picasaConstructor = picasaClass.getDeclaredConstructor(new Class<?>[] { Context.class });
			Object picasaObj = picasaConstructor.newInstance(new Object[] { context });

			SessionListener sessionListener = new PicasaUploadListener(this, context, uploadedImgPath);

			Method picasaMethod = picasaClass.getDeclaredMethod("setPicasaSessionListener", new Class<?>[] { SessionListener.class });
			picasaMethod.invoke(picasaObj, new Object[] { sessionListener });
			picasaMethod = picasaClass.getDeclaredMethod("checkPicasaSession", new Class<?>[0]);
			picasaMethod.invoke(picasaObj, new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
			UploaderJob.socialJobMap.remove("picasa");
			UploaderJob.checkForFileDelete(context);
		}
	}

	private void uploadToFlickr(Context context, String uploadedImgPath) {
		// Flickr runs only when both key strings are non-null. Otherwise nothing is called and the
		// "flickr" key is left in socialJobMap.
		if (context.getString(R.string.fApiKey) != null && context.getString(R.string.fApiSecret) != null) {
			try {
				Class<?> flickrClass = Class.forName("com.taldetor.android.flickr.FlickrSessionCheck");
				Constructor<?> flickrConstructor = flickrClass.getDeclaredConstructor(new Class<?>[] { Context.class, String.class, String.class });
				Object flickrObj = flickrConstructor.newInstance(new Object[] { context, context.getString(R.string.fApiKey), context.getString(R.string.fApiSecret) });
				SessionListener sessionListener = new FlickrUploadListener(this, context, uploadedImgPath);

				Method flickrMethod = flickrClass.getDeclaredMethod("setFlickrSessionListener", new Class<?>[] { SessionListener.class });
				flickrMethod.invoke(flickrObj, new Object[] { sessionListener });
				flickrMethod = flickrClass.getDeclaredMethod("checkFlickrSession", new Class<?>[0]);
				flickrMethod.invoke(flickrObj, new Object[0]);
			} catch (Exception e) {
				e.printStackTrace();
				UploaderJob.socialJobMap.remove("flickr");
				UploaderJob.checkForFileDelete(context);
			}
		}
	}

	private void uploadToTwitter(Context context, String itemId) {
		try {
			Class<?> twitterClass = Class.forName("com.taldetor.android.twitter.TwitterSessionCheck");
			Constructor<?> twitterConstructor = twitterClass.getDeclaredConstructor(new Class<?>[] { Context.class });
			Object twitterObj = twitterConstructor.newInstance(new Object[] { context });

			// The item id is passed as the listener's message, which becomes part of the tweet's
			// link.
			SessionListener sessionListener = new TwitterPostListener(this, itemId, context);

			Method twitterMethod = twitterClass.getDeclaredMethod("setTwitterSessionListener", new Class<?>[] { SessionListener.class });
			twitterMethod.invoke(twitterObj, new Object[] { sessionListener });
			twitterMethod = twitterClass.getDeclaredMethod("checkTwitterSession", new Class<?>[0]);
			twitterMethod.invoke(twitterObj, new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
			UploaderJob.socialJobMap.remove("twitter");
			UploaderJob.checkForFileDelete(context);
		}
	}

	/**
	 * Reads the job file line by line and joins the lines without separators, so the lines {"a":
	 * and 1} become {"a":1}. On an I/O error it returns whatever was read so far, possibly an
	 * empty string, and the JSON parse in run then throws.
	 */
	private String readJobFile(File jobFile) {
		String output = "";
		try {
			FileInputStream fstream = new FileInputStream(jobFile);
			BufferedInputStream buffer = new BufferedInputStream(fstream);
			DataInputStream in = new DataInputStream(buffer);
			while (in.available() != 0) {
				String line = in.readLine();
				output = output + line;
			}
			fstream.close();
			buffer.close();
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output;
	}

}
