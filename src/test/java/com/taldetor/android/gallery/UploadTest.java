/*
 * Robolectric tests for the upload flow. The upload screen opens the tag, album and post-to
 * screens in turn, and each result is handed back with receiveResult. Posting writes a JSON job
 * file under Picsin/temp on external storage. UploaderService and UploaderJob.checkForFileDelete
 * then send that job. Afterwards the item is on the gallery backend and the picture is in the
 * Dropbox account. A repeated item code is turned away before the upload screen is usable.
 */
package com.taldetor.android.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.taldetor.android.R;
import com.taldetor.android.activity.InfoDialogActivity;
import com.taldetor.android.gallery.activity.GalleryChooseAlbumActivity;
import com.taldetor.android.gallery.activity.GalleryItemTagActivity;
import com.taldetor.android.gallery.activity.GalleryUploadActivity;
import com.taldetor.android.gallery.activity.GalleryUploadPostToActivity;
import com.taldetor.android.gallery.service.UploaderJob;
import com.taldetor.android.gallery.service.UploaderService;

import garteto.dropbox.DropboxApi;
import garteto.dropbox.DropboxConfig;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

/** The upload screen with its tag, album and post-to screens, the job it writes, and the background uploader. */
public class UploadTest extends GalleryTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Directory the upload screen writes its job files into. job() scans it, and the uploader's
	 * progress is judged by what remains there.
	 */
	private final File jobs = new File(Environment.getExternalStorageDirectory(), "Picsin/temp");

	private GalleryUploadActivity open(String code) throws Exception {
		// The same itemCode passed twice triggers the refusal checked in the last test.
		Intent intent = new Intent().putExtra("picsInGalleryCategory", "camera").putExtra("path", picture("shot.png")).putExtra("itemCode", code);
		return Robolectric.buildActivity(GalleryUploadActivity.class, intent).setup().get();
	}

	/** The Dropbox account the user has signed in to, kept where the app's Dropbox screens keep it. */
	private DropboxApi dropbox() throws Exception {
		DropboxApi api = new DropboxApi();
		DropboxConfig config = api.getConfig(null, false);
		// The app's own consumer key and secret come from resources, so the stored token matches
		// what the app would use.
		config.consumerKey = context.getString(R.string.dropbox_app_key);
		config.consumerSecret = context.getString(R.string.dropbox_app_secret);
		api.login(config, "dan@mail.example", "secret1");
		// commit writes synchronously, so the keys are in place before any upload reads them.
		context.getSharedPreferences("prefs", 0).edit().putString("ACCESS_KEY", config.accessKey).putString("ACCESS_SECRET", config.accessSecret).commit();
		return api;
	}

	/**
	 * Returns the first file ending in _uploadjob.txt, or null once the uploader has consumed it.
	 * The directory must exist, since listFiles gives null for a missing one.
	 */
	private File job() {
		for (File file : jobs.listFiles())
			if (file.getName().endsWith("_uploadjob.txt"))
				return file;
		return null;
	}

	@Test
	public void theSignedInUsersAvatarIsAnImageInsideItsFrame() throws Exception {
		signUp("dan");
		WebView avatar = (WebView) open("code-1").findViewById(R.id.userUploadWebView);
		await(() -> shadowOf(avatar).getLastLoadData() != null);
		assertTrue(shadowOf(avatar).getLastLoadData().data.contains("center center;\"><img src='"));
	}

	@Test
	public void uploadWritesTheJobThatTheUploaderSends() throws Exception {
		signUp("dan");
		DropboxApi dropbox = dropbox();
		GalleryUploadActivity upload = open("code-1");
		((EditText) upload.findViewById(R.id.galleryUploadComment)).setText("At sea");

		click(upload, R.id.galleryUploadTagContainer);
		Intent tagging = next(upload);
		GalleryItemTagActivity tags = Robolectric.buildActivity(GalleryItemTagActivity.class, tagging).setup().get();
		((EditText) tags.findViewById(R.id.item_tag_input)).setText("boat");
		click(tags, R.id.item_tag_add_button);
		click(tags, R.id.item_tag_save_button);
		// Activities built separately do not pass results to each other, so each returned Intent
		// is delivered to the upload screen by hand.
		shadowOf(upload).receiveResult(tagging, Activity.RESULT_OK, shadowOf(tags).getResultIntent());

		click(upload, R.id.galleryUploadAlbum);
		Intent choosing = next(upload);
		GalleryChooseAlbumActivity albums = Robolectric.buildActivity(GalleryChooseAlbumActivity.class, choosing).setup().get();
		// The album list is filled asynchronously; its adapter must exist before the create button
		// is used.
		await(() -> ((ListView) albums.findViewById(R.id.gallery_chooseAlbum_listview)).getAdapter() != null);
		click(albums, R.id.choose_album_create_button);
		// A create with no name shows the empty-name toast; the name is typed only afterwards.
		assertEquals(albums.getString(R.string.msg_album_name_empty), ShadowToast.getTextOfLatestToast());
		((EditText) albums.findViewById(R.id.choose_album_new_name)).setText("Trips");
		click(albums, R.id.choose_album_create_button);
		shadowOf(upload).receiveResult(choosing, Activity.RESULT_OK, shadowOf(albums).getResultIntent());

		click(upload, R.id.galleryUploadPostTo);
		Intent targets = next(upload);
		GalleryUploadPostToActivity postTo = Robolectric.buildActivity(GalleryUploadPostToActivity.class, targets).setup().get();
		ListView list = (ListView) postTo.findViewById(R.id.upload_post_to_list);
		// Lays out the list so its rows exist; without it, getChildAt returns null.
		list.layout(0, 0, 480, 800);
		((CheckBox) list.getChildAt(3).findViewById(R.id.upload_post_to_check)).setChecked(true);
		click(postTo, R.id.upload_post_to_change_btn);
		shadowOf(upload).receiveResult(targets, Activity.RESULT_OK, shadowOf(postTo).getResultIntent());

		click(upload, R.id.btn_privacy_public);
		click(upload, R.id.galleryUploadPost);
		await(() -> upload.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
		// The job file is JSON whose uploadParams object holds the choices made on the screens.
		JSONObject params = new JSONObject(new String(Files.readAllBytes(job().toPath()), "UTF-8")).getJSONObject("uploadParams");
		assertEquals("Trips", params.getString("albumName"));
		assertTrue(params.getBoolean("postToDropbox") && params.getBoolean("isPublic"));
		// Keeps the picture's file name to find its copy in the Dropbox root.
		String picture = new File(params.getString("path")).getName();

		Robolectric.buildService(UploaderService.class).create();
		// Runs on its own thread while await polls the test thread.
		new Thread(() -> UploaderJob.checkForFileDelete(context)).start();
		// Done once the job file is gone and the upload subfolder is empty.
		await(() -> job() == null && new File(jobs, "upload").list().length == 0);
		JSONArray items = page("http://gallery.example/items").getJSONArray("items");
		JSONObject item = items.getJSONObject(0);
		assertEquals("At sea", item.getString("title"));
		assertEquals("boat", item.getString("tags"));
		assertEquals("Trips", item.getString("album"));
		// The Dropbox copy must have the same byte length as the source picture.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "shot.png").length(), dropbox.getFile("dropbox", "/" + picture, null).stream.readAllBytes().length);
	}

	@Test
	public void aSecondUploadOfTheSameItemIsTurnedAway() throws Exception {
		signUp("eve");
		GalleryUploadActivity first = open("code-2");
		click(first, R.id.galleryUploadPost);
		await(() -> first.isFinishing());

		GalleryUploadActivity again = open("code-2");
		assertTrue(again.isFinishing());
		// With a used code the screen finishes at once with RESULT_FIRST_USER and opens the info
		// dialog. Its layout is never set, so the post button is absent.
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(again).getResultCode());
		assertEquals(InfoDialogActivity.class.getName(), next(again).getComponent().getClassName());
		assertNull(again.findViewById(R.id.galleryUploadPost));
	}
}
