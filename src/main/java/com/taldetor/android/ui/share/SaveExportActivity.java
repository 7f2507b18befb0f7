/*
 * Shows the image as a preview with its title and a list of share targets. A tap on save or on any
 * target first calls save, which copies the image once, under a name not yet taken, into the app
 * folder and registers it in the media store. That one copy is reused for every later tap. Each
 * target then gets an intent for that copy: a named in-app screen with its extras, or a system
 * chooser.
 */
package com.taldetor.android.ui.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldetor.android.Logger;
import com.taldetor.android.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import garteto.config.ShareConfig;
import garteto.util.ToastUtils;

/**
 * Save and export of one image, given as the intent data. Save copies it into the app folder on
 * external storage and adds it to the media store; each ShareConfig share target sends that copy
 * to the screen named for it. The result carries the saved copy as "path".
 */
public class SaveExportActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * File path of the image to save, taken from the intent's data URI or, when there is none,
	 * from its "path" extra. One of the two must be given.
	 */
	String sourcePath;
	/**
	 * Used as the tweet text, the share subject and the media-store title.
	 */
	String title;
	/**
	 * Null until a copy succeeds. After that, save returns it without copying again.
	 */
	File savedFile;

	/** The share targets that ShareConfig lists, then the two services whose screens only this list starts. */
	static final String[] TARGETS = new String[ShareConfig.shareTargets.length + 2];
	static {
		// Positions in TARGETS are the list positions that onItemClick receives. With, for
		// example, three ShareConfig targets, Tumblr sits at index 3 and Foursquare at index 4.
		System.arraycopy(ShareConfig.shareTargets, 0, TARGETS, 0, ShareConfig.shareTargets.length);
		TARGETS[ShareConfig.shareTargets.length] = "Tumblr";
		TARGETS[ShareConfig.shareTargets.length + 1] = "Foursquare";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_export_main_layout);

		Intent intent = getIntent();
		Uri data = intent.getData();
		sourcePath = data == null ? intent.getStringExtra("path") : data.getPath();
		// Without a "title" extra the file name is used, for example "beach.jpg".
		title = intent.hasExtra("title") ? intent.getStringExtra("title") : new File(sourcePath).getName();

		((TextView) findViewById(R.id.save_export_title)).setText(title);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 decodes at a quarter of the width and height, one sixteenth of the
		// pixels, which is enough for a preview.
		options.inSampleSize = 4;
		((ImageView) findViewById(R.id.save_export_image)).setImageBitmap(BitmapFactory.decodeFile(sourcePath, options));
		findViewById(R.id.save_export_save).setOnClickListener(this);

		ListView targets = (ListView) findViewById(R.id.save_export_targets);
		// Rows appear in TARGETS order, so a list position indexes TARGETS directly.
		targets.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TARGETS));
		targets.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A null result means save has already shown its error toast.
		if (save() != null) {
			ToastUtils.showToast(this, getString(R.string.save_export_saved) + " " + savedFile.getAbsolutePath());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every target works on the saved copy, so a failed save stops here with nothing started.
		File file = save();
		if (file == null) {
			return;
		}
		Uri uri = Uri.fromFile(file);
		String target = TARGETS[position];
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// SMS opens the messaging app's view with the copy attached as a stream.
		if ("SMS".equals(target)) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		} else if ("Twitter".equals(target)) {
			intent.setClassName(getPackageName(), "com.taldetor.android.twitter.TwitterOAuthActivity");
			intent.putExtra("twitterConsumer", getString(R.string.twitter_app_consumer_key));
			intent.putExtra("twitterConsumerSecret", getString(R.string.twitter_app_secret));
			intent.putExtra("twitterMethod", "post");
			intent.putExtra("tweet", title);
			intent.putExtra("path", file.getAbsolutePath());
		} else if ("Blogger".equals(target)) {
			intent.setClassName(getPackageName(), "com.taldetor.android.blogger.BloggerOAuthActivity");
			intent.putExtra("path", file.getAbsolutePath());
		} else if ("Tumblr".equals(target)) {
			intent.setClassName(getPackageName(), "com.taldetor.android.tumblr.TumblrOAuthActivity");
			intent.putExtra("path", file.getAbsolutePath());
		} else if ("Foursquare".equals(target)) {
			// Foursquare gets only the client id and secret, not the file.
			intent.setClassName(getPackageName(), "com.taldetor.android.foursquare.FoursquareOAuthMainActivity");
			intent.putExtra("foursquareClinetId", getString(R.string.foursquare_client_id));
			intent.putExtra("foursquareClinetSecret", getString(R.string.foursquare_client_secret));
		} else if ("Picasa".equals(target)) {
			intent.setClassName(getPackageName(), "com.taldetor.android.picasa.PicasaAuthAndAlbumsActivity");
			intent.putExtra("method", "upload");
			intent.putExtra("path", file.getAbsolutePath());
		} else {
			intent.setAction(Intent.ACTION_SEND);
			intent.setType(mimeType(file));
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent = Intent.createChooser(intent, target);
		}
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showToast(this, R.string.gen_notAvailble);
		}
	}

	/**
	 * Copies the image once into the app folder, under a free name, and adds it to the media store.
	 */
	File save() {
		// Makes save idempotent: the save button and every target share one copy.
		if (savedFile != null) {
			return savedFile;
		}
		File source = new File(sourcePath);
		File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_folder_name));
		// The folder may already exist. The copy below fails if it cannot be made.
		dir.mkdirs();
		String name = source.getName();
		// The dot position splits the base name from the extension. For "photo.jpg" it is 5, and
		// for "scan", with no dot, it is 4, the whole length.
		int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
		File target = new File(dir, name);
		// Tries _1, _2 and so on until a name is free. With photo.jpg and photo_1.jpg taken, the
		// copy becomes photo_2.jpg, and "scan" becomes "scan_1".
		for (int i = 1; target.exists(); i++) {
			target = new File(dir, name.substring(0, dot) + "_" + i + name.substring(dot));
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int read;
			// Copies in 8 KB chunks until read returns -1 at the end of the file.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			closeQuietly(in);
			closeQuietly(out);
			target.delete();
			Logger.debug("SaveExportActivity", e.getMessage());
			ToastUtils.showToast(this, R.string.msg_open_image_error);
			return null;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, title);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType(target));
		// A media-store failure is only logged. The copy on disk still counts as saved.
		try {
			getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			Logger.debug("SaveExportActivity", e.getMessage());
		}
		savedFile = target;
		// Each later finish returns the saved copy's path to the caller as "path".
		setResult(RESULT_OK, new Intent().putExtra("path", target.getAbsolutePath()));
		return savedFile;
	}

	static String mimeType(File file) {
		// Only a .png ending, matched in any case such as "A.PNG", gives image/png. Every other
		// name is reported as JPEG.
		return file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
	}

	/**
	 * Used on the failure path, where either stream may be null or already broken and a further
	 * error must not hide the first.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}
}
