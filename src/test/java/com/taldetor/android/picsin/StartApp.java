/*
 * Boots the launcher activity FolderPanel under Robolectric with native graphics. It runs either
 * on the directory tree named by the start.root system property or on two generated sample
 * folders. It then idles the main looper until the folder adapter's count has held steady for 1.5
 * seconds. Next it prints every visible non-empty text and each folder path, and renders the decor
 * view to target/start.png before tearing the activity down. Only the sample run asserts anything:
 * it must end with exactly two folders.
 */
package com.taldetor.android.picsin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.picsin.activity.FolderPanel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import garteto.gallery2.FolderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * Starts the app as its host does: the stand-in server, then the launcher FolderPanel on the
 * storage tree given by -Dstart.root (else a small sample tree), prints the texts on screen and
 * the folders shown, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started before the activity is built, so it is already up when setup() runs the activity
		// lifecycle.
		StubServer.start();
		// The companion photo app is another app, absent here: its service can't be bound.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.taldetor.android.photo.IRenlenexService");
		// With start.root set, storage points at that path made absolute and nothing is generated;
		// the final assertion then always passes.
		String root = System.getProperty("start.root");
		if (root != null) {
			ShadowEnvironment.setExternalStorageDirectory(Paths.get(root).toAbsolutePath());
		} else {
			// The sample tree has two folders, which is what the final check expects.
			Media.folder("DCIM/Camera", 3, 3000000);
			Media.folder("Pictures/Holiday", 2, 2000000);
		}
		ActivityController<FolderPanel> controller = Robolectric.buildActivity(FolderPanel.class, new Intent(Intent.ACTION_MAIN)).setup();
		FolderPanel panel = controller.get();
		FolderAdapter folders = (FolderAdapter) ((GridView) panel.findViewById(R.id.grid)).getAdapter();
		// Starting at -1 makes the first poll differ from any real count, so the stability window
		// starts from the first observed value.
		int count = -1;
		// The loop ends only after 1500 ms pass with no change in the adapter count, and each
		// change restarts the window. Each pass idles the main looper to run posted work, then
		// sleeps 100 ms of wall-clock time. For example, counts of 0, 1 and then 2 end the loop
		// 1500 ms after 2 first appears.
		for (long stable = System.currentTimeMillis(); System.currentTimeMillis() - stable < 1500; Thread.sleep(100)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (count != folders.getCount()) {
				count = folders.getCount();
				stable = System.currentTimeMillis();
			}
		}
		View screen = panel.getWindow().getDecorView();
		print(screen);
		for (int i = 0; i < count; i++) {
			System.out.println("Folder: " + folders.getFolderFile(i).getPath());
		}
		// The bitmap takes the decor view's laid-out size; native graphics mode is what makes
		// draw() produce real pixels.
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(png));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/start.png");
		png.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		controller.pause().stop().destroy();
		// A real tree may hold any number of folders, so only the sample run checks the count.
		assertTrue(root != null || count == 2);
	}

	/**
	 * Depth-first walk: a view that is not VISIBLE is skipped along with all its children, a
	 * TextView prints only when its text is non-empty, and a ViewGroup recurses in child order.
	 */
	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("Text: " + ((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
