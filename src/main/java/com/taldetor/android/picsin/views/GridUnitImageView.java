/*
 * Draws one grid cell: the entry's first bitmap stretched to the view inset by one pixel and,
 * while the shared badge flag is on, a selected or normal badge in the top-right area, chosen by
 * bit 0 of the entry's decode state. The frame and badge bitmaps are static, decoded once by
 * whichever constructor runs first and shared by every instance. setUnit must be called before the
 * first draw, since onDraw reads the entry without a null check.
 */
package com.taldetor.android.picsin.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import garteto.filecache.CacheEntry;

public class GridUnitImageView extends View {
	private static Bitmap sFrameBitmap;
	public static boolean sShowBadge = false;
	private CacheEntry unit;
	private RectF drawRect = new RectF();
	private static Bitmap sBadgeSelected;
	private static Bitmap sBadgeNormal;	


	
	public GridUnitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The null check on the frame bitmap alone guards all three decodes, so the three statics
		// are set together.
		if (sFrameBitmap == null){
			sFrameBitmap = BitmapFactory.decodeResource(context.getResources(),
					2130837666);
			sBadgeSelected = BitmapFactory.decodeResource(context.getResources(),
					2130837521);
			sBadgeNormal = BitmapFactory.decodeResource(context.getResources(),
					2130837520);
		}
	}

	public GridUnitImageView(Context context) {
		super(context);
		if (sFrameBitmap == null){
			sFrameBitmap = BitmapFactory.decodeResource(context.getResources(),
				2130837666);
			sBadgeSelected = BitmapFactory.decodeResource(context.getResources(),
					2130837521);
			sBadgeNormal = BitmapFactory.decodeResource(context.getResources(),
					2130837520);
		}
	}

	public final void setUnit(CacheEntry unit) {
		this.unit = unit;
	}

	public final void release() {
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (!unit.bitmaps[0].isRecycled()) {
			int w = getWidth();
			int h = getHeight();
			drawRect.left = 1;
			drawRect.right = w - 1;
			drawRect.top = 1;
			drawRect.bottom = h - 1;
			canvas.drawBitmap(unit.bitmaps[0], null,
					drawRect,
					null);
			if (GridUnitImageView.sShowBadge) {
				if ((unit.decodeState & 1) != 0)
				{
					// The badge covers 70 to 90 percent of the width and 10 to 30 percent of the
					// height; on a 200x200 cell that is left 140, right 180, top 20, bottom 60.
					drawRect.left = w*0.7f;
					drawRect.right = w*0.9f;
					drawRect.top = h*0.1f;
					drawRect.bottom = h*0.3f;
					canvas.drawBitmap(sBadgeSelected,
							null, 
							drawRect, 
							null);
				} else
				{
					drawRect.left = w*0.7f;
					drawRect.right = w*0.9f;
					drawRect.top = h*0.1f;
					drawRect.bottom = h*0.3f;
					canvas.drawBitmap(sBadgeNormal,
							null, 
							drawRect,
							null);
				}
				
			}
		}
	}
}
