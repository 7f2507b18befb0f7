/*
 * Runs ImagePreviewActivity on three generated images in Pics: a at 40x30, b at 60x30 and c at
 * 50x30. The tests check paging, the zoom buttons, a two-finger pinch, rotation, info, rename and
 * delete. They also check the screens the viewer opens: save and export with its targets, crop,
 * sharing to the companion package or recommending it, attach, video playback and VIEW intents.
 * start(items) opens at position 0 in local mode, advances the looper one second and waits for the
 * current page's bitmap. Tests that build the activity themselves also set controller, so teardown
 * can destroy it.
 */
package com.taldetor.android.picsin.activity;

import static com.taldetor.android.TestSupport.await;
import static com.taldetor.android.picsin.Media.image;
import static com.taldetor.android.picsin.Media.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.taldetor.android.R;
import com.taldetor.android.photo.crop.CropImage;
import com.taldetor.android.picsin.views.ImagePreviewPager;
import com.taldetor.android.picsin.views.ImageViewWithZoom;
import com.taldetor.android.ui.share.SaveExportActivity;

import java.io.File;
import java.time.Duration;

import garteto.common.AppRecommendDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.StubServer;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The full-screen viewer and the screens it opens: save/export, crop, attach, share, video. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	File dir;
	String[] paths;
	ActivityController<ImagePreviewActivity> controller;
	ImagePreviewActivity viewer;

	@Before
	public void files() throws Exception {
		dir = new File(Environment.getExternalStorageDirectory(), "Pics");
		// paths keeps the order a, b, c, so paths[0] is the item the viewer opens on.
		paths = new String[] {image(dir, "a.jpg", 40, 30, 3000).getPath(), image(dir, "b.jpg", 60, 30, 2000).getPath(),
				image(dir, "c.jpg", 50, 30, 1000).getPath()};
	}

	void start(String... items) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
				.putExtra("items", items).putExtra("selected", 0).putExtra("isLocal", true);
		controller = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup();
		viewer = controller.get();
		// Looper time moves one second before polling, so delayed main-thread work has already
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> viewer.adapter.getCurrentBitmap() != null);
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	ImageViewWithZoom zoomView() {
		// The zoom view of the page now shown; the zoom and rotation checks read its imageRect and
		// angle.
		return (ImageViewWithZoom) viewer.adapter.getCurrentView().findViewById(R.id.image);
	}

	void click(int id) {
		viewer.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MotionEvent touch(int action, float... xy) {
		// Builds an event from x,y pairs: n = xy.length / 2 pointers with ids 0 to n-1. For
		// example, (cx-50, cy, cx+50, cy) gives two pointers 100 px apart. An odd trailing value
		// is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time is 0 and event time is now; the pressure and size are 1, and the remaining
		// fields are 0.
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pagesZoomsPinchesAndRotates() throws Exception {
		start(paths);
		// Two steps reach page 2, c.jpg, whose name must appear as the title.
		viewer.pager.setCurrentItem(1);
		viewer.pager.setCurrentItem(2);
		await(() -> viewer.adapter.getCurrentPosition() == 2 && viewer.adapter.getCurrentBitmap() != null);
		assertEquals("c.jpg", ((TextView) viewer.findViewById(R.id.titleText)).getText().toString());

		// fit is the image width at rest; zoom in must widen it, and zoom out must bring it back
		// to within 1 px.
		float fit = zoomView().imageRect.width();
		click(R.id.btnZoomIn);
		assertTrue(zoomView().isZoomed() && zoomView().imageRect.width() > fit);
		click(R.id.btnZoomOut);
		assertEquals(fit, zoomView().imageRect.width(), 1f);

		float cx = zoomView().imageRect.centerX(), cy = zoomView().imageRect.centerY();
		// Pinch: the first finger goes down at the centre, the second at index 1, then the fingers
		// spread from 100 to 200 px apart, which must widen the image.
		viewer.pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy));
		// The new pointer's index, 1, is packed into the action's pointer-index bits.
		viewer.pager.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 50, cy, cx + 50, cy));
		viewer.pager.onTouchEvent(touch(MotionEvent.ACTION_MOVE, cx - 100, cy, cx + 100, cy));
		assertTrue(zoomView().imageRect.width() > fit);
		viewer.pager.onTouchEvent(touch(MotionEvent.ACTION_UP, cx, cy));
		// The pager's private dragging flag is read by reflection; it must be false after the last
		// finger lifts.
		java.lang.reflect.Field dragging = ImagePreviewPager.class.getDeclaredField("dragging");
		dragging.setAccessible(true);
		assertFalse(dragging.getBoolean(viewer.pager));

		// Rotation moves in 90-degree steps: right gives 90, and two lefts give 90, then 0, then
		// 270.
		click(R.id.btnRotRight);
		assertEquals(90, zoomView().getRotationAngle());
		click(R.id.btnRotLeft);
		click(R.id.btnRotLeft);
		assertEquals(270, zoomView().getRotationAngle());
	}

	@Test
	public void showsInfoRenamesAndDeletes() throws Exception {
		start(paths);
		click(R.id.btnInfo);
		assertEquals(paths[0], ((TextView) viewer.infoDialog.findViewById(R.id.txtImagePathValue)).getText().toString());
		// The info dialog shows the full path and width x height of the first image.
		assertEquals("40 x 30", ((TextView) viewer.infoDialog.findViewById(R.id.txtImageDimensionValue)).getText().toString());

		click(R.id.btnEdit);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) rename.findViewById(R.id.add_text);
		// The rename field holds the full name, but the extension is kept on save: beach becomes
		// beach.jpg, and the title follows.
		assertEquals("a.jpg", name.getText().toString());
		name.setText("beach");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(dir, "beach.jpg").exists() && !new File(paths[0]).exists());
		assertEquals("beach.jpg", ((TextView) viewer.findViewById(R.id.titleText)).getText().toString());

		click(R.id.btnDelete);
		// Confirming the delete removes the file and its page, leaving 2 items.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(dir, "beach.jpg").exists());
		assertEquals(2, viewer.adapter.getCount());
	}

	@Test
	public void aFailedRenameKeepsTheName() throws Exception {
		start(paths);
		// The file is gone before the rename, so the rename fails: a toast appears and the title
		// stays a.jpg.
		assertTrue(new File(paths[0]).delete());
		click(R.id.btnEdit);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.add_text)).setText("beach");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a.jpg", ((TextView) viewer.findViewById(R.id.titleText)).getText().toString());
		assertEquals("Unable to rename file", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savesAndExportsAnImage() throws Exception {
		start(paths);
		click(R.id.btnSave);
		// The export screen is not started at once, so the test polls until it is.
		await(() -> shadowOf(viewer).peekNextStartedActivityForResult() != null);
		Intent open = shadowOf(viewer).getNextStartedActivityForResult().intent;
		assertEquals(SaveExportActivity.class.getName(), open.getComponent().getClassName());

		SaveExportActivity export = Robolectric.buildActivity(SaveExportActivity.class, open).setup().get();
		// Save writes Picsin/<same name> in external storage, returns that path and shows a toast
		// ending in it.
		export.findViewById(R.id.save_export_save).performClick();
		File saved = new File(Environment.getExternalStorageDirectory(), "Picsin/a.jpg");
		assertTrue(saved.exists());
		assertEquals(saved.getPath(), shadowOf(export).getResultIntent().getStringExtra("path"));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved.getPath()));

		ListView targets = (ListView) export.findViewById(R.id.save_export_targets);
		// Export targets by list position: 2 and 5 start OAuth screens that carry the saved path.
		// Position 4 starts an intent wrapping another in EXTRA_INTENT that streams the file Uri,
		// and position 6 starts a further OAuth screen.
		targets.performItemClick(targets, 2, 2);
		Intent blogger = shadowOf(export).getNextStartedActivity();
		assertEquals("com.taldetor.android.blogger.BloggerOAuthActivity", blogger.getComponent().getClassName());
		assertEquals(saved.getPath(), blogger.getStringExtra("path"));
		targets.performItemClick(targets, 4, 4);
		Intent email = shadowOf(export).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(saved), email.getParcelableExtra(Intent.EXTRA_STREAM));
		targets.performItemClick(targets, 5, 5);
		Intent tumblr = shadowOf(export).getNextStartedActivity();
		assertEquals("com.taldetor.android.tumblr.TumblrOAuthActivity", tumblr.getComponent().getClassName());
		assertEquals(saved.getPath(), tumblr.getStringExtra("path"));
		targets.performItemClick(targets, 6, 6);
		assertEquals("com.taldetor.android.foursquare.FoursquareOAuthMainActivity",
				shadowOf(export).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cropsAnImage() throws Exception {
		start(paths);
		click(R.id.btnEffects);
		Intent open = shadowOf(viewer).getNextStartedActivityForResult().intent;
		// Effects opens CropImage with width 1400; OK saves the crop beside the source as a_1.jpg
		// and returns that path.
		assertEquals(1400, open.getIntExtra("width", 0));
		CropImage crop = Robolectric.buildActivity(CropImage.class, open).setup().get();
		withText(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok)).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		String path = shadowOf(crop).getResultIntent().getStringExtra("path");
		assertEquals(new File(dir, "a_1.jpg").getPath(), path);
		assertTrue(new File(path).exists());

		// Feeding the crop result back puts the new file at position 0, so the viewer holds 4
		// items.
		shadowOf(viewer).receiveResult(open, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		assertEquals(4, viewer.adapter.getCount());
		assertEquals(path, viewer.adapter.getPath(0));
	}

	@Test
	public void sharesToTheCompanionAppOrRecommendsItAndAttaches() throws Exception {
		start(paths);
		// Without the companion package the share icon shows a recommendation; once the package is
		// installed, share starts its StartActivity with the raw path parsed as the stream Uri.
		click(R.id.btnShareIcon);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AppRecommendDialog);
		PackageInfo companion = new PackageInfo();
		companion.packageName = viewer.getString(R.string.photo_package_name);
		shadowOf(viewer.getPackageManager()).installPackage(companion);
		click(R.id.btnShareIcon);
		await(() -> shadowOf(viewer).peekNextStartedActivityForResult() != null);
		Intent share = shadowOf(viewer).getNextStartedActivityForResult().intent;
		assertEquals("com.taldetor.android.photo.picsinphoto.StartActivity", share.getComponent().getClassName());
		assertEquals(Uri.parse(paths[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));

		click(R.id.btnAttachTo);
		Intent attach = shadowOf(viewer).getNextStartedActivity();
		// Skips any other started activities until the ATTACH_DATA one, which must carry a file
		// Uri for the current image.
		while (!Intent.ACTION_ATTACH_DATA.equals(attach.getAction())) {
			attach = shadowOf(viewer).getNextStartedActivity();
		}
		assertEquals(Uri.fromFile(new File(paths[0])), attach.getData());
	}

	@Test
	public void playsAVideoFromItsPage() throws Exception {
		// An empty .mp4 file is enough for its page to show the small play button.
		File video = new File(dir, "clip.mp4");
		video.createNewFile();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
				.putExtra("items", new String[] {video.getPath()}).putExtra("isLocal", true);
		controller = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup();
		viewer = controller.get();
		final View play = viewer.adapter.getCurrentView().findViewById(R.id.small_play_button);
		await(() -> play.getVisibility() == View.VISIBLE);
		play.performClick();
		Intent open = shadowOf(viewer).getNextStartedActivity();
		// The play button's intent opens VideoPlayerActivity, whose VideoView must hold that path
		// in the START state.
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup().get();
		VideoView videoView = (VideoView) player.findViewById(R.id.videoView);
		assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
		assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
	}

	@Test
	public void opensAViewIntentOnItsFolderOrItsItemAlone() throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(paths[1])), RuntimeEnvironment.getApplication(), ImagePreviewActivity.class);
		controller = Robolectric.buildActivity(ImagePreviewActivity.class, view).setup();
		// A file Uri opens the viewer with that file as the current item.
		assertEquals(paths[1], controller.get().adapter.getPath(controller.get().adapter.getCurrentPosition()));
		controller.pause().stop().destroy();
		view.setData(Uri.parse("content://media/external/images/media/7"));
		controller = Robolectric.buildActivity(ImagePreviewActivity.class, view).setup();
		assertEquals(1, controller.get().adapter.getCount());
		// A content Uri gives a single item whose path is the Uri's path, e.g.
		// /external/images/media/7.
		assertEquals("/external/images/media/7", controller.get().adapter.getPath(0));
	}
}
