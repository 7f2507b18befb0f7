package garteto.util;

import android.content.Context;
import android.os.Environment;

import com.taldetor.android.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Files on storage: saving streams, copying, free space, and keeping the app's cache small.
 */
public class FileSaver {

	/** Trims the app's cache folder to at most maxMb megabytes, removing the oldest files first. */
	public static void checkSpace(Context context, long maxMb) {
		List<File> files = new ArrayList<File>();
		collect(context.getCacheDir(), files);
		long total = 0;
		for (File f : files) total += f.length();
		File[] byAge = files.toArray(new File[0]);
		Arrays.sort(byAge, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < byAge.length && total > maxMb * 1024 * 1024; i++) {
			long size = byAge[i].length();
			if (byAge[i].delete()) total -= size;
		}
	}

	/** Writes the stream to dir/name (dir under external storage unless absolute); null on failure. */
	public static File save(String dir, String name, InputStream in) {
		File folder = resolve(dir);
		folder.mkdirs();
		File file = new File(folder, name);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			} finally {
				out.close();
			}
			return file;
		} catch (IOException e) {
			Logger.error("FileSaver - ", "save ", file, " failed: ", e);
			file.delete();
			return null;
		}
	}

	public static boolean copyFile(String source, String destination) {
		try {
			InputStream in = new FileInputStream(source);
			try {
				File dest = new File(destination);
				return save(dest.getParent(), dest.getName(), in) != null;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.error("FileSaver - ", "copy ", source, " failed: ", e);
			return false;
		}
	}

	public static boolean isStorageWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Free bytes of the internal storage. */
	public static long getFreeInternalSpace(Context context) {
		return context.getFilesDir().getUsableSpace();
	}

	static File resolve(String dir) {
		File folder = new File(dir);
		return folder.isAbsolute() ? folder : new File(Environment.getExternalStorageDirectory(), dir);
	}

	private static void collect(File dir, List<File> out) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) return;
		for (File f : files) {
			if (f.isDirectory()) collect(f, out);
			else out.add(f);
		}
	}
}
