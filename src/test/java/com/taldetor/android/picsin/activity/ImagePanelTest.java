/*
 * Before each test, builds ImagePanel on a Pics folder of three 40x30 images and waits until its
 * adapter lists all three, so every test starts from a loaded grid. The tests drive the column
 * dialog, which sets both the column count and the order, and check that a tapped item opens the
 * viewer. They also select entries and copy, then move, them through the adapter's loadPath and
 * loadPathMode2.
 */
package com.taldetor.android.picsin.activity;

import static com.taldetor.android.TestSupport.await;
import static com.taldetor.android.picsin.Media.image;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.GridView;

import com.taldetor.android.R;

import java.io.File;
import java.util.Arrays;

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

import org.robolectric.shadows.ShadowDialog;

/** A folder's thumbnails: the column/order choice, opening the viewer, copying and moving selected files. */
@RunWith(RobolectricTestRunner.class)
public class ImagePanelTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	File dir;
	ActivityController<ImagePanel> controller;
	ImagePanel panel;

	@Before
	public void start() throws Exception {
		dir = new File(Environment.getExternalStorageDirectory(), "Pics");
		// The last arguments are b 1000000, a 3000000 and c 2000000; the four-column choice orders
		// by this value, largest first.
		image(dir, "b.jpg", 40, 30, 1000000);
		image(dir, "a.jpg", 40, 30, 3000000);
		image(dir, "c.jpg", 40, 30, 2000000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePanel.class).putExtra("inputDir", dir.getPath());
		controller = Robolectric.buildActivity(ImagePanel.class, intent).setup();
		panel = controller.get();
		await(() -> panel.imageAdapter.getCount() == 3);
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	String[] names() {
		// Reduces each entry path to its file name, keeping adapter order.
		String[] paths = panel.imageAdapter.getEntryPaths();
		for (int i = 0; i < paths.length; i++) {
			paths[i] = new File(paths[i]).getName();
		}
		return paths;
	}

	void choose(int option) {
		shadowOf(panel).clickMenuItem(R.id.change_column);
		ShadowDialog.getLatestDialog().findViewById(option).performClick();
	}

	@Test
	public void ordersByTheColumnChoiceAndOpensTheViewer() {
		shadowOf(panel).clickMenuItem(R.id.change_column);
		// The dialog opens with four columns ticked.
		assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.four_columns_check)).isChecked());
		choose(R.id.three_columns);
		// three_columns orders by name: a, b, c.
		assertArrayEquals(new String[] {"a.jpg", "b.jpg", "c.jpg"}, names());
		choose(R.id.four_columns);
		// four_columns orders by the last image value, largest first: a 3000000, c 2000000, b
		// 1000000.
		assertArrayEquals(new String[] {"a.jpg", "c.jpg", "b.jpg"}, names());
		choose(R.id.six_columns);
		// six_columns leaves the adapter reporting 5 columns.
		assertEquals(5, panel.imageAdapter.getColumns());

		GridView grid = (GridView) panel.findViewById(R.id.gridView);
		// Tapping position 1 opens ImagePreviewActivity with selected 1 and the full entry list as
		// items.
		grid.performItemClick(grid, 1, 0);
		Intent open = shadowOf(panel).getNextStartedActivityForResult().intent;
		assertEquals(ImagePreviewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("selected", -1));
		assertArrayEquals(panel.imageAdapter.getEntryPaths(), open.getStringArrayExtra("items"));
	}

	@Test
	public void copiesThenMovesTheSelectedFiles() throws Exception {
		final String[] names = names();
		// Entries 0 and 2 are selected; names[] keeps their file names from before any change.
		panel.imageAdapter.setSelected(0, true);
		panel.imageAdapter.setSelected(2, true);
		final File copies = new File(dir.getParent(), "Copies");
		final File moved = new File(dir.getParent(), "Moved");
		copies.mkdirs();
		moved.mkdirs();

		// loadPath copies the selected files into Copies and leaves both the source folder and the
		// grid at three.
		panel.imageAdapter.loadPath(copies.getPath());
		await(() -> copies.list().length == 2 && panel.imageAdapter.getCount() == 3);
		assertTrue(new File(copies, names[0]).exists() && new File(copies, names[2]).exists());
		assertEquals(3, dir.list().length);

		// loadPathMode2 moves them: Moved gets two files, the source folder keeps only entry 1,
		// and the grid shrinks to that single entry.
		panel.imageAdapter.loadPathMode2(moved.getPath());
		await(() -> panel.imageAdapter.getCount() == 1);
		assertEquals(2, moved.list().length);
		assertFalse(new File(dir, names[0]).exists());
		assertArrayEquals(new String[] {names[1]}, dir.list());
		assertTrue(Arrays.asList(names()).contains(names[1]));
	}
}
