package com.taldetor.android.picsin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/** Test helpers: a media tree on Robolectric's external storage, and finding views by text. */
public final class Media {

	/** A media folder on external storage holding count JPEGs, the folder modified at the given time. */
	public static File folder(String name, int count, long modified) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		for (int i = 0; i < count; i++) {
			image(dir, "p" + i + ".jpg", 40 + i, 30, modified - i);
		}
		dir.setLastModified(modified);
		return dir;
	}

	/** Writes a w x h JPEG of one colour, modified at the given time. */
	public static File image(File dir, String name, int w, int h, long modified) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(w % 256, h % 256, 128));
		FileOutputStream out = new FileOutputStream(f);
		b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		f.setLastModified(modified);
		return f;
	}

	/** The first view under root whose text is the given text, or null. */
	public static View withText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The button with the given label in the most recently shown pop-up window. */
	public static View popupItem(String label) throws Exception {
		Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
		views.setAccessible(true);
		java.util.List<?> roots = (java.util.List<?>) views.get(global);
		for (int i = roots.size() - 1; i >= 0; i--) {
			View found = withText((View) roots.get(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private Media() {
	}
}
