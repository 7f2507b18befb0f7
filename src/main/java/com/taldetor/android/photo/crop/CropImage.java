/*
 * Crop screen built in code: onCreate decodes a downsampled, turned preview, CropView fits it to
 * the view and keeps an output-aspect frame inside it, and save() maps the frame back to preview
 * pixels, cuts it out and writes it. The crop is taken from the preview bitmap, so the saved part
 * has at most the preview's pixels.
 */
package com.taldetor.android.photo.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taldetor.android.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crop screen. Shows "imagePath" turned by "degree" with a crop frame of the "width":"height"
 * aspect, which a drag moves. Save writes the framed part, scaled to width x height when "scale"
 * is set, to "cacheFolder" + "imageName" (or the app cache) and returns it as "path".
 */
public class CropImage extends Activity implements View.OnClickListener {

	/**
	 * Target longer side passed to decode() for the preview bitmap.
	 */
	static final int previewSide = 1024;

	Bitmap image;
	CropView cropView;
	int outWidth, outHeight;
	Button saveButton, cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		outWidth = intent.getIntExtra("width", 0);
		outHeight = intent.getIntExtra("height", 0);
		image = decode(intent.getStringExtra("imagePath"), previewSide, intent.getIntExtra("degree", 0));
		// Ending here keeps the layout from being built around a missing bitmap, which CropView
		// and save() read directly.
		if (image == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// A missing or non-positive size falls back to the preview's own size, so the frame then
		// covers the whole image.
		if (outWidth <= 0 || outHeight <= 0) {
			outWidth = image.getWidth();
			outHeight = image.getHeight();
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		cropView = new CropView(this);
		// Height 0 with weight 1 gives the crop view all the space above the button bar.
		root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		LinearLayout bar = new LinearLayout(this);
		saveButton = new Button(this);
		saveButton.setText(android.R.string.ok);
		saveButton.setOnClickListener(this);
		cancelButton = new Button(this);
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(this);
		bar.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(saveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(bar);
		setContentView(root);
	}

	/**
	 * Decodes the file sampled down so its longer side is about maxSide or less, then turns it.
	 */
	static Bitmap decode(String path, int maxSide, int degree) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Powers of two only: 4000x3000 with maxSide 1024 checks 4000/2 = 2000 (doubles to 2),
		// then 4000/4 = 1000, which stops the loop, so a 2000x1500 bitmap is decoded.
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// Turns of 0, 360 or -360 skip the matrix and return the decoded bitmap itself.
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			String path = save();
			if (path != null) {
				setResult(RESULT_OK, new Intent().putExtra("path", path));
			} else {
				setResult(RESULT_CANCELED);
			}
		} else {
			// Any view other than the save button, that is Cancel, ends the screen with
			// RESULT_CANCELED.
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * Crops the framed part of the image, scales it and writes it; null when writing fails.
	 */
	String save() {
		Intent intent = getIntent();
		Rect crop = cropView.getCropInImage();
		Bitmap result = Bitmap.createBitmap(image, crop.left, crop.top, crop.width(), crop.height());
		if (intent.getBooleanExtra("scale", false)) {
			// Stretches to exactly outWidth x outHeight; the frame already has that aspect, so the
			// picture keeps its proportions up to rounding.
			result = Bitmap.createScaledBitmap(result, outWidth, outHeight, true);
		}
		File out;
		if (intent.hasExtra("cacheFolder") && intent.hasExtra("imageName")) {
			out = new File(intent.getStringExtra("cacheFolder") + "/" + intent.getStringExtra("imageName"));
		} else {
			out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
		}
		try {
			out.getParentFile().mkdirs();
			FileOutputStream stream = new FileOutputStream(out);
			// A name ending in .png selects PNG, any other JPEG at quality 95; PNG ignores the
			// quality.
			result.compress(out.getName().toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 95, stream);
			stream.close();
			return out.getAbsolutePath();
		} catch (Exception e) {
			Logger.debug("CropImage", e.getMessage());
			return null;
		}
	}

	/**
	 * The image fitted to the view with the crop frame over it. The frame is the largest one of
	 * the output aspect that fits the image; a drag moves it inside the image.
	 */
	class CropView extends View {
		final RectF imageRect = new RectF();
		final RectF frame = new RectF();
		final Paint shade = new Paint();
		final Paint border = new Paint();
		float lastX, lastY;

		CropView(Context context) {
			super(context);
			shade.setColor(0x88000000);
			border.setColor(Color.WHITE);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(3);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Uniform fit that centres the image: a 2000x1500 preview in a 1080x1500 view gets fit
			// 0.54, becomes 1080x810 and starts 345 pixels from the top.
			float fit = Math.min((float) w / image.getWidth(), (float) h / image.getHeight());
			float iw = image.getWidth() * fit, ih = image.getHeight() * fit;
			imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
			// Largest frame of the output aspect: for a 300x300 output, side = min(1080/300,
			// 810/300) = 2.7, giving an 810x810 frame centred with its left edge at 135.
			float side = Math.min(iw / outWidth, ih / outHeight);
			float fw = outWidth * side, fh = outHeight * side;
			frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2, imageRect.centerX() + fw / 2,
					imageRect.centerY() + fh / 2);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(image, null, imageRect, null);
			canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shade);
			canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shade);
			canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shade);
			canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shade);
			canvas.drawRect(frame, border);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// The drag step is clamped between the gaps to the image edges, so the frame never
				// leaves imageRect.
				float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, event.getX() - lastX));
				float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, event.getY() - lastY));
				frame.offset(dx, dy);
				invalidate();
			}
			// Updated on every event, including the first touch, so a move is measured from the
			// previous position; returning true keeps move events coming.
			lastX = event.getX();
			lastY = event.getY();
			return true;
		}

		/**
		 * The frame in image pixels; the whole image while the view has no size yet.
		 */
		Rect getCropInImage() {
			if (imageRect.width() <= 0) {
				// Without a layout the centred largest frame is worked out directly in image
				// pixels.
				float side = Math.min((float) image.getWidth() / outWidth, (float) image.getHeight() / outHeight);
				int w = (int) (outWidth * side), h = (int) (outHeight * side);
				return new Rect((image.getWidth() - w) / 2, (image.getHeight() - h) / 2, (image.getWidth() + w) / 2,
						(image.getHeight() + h) / 2);
			}
			// One factor serves both axes because the fit is uniform: in the example above, left
			// 135 maps to 250 and right 945 to 1750.
			float scale = image.getWidth() / imageRect.width();
			Rect r = new Rect((int) ((frame.left - imageRect.left) * scale), (int) ((frame.top - imageRect.top) * scale),
					(int) ((frame.right - imageRect.left) * scale), (int) ((frame.bottom - imageRect.top) * scale));
			// Clips rounding overruns to the bitmap's bounds before createBitmap cuts the region.
			r.intersect(0, 0, image.getWidth(), image.getHeight());
			return r;
		}
	}
}
