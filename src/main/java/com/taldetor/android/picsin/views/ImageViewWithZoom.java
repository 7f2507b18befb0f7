/*
 * Shows one bitmap, or a placeholder when there is none, and lets callers zoom, rotate and scroll
 * it. Zoom state is two rectangles in view coordinates: fitRect is the bitmap fitted and centred
 * by layoutImage, and imageRect is the current zoomed rect. Their width ratio is the zoom that
 * zoomIn, zoomOut, recalcImageBounds and isZoomed work from. onDraw scales the bitmap to
 * imageRect's height, rotates it and moves it to imageRect's corner, keeping the mapped bounds for
 * 90 and 270 degrees. Animated zoom runs as a ZoomAnimationTask on the handler, and scroll-back
 * runs through the Scroller in computeScroll.
 */
package com.taldetor.android.picsin.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.taldetor.android.Logger;

import garteto.util.BitmapUtils;

public class ImageViewWithZoom extends View {

	public float currentScale = 1.0f;
	public float fitScale = 1;

	private float baseScale = 1.0f;
	/**
	 * Step per zoomIn or zoomOut as a fraction of the fitted size: each call changes the width by
	 * a quarter of fitRect's width.
	 */
	private float zoomMargin = 0.25f;
	/**
	 * Reset to baseScale plus 6, so a fit of 0.54 allows 6.54. zoomToPoint clamps to it, and
	 * zoomIn and recalcImageBounds test the imageRect to fitRect ratio against it.
	 */
	public float maxScale = 20f;
	public int offsetX = 0;
	public int offsetY = 0;
	public int drawCounter = 0;
	public int settleCounter = 0;
	private Bitmap image = null;
	protected float pivotX = 0;
	protected float pivotY = 0;
	public int imageWidth = 0;
	public int imageHeight = 0;
	public int topInset = 0;
	public RectF imageRect = new RectF();
	public RectF fitRect = new RectF();
	PointF touchPoint = new PointF();

	private int rotation = 0;

	private boolean overlayEnabled = false;
	private Bitmap overlay = null;
	private int zoomLevel = 1;
	private Canvas currentCanvas = null;

	/**
	 * scrollX and scrollY are a copy of the scroll position, set only through setScroll; scrollTo
	 * moves the View itself without updating them.
	 */
	public Scroller scroller = null;
	public int scrollX = 0;
	public int scrollY = 0;

	private RectF mappedRect = new RectF();
	private boolean zoomedIn = false;
	private Matrix matrix = new Matrix();
	protected Handler handler = new Handler();
	private boolean zoomLimited = false;// while zoom in returns true, while
										// zoom out - false
	private Context context = null;

	private boolean showPlaceholder = false;

	private boolean placeholderSelected = false;

	public ImageViewWithZoom(Context context) {
		super(context);
		this.viewWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		this.viewHeight = getContext().getResources().getDisplayMetrics().heightPixels - topInset;
		this.setClickable(false);
		this.paint = new Paint();
		paint.setFilterBitmap(true);
		scroller = new Scroller(context);
		this.context = context;
	}

	/**
	 * Both constructors keep context. layoutImage and the placeholder both need it, and
	 * layoutImage casts it to Activity.
	 */
	public ImageViewWithZoom(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.viewWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		this.viewHeight = getContext().getResources().getDisplayMetrics().heightPixels - topInset;
		this.setClickable(false);
		this.paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(false);
		scroller = new Scroller(context);
		this.context = context;
	}

	private Paint paint;
	public int viewWidth;
	public int viewHeight;

	public boolean isZoomed() {
		// Also counts as zoomed while zoomLimited is set; a zoomIn step sets it, and only a
		// zoomOut that cannot shrink further clears it.
		return (Math.abs(fitRect.height() - imageRect.height()) > 10) || zoomLimited;
	}

	/**
	 * Layout runs first to reset fit and zoom for the new bitmap. showPlaceholder lets
	 * setImage(null) draw the placeholder, and recycleBitmaps turns it off again.
	 */
	public void setImage(Bitmap input) {
		image = input;
		layoutImage(true, false);
		overlayEnabled = false;
		showPlaceholder = true;
	}
	
	public void setPlaceholderSelected (boolean flag){
		placeholderSelected = flag;
	}
	
	public boolean isPlaceholderSelected (){
		return placeholderSelected;
	}

	public void setRotationAngle(int degrees) {
		rotation = degrees;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setTouchPoint(MotionEvent event) {
		touchPoint.set(event.getX(), event.getY());
	}

	public void rotateClockwise() {
		rotation += 90;
		rotation %= 360;
	}

	public void rotateCounterClockwise() {
		rotation += 360;
		rotation -= 90;
		rotation %= 360;
	}

	public RectF getDisplayRect() {
		return (rotation == 0 || rotation == 180) ? imageRect : mappedRect;
	}

	public int getRotationAngle() {
		return rotation;
	}

	public void recalcImageBounds() {
		// Rects wider than maxScale times the fitted width leave the derived fields unchanged.
		// Otherwise sizes round to the nearest pixel: 2160.4 wide over a 1080 fit gives imageWidth
		// 2160 and currentScale 2.0.
		if ((imageRect.width() + 0.5f) / fitRect.width() > maxScale)
			return;
		imageWidth = (int) (imageRect.width() + 0.5f);
		imageHeight = (int) (imageRect.height() + 0.5f);
		currentScale = imageWidth / fitRect.width();
		offsetX = (int) (imageRect.left + 0.5f);
		offsetY = (int) (imageRect.top + 0.5f);
	}

	public boolean canScrollRight() {
		int padding = isZoomed() ? 50 : 0;
		// When zoomed, the edge only has to come within 50 pixels of the view's side to allow
		// scrolling.
		return (-scrollX + getDisplayRect().right) > (getWidth() - padding);
	}

	public boolean canScrollLeft() {
		int padding = isZoomed() ? 50 : 0;
		return (-scrollX + getDisplayRect().left - padding) < 0;
	}

	public void layoutImage(boolean resetZoom, boolean scrollToZero) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		viewWidth = metrics.widthPixels;
		viewHeight = metrics.heightPixels;

		if (scrollToZero){
			scrollTo(0, 0);
			setScroll(0, 0);
		}
		if (image != null) {
			// At 90 or 270 degrees, width and height swap against the screen. At 0 degrees, a
			// 2000x1000 bitmap on a 1080x1920 screen gives min(0.54, 1.92) = 0.54.
			if (rotation != 0 && rotation != 180)
				baseScale = Math.min((float) viewWidth / (float) image.getHeight(),
						(float) viewHeight / (float) image.getWidth());
			else
				baseScale = Math.min((float) viewWidth / (float) image.getWidth(),
						(float) viewHeight / (float) image.getHeight());
			fitScale = baseScale;
			resetZoom();
		}
		// Sizes use the unrotated bitmap. The example gives 1080x540, offsets 0 and 690, and
		// imageRect (0, 690, 1080, 1230). Without a bitmap, the rect covers the whole screen.
		int width = image == null ? viewWidth : (int) ((float) image.getWidth() * baseScale);
		int height = image == null ? viewHeight : (int) ((float) image.getHeight() * baseScale);

		offsetX = (viewWidth - width) / 2;
		offsetY = (viewHeight - height) / 2;

		// Without resetZoom, both rects keep their zoomed values, while the scales and offsets are
		// still recomputed.
		if (resetZoom) {
			imageRect.set(offsetX, offsetY, offsetX + width, offsetY + height);
			fitRect.set(imageRect);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		currentCanvas = canvas;
		super.onDraw(canvas);

		Logger.debug("onDrawRect.height() = "+imageRect.height());
		Logger.debug("onDrawRect.WIDTH() = "+imageRect.width());
		if (image != null) {
			if (fitScale == currentScale) {
				drawCounter = 0;
				settleCounter = 0;
			}
			try {
				if (overlayEnabled && overlay != null) {
					if (!overlay.isRecycled()) {
						// Scaling both axes by the height ratio keeps the aspect ratio; the
						// rotation pivots on the scaled bitmap's centre before the move to
						// imageRect's corner.
						matrix.setScale(imageRect.height() / overlay.getHeight(), imageRect.height()
								/ overlay.getHeight());
						matrix.postRotate(rotation, imageRect.width() / 2, imageRect.height() / 2);
						matrix.postTranslate(imageRect.left, imageRect.top);
						Logger.debug("draw 1");
						canvas.drawBitmap(overlay, matrix, paint);
						mappedRect.set(0, 0, overlay.getWidth(), overlay.getHeight());
					} else {
						matrix.setScale(imageRect.height() / image.getHeight(),
								imageRect.height() / image.getHeight());
						matrix.postRotate(rotation, imageRect.width() / 2, imageRect.height() / 2);
						matrix.postTranslate(imageRect.left, imageRect.top);
						Logger.debug("draw 2");
						canvas.drawBitmap(image, matrix, paint);
						mappedRect.set(0, 0, image.getWidth(), image.getHeight());
					}
				} else {
					matrix.setScale(imageRect.height() / image.getHeight(),
							imageRect.height() / image.getHeight());
					matrix.postRotate(rotation, imageRect.width() / 2, imageRect.height() / 2);
					matrix.postTranslate(imageRect.left, imageRect.top);
					Logger.debug("draw 3");
					canvas.drawBitmap(image, matrix, paint);
					mappedRect.set(0, 0, image.getWidth(), image.getHeight());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// mapRect returns false when the result is not an axis-aligned rectangle, as for
			// angles that are not multiples of 90, and imageRect is used then.
			if (!matrix.mapRect(mappedRect)) {
				mappedRect.set(imageRect);
			}
		} else if (showPlaceholder) {
			Bitmap bitmap ;
			// The placeholder is decoded on each draw, centred, then recycled; placeholderSelected
			// picks which resource.
			if (placeholderSelected)
				bitmap = BitmapUtils.decodeResource(context.getResources(),
						2130837863);
			else 
				bitmap = BitmapUtils.decodeResource(context.getResources(),
						2130837522);
			float leftx = (getWidth() - bitmap.getWidth()) / 2;
			float topy = (getHeight() - bitmap.getHeight()) / 2;
			Logger.debug("draw 4");
			canvas.drawBitmap(bitmap, leftx, topy, paint);
			bitmap.recycle();
		}
	}

	public void setOverlay(Bitmap overlay, boolean brush) {
		this.overlay = overlay;
		this.overlayEnabled = brush;
		if (overlay == null) {
		}
		// Relayout without reset keeps the current zoom rect, and postInvalidate allows calls from
		// off the UI thread.
		layoutImage(false, false);
		postInvalidate();
	}

	private void resetZoom() {
		currentScale = baseScale;
		maxScale = 6.0f + currentScale;

		offsetX = 0;
		offsetY = 0;
		pivotX = 0;
		pivotY = 0;
	}

	public void zoomIn() {

		float currentImageZoom = imageRect.width() / fitRect.width();

		// Once another step would reach maxScale, the rect stays as it is and only zoomedIn is
		// set. Otherwise it grows around its own centre: 1080 wide at zoom 1.0 gains 270, 135 per
		// side.
		if (maxScale * fitRect.width() <= (fitRect.width() * (zoomMargin + currentImageZoom))) {

			zoomedIn = true;

		} else {
			zoomLimited = true;

			float deltaW = (fitRect.width() * (zoomMargin + currentImageZoom)) - imageRect.width();
			float deltaH = (fitRect.height() * (zoomMargin + currentImageZoom))
					- imageRect.height();

			imageRect.set(imageRect.left - (deltaW / 2), imageRect.top - (deltaH / 2),
					(imageRect.left + imageRect.width()) + (deltaW / 2),
					(imageRect.top + imageRect.height()) + (deltaH / 2));

			recalcImageBounds();
			invalidate();

			mappedRect.set(imageRect);
		}
	}

	public void zoomOut() {

		float currentImageZoom = imageRect.width() / fitRect.width();

		// A step that would end below the fitted width only clears zoomLimited, so this path never
		// zooms under 1.0.
		if (fitRect.width() * (currentImageZoom - zoomMargin) < fitRect.width()) {
			zoomLimited = false;
		} else {

			float deltaW = imageRect.width() - fitRect.width() * (currentImageZoom - zoomMargin);

			float deltaH = imageRect.height()
					- (fitRect.height() * (currentImageZoom - zoomMargin));

			float screenWidth = this.getWidth();
			float screenHeight = this.getHeight();

			// The shrink is split by where the scrolled view centre sits in the rect, so that
			// point stays still. A rect from 0 to 2160 on a 1080-wide view gives focusX 0.25 and
			// deltaW 270, so left gains 67.5 and right loses 202.5.
			float focusX = (screenWidth / 2 - imageRect.left + scrollX) / imageRect.width();
			float focusY = (screenHeight / 2 - imageRect.top + scrollY) / imageRect.height();

			imageRect.set(imageRect.left + deltaW * focusX, imageRect.top + deltaH * focusY,
					(imageRect.left + imageRect.width()) - deltaW * (1 - focusX),
					(imageRect.top + imageRect.height()) - deltaH * (1 - focusY));

			recalcImageBounds();
			invalidate();

			mappedRect.set(imageRect);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	public void toggleZoom(float x, float y) {
		// Taps outside the rect are ignored. When zoomed in, it scrolls back to 0 and lays out
		// fitted again; otherwise it animates to maxScale around the tap plus scroll over 300 ms.
		if (imageRect.contains(x, y)) {
			float touchX = scrollX + x;
			float touchY = scrollY + y;

			if (zoomedIn) {
				scroller.startScroll(scrollX, scrollY, -scrollX, -scrollY);
				setScroll(0, 0);
				zoomedIn = false;

				layoutImage(true, true);
				invalidate();
			} else {

				animateZoom(maxScale, touchX, touchY, 300f);
				zoomedIn = true;
			}
		}
	}

	protected float getCurrentScale() {
		return currentScale;
	}

	public void recycleBitmaps(){
		if (overlay != null && !overlay.isRecycled()){
			BitmapUtils.recycle(overlay);
		}
		if (image != null && !image.isRecycled()){
			BitmapUtils.recycle(image);
		}
		showPlaceholder = false;
		overlay = null;
		image = null;
	}
	protected void zoomToPoint(float scale, float pointX, float pointY) {
		// Keeps the point's fraction of the rect fixed: at 25% across, a growth of 400 moves left
		// out by 100 and right by 300. currentScale is not updated here.
		float clampedScale = scale > maxScale ? maxScale : scale;

		float deltaScale = clampedScale / getCurrentScale();

		float deltaW = (fitRect.width() * deltaScale) - imageRect.width();
		float deltaH = (fitRect.height() * deltaScale) - imageRect.height();

		float focusX = (pointX - imageRect.left) / imageRect.width();
		float focusY = (pointY - imageRect.top) / imageRect.height();

		imageRect.set(imageRect.left - deltaW * focusX, imageRect.top - deltaH * focusY,
				(imageRect.left + imageRect.width()) + deltaW * (1 - focusX),
				(imageRect.top + imageRect.height()) + deltaH * (1 - focusY));

		postInvalidate();
	}

	protected void animateZoom(float newScale, float pointX, float pointY, float animTimeMs) {
		// This is the scale change per millisecond: going from 1 to 6.54 over 300 ms gives about
		// 0.0185. The task gets the start time and scale to step from.
		float deltaScale = (newScale - getCurrentScale()) / animTimeMs; // should be < 0 if zoom out
		float currentScale = getCurrentScale();

		long startTime = System.currentTimeMillis();

		Runnable r = new ZoomAnimationTask(this, animTimeMs, startTime, currentScale, deltaScale,
				pointX, pointY);
		handler.post(r);

	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each draw moves the View and requests another draw.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public void setScroll(int scrollX, int scrollY) {
		this.scrollX = scrollX;
		this.scrollY = scrollY;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
}
