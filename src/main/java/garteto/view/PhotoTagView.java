package garteto.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taldetor.android.R;
import com.taldetor.android.facebook.activity.FacebookTagPhotoActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The photo being tagged. It draws the photo fitted to the view and, at each tag of the host's
 * photoTags, a box with the friend's name. A tap on the photo asks the host for the friend to tag
 * there (setTagPosition, in percent of the photo's width and height, as Facebook takes tags).
 */
public class PhotoTagView extends View {

	private static final int MAX_SIDE = 1024;
	private static final float BOX = 40f;

	private final FacebookTagPhotoActivity host;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF photoRect = new RectF();
	private Bitmap photo;

	public PhotoTagView(Activity activity, String path) {
		super(activity);
		host = (FacebookTagPhotoActivity) activity;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (bounds.outWidth / options.inSampleSize > MAX_SIDE || bounds.outHeight / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		photo = BitmapFactory.decodeFile(path, options);
		paint.setTextSize(16f);
	}

	/** Fits the photo to the view again, after a rotation. */
	public void updateLayout() {
		fitPhoto(getWidth(), getHeight());
		requestLayout();
		invalidate();
	}

	public void release() {
		if (photo != null) {
			photo.recycle();
			photo = null;
		}
	}

	/** Removes every tag, list rows included. */
	public void clearTags() {
		host.photoTags = new JSONArray();
		((ViewGroup) host.findViewById(R.id.fbTagContainer)).removeAllViews();
		invalidate();
	}

	/** Removes the tag placed last, through its list row. */
	public void removeTags() {
		if (host.photoTags.length() == 0) {
			return;
		}
		String friendId = host.photoTags.optJSONObject(host.photoTags.length() - 1).optString("friendId");
		View row = host.findViewById(R.id.fbTagContainer).findViewWithTag(friendId);
		if (row != null) {
			row.performClick();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitPhoto(w, h);
	}

	private void fitPhoto(int w, int h) {
		if (photo == null || w == 0 || h == 0) {
			photoRect.setEmpty();
			return;
		}
		float scale = Math.min((float) w / photo.getWidth(), (float) h / photo.getHeight());
		float pw = photo.getWidth() * scale, ph = photo.getHeight() * scale;
		photoRect.set((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (photo == null) {
			return;
		}
		canvas.drawBitmap(photo, null, photoRect, null);
		for (int i = 0; i < host.photoTags.length(); i++) {
			JSONObject tag = host.photoTags.optJSONObject(i);
			float x = photoRect.left + photoRect.width() * (float) tag.optDouble("xCoord") / 100f;
			float y = photoRect.top + photoRect.height() * (float) tag.optDouble("yCoord") / 100f;
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			canvas.drawRect(x - BOX / 2, y - BOX / 2, x + BOX / 2, y + BOX / 2, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(tag.optString("friendName"), x - BOX / 2, y + BOX / 2 + paint.getTextSize(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && photoRect.contains(event.getX(), event.getY())) {
			host.setTagPosition((event.getX() - photoRect.left) * 100f / photoRect.width(), (event.getY() - photoRect.top) * 100f / photoRect.height());
		}
		return true;
	}
}
