/*
 * Follows one upload from the hub through a caption, a tagged friend and a newly made album to the
 * job file the screen writes, then lets the background uploader send that job. Robolectric does
 * not start the child screens by itself, so open() builds each screen the last activity asked for,
 * and back() returns its result to the caller. This chain goes hub, upload, tagging, friends, and
 * then upload to albums, and the test reads results in that order.
 */
package com.taldetor.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.facebook.activity.FacebookChooseAlbumActivity;
import com.taldetor.android.facebook.activity.FacebookFriendsActivity;
import com.taldetor.android.facebook.activity.FacebookMainActivity;
import com.taldetor.android.facebook.activity.FacebookTagPhotoActivity;
import com.taldetor.android.facebook.activity.UploadToFacebookActivity;
import com.taldetor.android.gallery.service.UploaderJob;
import com.taldetor.android.gallery.service.UploaderService;

import java.io.File;
import java.nio.file.Files;

import garteto.view.PhotoTagView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The upload screen with caption, friends tagged on the photo and a new album, written as the job the background uploader sends. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest extends FbTest {

	/** Starts the screen the activity asked for, runs it, and hands its result back. */
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		// Takes the activity the caller last started for a result and checks it is the expected
		// screen before building it with that same intent.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void back(Activity from, Activity screen) throws InterruptedException {
		await(screen::isFinishing);
		// Passes the finished screen's code and result intent to the caller, as the system would
		// on return.
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void uploadWritesTheJobWithCaptionTagsAndNewAlbum() throws Exception {
		JSONObject ann = user("Ann"), bob = user("Bob");
		befriend(ann, bob);
		saveAccount(ann, "Ann");
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.png");
		// A drawable from the app's resources serves as the photo to upload.
		Files.copy(new File("src/main/res/drawable/add_social_photo_btn.png").toPath(), photo.toPath());
		FacebookMainActivity hub = Robolectric.buildActivity(FacebookMainActivity.class, hub("upload").putExtra("path", photo.getPath())
				.putExtra("fbAppName", "Picsin Photos").putExtra("userId", ann.getString("id")).putExtra("userName", "Ann")).setup().get();
		UploadToFacebookActivity upload = open(hub, UploadToFacebookActivity.class);
		((EditText) upload.findViewById(R.id.social_fb_upload_caption)).setText("At the beach");

		upload.findViewById(R.id.social_fb_upload_tag_button).performClick();
		FacebookTagPhotoActivity tagging = open(upload, FacebookTagPhotoActivity.class);
		ViewGroup frame = tagging.findViewById(R.id.editImageContainer);
		PhotoTagView photoView = (PhotoTagView) frame.getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// A single ACTION_UP at the centre of the photo marks a tag point, which makes the tagging
		// screen open the friends picker.
		photoView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, photoView.getWidth() / 2f, photoView.getHeight() / 2f, 0));
		FacebookFriendsActivity friends = open(tagging, FacebookFriendsActivity.class);
		WebView list = friends.findViewById(R.id.friendsViewContent);
		page(list, "friends.html");
		js(list, "sendJson");
		// The friend list sent to the page has Ann's entry followed by another one, Bob's, so it
		// includes the user as well.
		assertTrue(page(list, "Bob").contains("\"name\":\"Ann\"},{"));
		js(list, "onClick", bob.getString("id"), "Bob");
		back(tagging, friends);
		tagging.findViewById(R.id.doneButton).performClick();
		// Results flow back in reverse: friends to tagging, then tagging to upload, after which
		// the tags field shows Bob.
		back(upload, tagging);
		assertEquals("Bob", ((TextView) upload.findViewById(R.id.social_fb_upload_tags)).getText().toString());

		upload.findViewById(R.id.social_fb_upload_album_button).performClick();
		FacebookChooseAlbumActivity albums = open(upload, FacebookChooseAlbumActivity.class);
		// The button opens a dialog to make a new album, and confirming it with the name Summer
		// returns to the upload screen.
		albums.findViewById(R.id.getAlbumsButton).performClick();
		AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) create.findViewById(R.id.popup_upload_create_album_EditName)).setText("Summer");
		create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		back(upload, albums);
		assertEquals("Summer", ((TextView) upload.findViewById(R.id.fb_upload_album_name)).getText().toString());

		upload.findViewById(R.id.social_fb_upload_upload_button).performClick();
		await(upload::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
		// The job is written under external storage, in the social folder nested inside the core
		// cache folder, both named by string resources.
		File folder = new File(Environment.getExternalStorageDirectory(), upload.getString(R.string.core_cache_folder) + "/" + upload.getString(R.string.social_cache_folder));
		File[] jobs = folder.listFiles((d, n) -> n.endsWith("_uploadjob.txt"));
		// The job file is JSON, and the parameters the uploader needs sit under uploadParams.
		JSONObject params = new JSONObject(new String(Files.readAllBytes(jobs[0].toPath()), "UTF-8")).getJSONObject("uploadParams");
		assertEquals("At the beach", params.getString("uploadedImageCaption"));
		assertEquals(bob.getString("id"), new JSONArray(params.getString("uploadedImageTags")).getJSONObject(0).getString("friendId"));
		assertEquals("Summer", params.getString("currentAlbumName"));
		// The album id in the job points to an album that really exists on the Graph stub, so the
		// album is made before the upload starts.
		JSONObject summer = graph("GET", params.getString("currentAlbumId"), ann.getString("access_token"));
		assertEquals("Summer", summer.getString("name"));
		// The image path in the job points to a file the same size as the original photo.
		assertEquals(photo.length(), new File(params.getString("uploadedImagePath")).length());
		assertEquals(ann.getString("access_token"), params.getString("accessToken"));

		// The background uploader sends the job to the chosen album.
		Robolectric.buildService(UploaderService.class).create();
		// Runs the uploader's check on its own thread so await can keep running the main looper;
		// the job file is deleted once it has been sent.
		new Thread(() -> UploaderJob.checkForFileDelete(RuntimeEnvironment.getApplication())).start();
		await(() -> !jobs[0].exists());
		JSONObject sent = graph("GET", params.getString("currentAlbumId") + "/photos", ann.getString("access_token")).getJSONArray("data").getJSONObject(0);
		// The sent photo carries the caption as its name and Bob as its tag.
		assertEquals("At the beach", sent.getString("name"));
		assertEquals(bob.getString("id"), sent.getJSONObject("tags").getJSONArray("data").getJSONObject(0).getString("id"));
	}
}
