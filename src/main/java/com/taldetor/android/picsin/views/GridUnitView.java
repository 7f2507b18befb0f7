/*
 * Draws a folder tile: the entry's bitmaps laid out two per row, with a shared placeholder for
 * null slots, then a 30-pixel footer strip along the bottom and a caption of the file name and
 * order, coloured by the entry's flags. Each draw marks the entry dirty, and clearHighlight clears
 * it. The placeholder and text paint are static and shared, while each view decodes its own footer
 * bitmap.
 */
package com.taldetor.android.picsin.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taldetor.android.Logger;

import garteto.gallery2.FolderAdapter;
import garteto.util.BitmapUtils;
import garteto.filecache.CacheEntry;

public class GridUnitView extends ImageView {

	private static Bitmap sPlaceholder;
	private static Paint sTextPaint = new Paint();
	public static FolderAdapter sCounter;
	private CacheEntry unit;
	private RectF rect = new RectF();
	private Bitmap footerBitmap= null;

	static {
		sTextPaint.setColor(Color.CYAN);
		sTextPaint.setTextSize(21.f);
	}

	public GridUnitView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (sPlaceholder == null)
			sPlaceholder = BitmapUtils.decodeResource(context.getResources(),
					2130837666);
		footerBitmap = BitmapUtils.decodeResource(context.getResources(), 2130837864);
	}

	public GridUnitView(final Context context) {
		super(context);
		if (sPlaceholder == null)
			sPlaceholder = BitmapUtils.decodeResource(context.getResources(),
					2130837666);
		footerBitmap = BitmapUtils.decodeResource(context.getResources(), 2130837864);
	}

	public final void setUnit(final CacheEntry unit1) {
		unit = unit1;
	}

	public final void clearHighlight() {
		if (unit != null) {
			unit.dirty = false;
		}
	}

	/**
	 * Maps 0 to white, 1 to light gray, 2 to magenta and 3 to yellow; any other value, negatives
	 * included, gives red.
	 */
	public final int colorForIndex(final int index) {
		return (index == 0) ? Color.WHITE : (index == 1) ? Color.LTGRAY
				: (index == 2) ? Color.MAGENTA : (index == 3) ? Color.YELLOW
						: Color.RED;
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		try {
			final int viewWidth = getWidth();
			final int viewHeight = getHeight();
			final int length = unit.bitmaps.length;
	
			for (int i = 0; i < length; i++) {
				// Even i go in the left half with a 2-pixel inset and odd i in the right half;
				// each row starts 12 lower, minus 6 per row. For a 200x200 view, i=3 gives left
				// 100, right 198, top 106, bottom 198.
				rect.left = (i % 2) * viewWidth / 2 + ((i + 1) % 2) * 2;
				rect.right = rect.left + viewWidth / 2 - 2;
				rect.top = (i / 2) * viewHeight / 2 + 12 - (i / 2) * 6;
				rect.bottom = rect.top + (viewHeight - 12) / 2 - (i / 2) * 2;
	
				if (unit.bitmaps[i] != null) {
					canvas.drawBitmap(unit.bitmaps[i], null, rect, null);
				} else {
					canvas.drawBitmap(sPlaceholder, null, rect, null);
				}
			}
			RectF dstRect = new RectF(0, viewHeight -30,
					viewWidth, viewHeight);
			canvas.drawBitmap(footerBitmap, null, dstRect, null);
			unit.dirty = true;
			
			// The paint is static, so colour, size 15 and anti-aliasing are set again on every
			// draw, overriding the static block's size 21.
			sTextPaint.setColor(colorForIndex(unit.flags));
			sTextPaint.setTextSize(15.f);
			sTextPaint.setAntiAlias(true);
			
			String title = unit.file.getName()+"("+unit.order+")";
			canvas.drawText(title, viewWidth*0.1f,
					viewHeight*0.94f, sTextPaint);
		} catch (Exception e) {
			// Drawing failures are logged rather than thrown; when no entry was set, the adapter
			// count and the view tag are logged too.
			Logger.error("---", "onDraw ", e);
			if (this.unit == null) {
				Logger.debug(new Object[]{"---", " UNIT = NULL "+sCounter.getCount() +"  " + this.getTag()});
			}
		}
	}
}
