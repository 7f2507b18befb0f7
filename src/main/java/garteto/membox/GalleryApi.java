/*
 * Static HTTP client for a photo gallery service. Reads go through NetworkUtils.fetch and writes
 * through NetworkUtils.postJson with a map of form fields; each reply is a JSON object whose
 * integer "error" field decides success. Item, tag and user data is wrapped in model objects such
 * as Photo, Comment, Rate, Album, Tag and UserProfile, and getItemRates and getItemComments reuse
 * getItem2 with different info flags. Methods keep no state between calls and need no call order.
 * Failures surface in different ways: most write methods print the error and return false,
 * getItem2 throws CodedException, and uploadFile throws it unchecked through sneakyThrow.
 */
package garteto.membox;

import android.util.Log;

import com.taldetor.android.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import garteto.util.NetworkUtils;
import garteto.model.Album;
import garteto.model.Comment;
import garteto.model.Photo;
import garteto.model.Rate;
import garteto.model.Tag;
import garteto.model.UserProfile;
import garteto.upload.MultipartUploader;
import garteto.config.ImageTags;
import garteto.exception.CodedException;
import garteto.request.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class without creating an instance.
 */
public class GalleryApi implements ImageTags {
	/**
	 * Prefix passed as the first argument to Logger.debug; the trailing " - " separates it from
	 * the message parts.
	 */
	private static final String TAG = GalleryApi.class.getSimpleName() + " - ";
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Returns a list of Tag objects and never null. A failed request, a missing "error" field or a
	 * nonzero code all yield an empty list.
	 */
	public static ArrayList getUserTags2(Integer userID) {

		ArrayList tags = new ArrayList();
		String url = "http://photos.example/users/" + userID + "/tags";

		try {
			Logger.debug(TAG, "getUserTags() - url:", url);

			JSONObject jObject = NetworkUtils.fetch(url);
			Logger.debug(TAG, "getUserTags() - response:", jObject.toString());
			// A missing "error" field becomes -1, which fails the check below just like any
			// nonzero server code.
			int error = jObject.has("error") ? jObject.getInt("error") : -1;
			if (error == 0) {
				// If "tags" is absent, getJSONArray throws JSONException, which lands in the outer
				// catch and leaves the list empty.
				JSONArray jsonArray = jObject.getJSONArray("tags");
				int count = 0;
				if (jsonArray != null && jsonArray.length() > 0) {
					Tag tag = null;
					count = jsonArray.length();
					for (int i = 0; i < count; i++) {
						// Catching per entry means one malformed tag is skipped while the rest are
						// still collected.
						try {
							tag = new Tag(jsonArray.getJSONObject(i));
							tags.add(tag);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tags;
	}

	/**
	 * Each flag becomes a 1 or 0 query parameter; for example (true, false, true, false) produces
	 * "u_info=1&c_info=0&r_info=1&m_info=0" after "json?". Error code 0 returns a Photo, code 1
	 * throws CodedException with the server message and code, and any other code, including a
	 * missing field read as -1, returns null.
	 */
	public static Photo getItem2(int itemId, boolean u_info, boolean c_info, boolean r_info, boolean m_info) throws CodedException {
		String url = "http://photos.example/items/" + itemId + "/json?";
		String params = "";
		try {
			params += "u_info=" + (u_info ? "1" : "0");
			params += "&c_info=" + (c_info ? "1" : "0");
			params += "&r_info=" + (r_info ? "1" : "0");
			params += "&m_info=" + (m_info ? "1" : "0");

			// These lists are created up front, so on success the Photo receives lists that may be
			// empty but are never null, even when the item lacks the matching keys.
			ArrayList comments = new ArrayList();
			ArrayList rates = new ArrayList();
			ArrayList albums = new ArrayList();

			Logger.debug(TAG, "getItem() - url:", url, params);

			JSONObject jObject = NetworkUtils.fetch(url + params);
			Logger.debug(TAG, "item response : " + jObject.toString());

			int error = jObject.has("error") ? jObject.getInt("error") : -1;

			if (error == 0) {

				JSONObject item = jObject.getJSONObject("item");
				Photo photo = new Photo(item);

				// The owner is optional in the reply; without "user", setOwner is never called.
				if (item.has("user")) {
					JSONObject userObj = item.getJSONObject("user");
					UserProfile user = new UserProfile(userObj);
					photo.setOwner(user);
				}
				if (item.has("comments")) {
					JSONArray commentsArray = item.getJSONArray("comments");
					int counts = commentsArray.length();
					for (int i = 0; i < counts; i++) {
						JSONObject o = commentsArray.getJSONObject(i);

						Comment c = new Comment(o);
						o = commentsArray.getJSONObject(i);
						// The commenter's profile is attached separately from the Comment
						// constructor, and only when the entry carries "user".
						if (o.has("user")) {
							c.setUser(new UserProfile(o.getJSONObject("user")));
						}
						c.setState(1);
						comments.add(c);
					}
				}
				photo.setComments(comments);

				if (item.has("rates")) {
					JSONArray ratesArray = item.getJSONArray("rates");
					int counts = ratesArray.length();
					for (int i = 0; i < counts; i++) {
						JSONObject rateJsonObject = ratesArray.getJSONObject(i);

						Rate r = new Rate(rateJsonObject);
						rateJsonObject = ratesArray.getJSONObject(i);
						if (rateJsonObject.has("user")) {
							r.setUser(new UserProfile(rateJsonObject.getJSONObject("user")));
						}
						r.setState(0);
						rates.add(r);
					}
				}
				photo.setRates(rates);

				// Entries of the "memboxes" array become Album objects, each with count 1, and are
				// stored through setTagList.
				if (item.has("memboxes")) {

					JSONArray albumsArray = item.getJSONArray("memboxes");
					for (int i = 0; i < albumsArray.length(); i++) {
						JSONObject albumJson = albumsArray.getJSONObject(i);
						Album album = new Album(albumJson);
						album.setCount(1);
						albums.add(album);
					}
				}
				photo.setTagList(albums);

				return photo;

			} else if (error == 1) {
				throw new CodedException(jObject.getString("message"), jObject.getInt("error"));
			}
		} catch (CodedException ex) {
			throw ex;
		} catch (JSONException ex) {
			ex.printStackTrace();
			throw new CodedException(ex.getMessage());
		} catch (OutOfMemoryError e) {
			throw new CodedException(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e.getMessage());
		}
		// Reached only for error codes other than 0 and 1.
		return null;

	}

	/**
	 * Posts a rate action as form fields. A server error is thrown as CodedException and then
	 * caught in this method, so callers only see false; the server message appears only in the
	 * printed stack trace. A null jsonObj also ends in false through the catch.
	 */
	public static boolean rateItem(int itemId, int userID, JSONObject jsonObj, int rate) {
		try {
			String url = "http://photos.example//gallery/items.php";
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jObject = null;
			params.put("action_type", "item");
			params.put("action", "rate");
			params.put("item_id", String.valueOf(itemId));
			params.put("item_owner_id", String.valueOf(userID));
			params.put("rate", String.valueOf(rate));
			params.put("user", jsonObj.toString());
			jObject = NetworkUtils.postJson(url, params);

			// Write calls default a missing "error" to 1, so a reply without the field counts as
			// failure.
			int error = jObject.has("error") ? jObject.getInt("error") : 1;

			if (error != 0) {
				throw new CodedException(jObject.has("message") ? jObject.getString("message") : "Unknown rate error.", error);
			}

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same flow as rateItem, but with action "comment" and the text in the "comment" field. Any
	 * failure, including a null jsonObj, returns false.
	 */
	public static boolean commentItem(int itemId, int userID, JSONObject jsonObj, String comment) {
		try {
			String url = "http://photos.example//gallery/items.php";
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jObject = null;
			params.put("action_type", "item");
			params.put("action", "comment");
			params.put("item_id", String.valueOf(itemId));
			params.put("item_owner_id", String.valueOf(userID));
			params.put("comment", comment);
			params.put("user", jsonObj.toString());
			jObject = NetworkUtils.postJson(url, params);

			int error = jObject.has("error") ? jObject.getInt("error") : 1;

			if (error != 0) {
				throw new CodedException(jObject.has("message") ? jObject.getString("message") : "Unknown comment error.", error);
			}

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Requests user and rate info only. CodedException from getItem2 propagates, and null is
	 * returned when getItem2 returns null.
	 */
	public static ArrayList getItemRates(int itemId) throws CodedException {
		Photo photo = getItem2(itemId, true, false, true, false);
		if (photo != null && photo.getRates() != null) {
			return photo.getRates();
		}
		return null;
	}

	/**
	 * Requests user and comment info only, with the same null and exception behaviour as
	 * getItemRates.
	 */
	public static ArrayList getItemComments(int itemId) throws CodedException {
		Photo photo = getItem2(itemId, true, true, false, false);
		if (photo != null && photo.getComments() != null) {
			return photo.getComments();
		}
		return null;
	}

	/**
	 * Posts to the item's hide_comment endpoint with the comment and owner ids. Returns true only
	 * when the reply's "error" is 0.
	 */
	public static boolean removeComment(int itemId, int commentid, int commentOwnerId, JSONObject user) {
		try {

			String url = "http://photos.example/items/" + itemId + "/hide_comment/";
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jObject = null;

			params.put("item_id", String.valueOf(itemId));
			params.put("comment_id", String.valueOf(commentid));
			params.put("comment_owner_id", String.valueOf(commentOwnerId));
			params.put("user", user.toString());

			// Logs the URL directly followed by the parameter map's toString, which includes the
			// serialized user.
			Log.d(Logger.TAG, url + params.toString());
			jObject = NetworkUtils.postJson(url, params);
			Log.d(Logger.TAG, "removeComment Response= " + jObject);

			int error = jObject.has("error") ? jObject.getInt("error") : 1;

			if (error != 0) {
				throw new CodedException(jObject.has("message") ? jObject.getString("message") : "Unknown remove comment error.", error);
			}

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sends the user id with action "delete". Returns false on any failure, including a reply with
	 * no "error" field.
	 */
	public static boolean deleteItem(int itemId, int user_id) {
		try {
			String url = "http://photos.example/items/" + itemId + "/delete";
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jObject = null;

			params.put("user_id", String.valueOf(user_id));
			params.put("action", "delete");

			Logger.debug(TAG, "//deleteItem// " + url + " " + params);

			jObject = NetworkUtils.postJson(url, params);
			Logger.debug(TAG, "//deleteItem// " + jObject.toString());

			int error = jObject.has("error") ? jObject.getInt("error") : 1;
			if (error != 0) {
				throw new CodedException(jObject.has("message") ? jObject.getString("message") : "Unknown delete error.", error);
			}

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * reportType is sent unchanged as "report_type"; the result follows the same 0-means-true rule
	 * as the other write calls.
	 */
	public static boolean reportItem(int itemId, int user_id, String reportType) {
		try {
			String url = "http://photos.example/items/" + itemId + "/report";
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jObject = null;

			params.put("user_id", String.valueOf(user_id));
			params.put("report_type", reportType);
			params.put("action", "report");
			jObject = NetworkUtils.postJson(url, params);

			int error = jObject.has("error") ? jObject.getInt("error") : 1;

			if (error != 0) {
				throw new CodedException(jObject.has("message") ? jObject.getString("message") : "Unknown Report error.", error);
			}

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * title is sent as both "title" and "desc", and category falls back to "photo" when null. A
	 * null user or location throws NullPointerException inside the inner try, so the call returns
	 * false without sending a request.
	 */
	public static boolean updateItem(int item_id, String category, String title, String tags, boolean publish, int content_rating, JSONObject location, JSONObject user) {
		try {
			String url = "http://photos.example/items/" + item_id + "/update";
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jObject = null;
			try {
				params.put("user", user.toString());
				params.put("title", title);
				params.put("desc", title);
				params.put("category", category != null ? category : "photo");
				params.put("tags", tags);
				params.put("location", location.toString());
				// "publish" is sent only when the flag is true; when it is false the field is left
				// out, not sent as 0.
				if (publish) {
					params.put("publish", "1");
				}
				params.put("content_rating", String.valueOf(content_rating));
				params.put("action", "update");
				Log.d(Logger.TAG, url + params);
				jObject = NetworkUtils.postJson(url, params);
				Log.d(Logger.TAG, "response:  " + jObject.toString());

				int error = jObject.has("error") ? jObject.getInt("error") : 1;
				if (error != 0) {
					throw new CodedException(jObject.has("message") ? jObject.getString("message") : "Unknown item  error.", error);
				}

				return true;

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sends the tags string unchanged along with the item id and serialized user; returns false on
	 * any failure.
	 */
	public static boolean updateItemTags(int itemId, String tags, JSONObject user) {
		try {
			String url = "http://photos.example/items/" + itemId + "/tag";
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jObject = null;

			params.put("user", user.toString());
			params.put("item_id", String.valueOf(itemId));
			params.put("tags", tags);

			jObject = NetworkUtils.postJson(url, params);
			Log.d(Logger.TAG, " updateItemTags response:  " + jObject.toString());

			int error = jObject.has("error") ? jObject.getInt("error") : 1;

			if (error != 0) {
				throw new CodedException(jObject.has("message") ? jObject.getString("message") : "Unknown item tags error.", error);
			}

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * publish_value is forwarded as given. Success again requires error 0 in the reply.
	 */
	public static boolean publishItem(int itemId, int user_id, int publish_value) {
		try{
		String url = "http://photos.example/items/" + itemId + "/publish";
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jObject = null;

		params.put("user_id", String.valueOf(user_id));
		params.put("item_id", String.valueOf(itemId));
		params.put("publish_value", String.valueOf(publish_value));
		params.put("action", "publish");
		params.put("action_type", "item");

		jObject = NetworkUtils.postJson(url, params);

		int error = jObject.has("error") ? jObject.getInt("error") : 1;

		if (error != 0) {
			throw new CodedException(jObject.has("message") ? jObject.getString("message") : "Unknown comment error.", error);
		}

		return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Joins the non-empty "tag_name" values with commas. For names "a", "" and "b": "a" gives
	 * "a,", the empty name is skipped with no comma, and "b" gives "a,b". A failure before the
	 * loop returns ""; a failure during the loop returns what was built so far.
	 */
	public static String getUserRecentTags(int userID) {
		try{
		String url = "http://photos.example/users/" + userID + "/tags";
		String tagList = "";
		JSONObject jObject = null;

		try {

			Log.d(Logger.TAG, url);
			jObject = NetworkUtils.fetch(url);
			Log.d(Logger.TAG, " getUserRecentTags response:  " + jObject.toString());

			int error = jObject.has("error") ? jObject.getInt("error") : 1;
			if (error != 0) {
				// The exception here only moves control to the catch below, so a server error
				// yields "" rather than propagating.
				throw new CodedException(jObject.has("message") ? jObject.getString("message") : "  error.", error);
			}

			JSONArray tagsArray = jObject.getJSONArray("tags");
			String tagName = "";
			int size = tagsArray.length();

            for (int i = 0; i < size; i++) {
                tagName = tagsArray.getJSONObject(i).getString("tag_name");
                if (!tagName.equals("")) {
                    tagList += tagName;
                    if (i < size - 1) {
                        tagList += ",";
                    }
                }
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
		return tagList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns null when the request fails, the code is not 0, or the reply lacks "user".
	 */
	public static UserProfile getUser(int userId) throws CodedException {
		UserProfile user = null;
		try {

			String url = "http://photos.example/users/" + userId;
			JSONObject jObject = NetworkUtils.fetch(url);
			int error = jObject.has("error") ? jObject.getInt("error") : -1;
			if (error == 0) {

				if (jObject.has("user")) {
					JSONObject userObj = jObject.getJSONObject("user");
					user = new UserProfile(userObj);
				}
			} else if (error == 1) {
				// This exception is caught by the handler below, so callers get null for code 1 as
				// well.
				throw new CodedException(jObject.getString("message") + " userId = " + userId, jObject.getInt("error"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return user;
	}

	/**
	 * Uploads a local image with multipart form fields and returns a map with "success" set to
	 * "true" and "itemId" set to the new item's id. Any failure is thrown as an unchecked
	 * CodedException.
	 */
	public static HashMap uploadFile(JSONObject user, String app_id, String album, String title, String tags, boolean publish, String category, String filePath, int content_rating, JSONObject location) {

		HashMap response_code = new HashMap();

		try {
            String contentType = "image/jpeg";
			// For "pics/a.PNG" the extension is "PNG", giving image/png. A path with no dot makes
			// lastIndexOf return -1, so the whole path is compared and the content type stays
			// image/jpeg.
			String ext = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
			if (ext != null && (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg"))) {
				contentType = "image/jpeg";
			}
			if (ext != null && ext.equalsIgnoreCase("png")) {
				contentType = "image/png";
			}
			if (ext != null && ext.equalsIgnoreCase("gif")) {
				contentType = "image/gif";
			}

			// Hashtable rejects null values with NullPointerException, so album, title and tags
			// must be non-null. app_id is concatenated first, so a null app_id becomes the text
			// "null".
			Hashtable params = new Hashtable();

			params.put("user", user.toString());
			params.put("app_id", "" + app_id);
			params.put("album", album);
			params.put("category", category != null ? category : "camera");
			params.put("title", title);
			params.put("type", "IMG");
			params.put("tags", tags);
			if (!"".equals(title)) {
				params.put("desc", title);
			}
			if(publish)
				params.put("publish", "1");

			params.put("action", "upload_file");
			params.put("content_type", contentType);
			params.put("content_rating", String.valueOf(content_rating));
			params.put("location", location.toString());

			MultipartUploader uploader = new MultipartUploader();

            // Session extras can replace the default base URL through "upload_base_url"; optString
            // keeps the default if the value cannot be read.
            JSONObject config = SessionManager.getInstance().getAppExt().getExtras();
            String baseUrl = "http://photos.example/";
            if(config != null && config.has("upload_base_url")) {
                baseUrl = config.optString("upload_base_url", baseUrl);
            }

			Object response = uploader.upload(new FileInputStream(new File(filePath)), baseUrl  + "/gallery/upload_response.php", params, "file", new File(filePath).getName(), contentType);
			if (response == null) {
				throw new Exception("Failed with upload");
			}
			Log.d(Logger.TAG, " upload response:  " + response.toString());

			JSONObject jsonObject = new JSONObject(response.toString());

			// Success requires error 0 and the exact message "ok"; the new item's "id" is then
			// stored as a string.
			if (jsonObject.has("error") && (jsonObject.getInt("error") == 0) && jsonObject.has("message") && "ok".equals(jsonObject.getString("message"))) {
				response_code.put("success", "true");
				JSONObject item = jsonObject.getJSONObject("item");
				response_code.put("itemId", item.getString("id"));

			} else {
				response_code.put("success", "false");
				response_code.put("itemId", null);
				throw new CodedException(jsonObject.getString("message"));
			}

		} catch (Exception e) {
			// Every failure, including the CodedException from the else branch, is rewrapped with
			// only its message, so the server's code is dropped. Writing "throw" before the call
			// satisfies the compiler, because sneakyThrow never returns normally.
			throw sneakyThrow(new CodedException(e.getMessage()));
		}

		return response_code;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime and T is inferred as an unchecked type at the call site,
		// so the wrapped exception is thrown unchanged without a throws clause.
		throw (T) thrown;
	}

}
