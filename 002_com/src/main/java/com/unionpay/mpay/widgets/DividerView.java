/*
 * Draws one straight line across the view: horizontal through the vertical middle for orientation
 * 0, or vertical through the horizontal middle for orientation 1. Any other orientation draws
 * nothing.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class DividerView extends View {
	private int orientation;
	private Paint paint;

	public DividerView(Context context, int color, int orientation) {
		super(context);
		paint = new Paint();
		paint.setStyle(android.graphics.Paint.Style.STROKE);
		paint.setStrokeWidth(4F);
		paint.setColor(color);
		paint.setPathEffect(null);
		this.orientation = orientation;
	}

	/**
	 * Defaults to the horizontal orientation, 0.
	 */
	public DividerView(Context context, int color) {
		this(context, color, 0);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (orientation == 0) {
			// Half the height by shifting, e.g. a height of 9 puts the line at y = 4.
			int i = getHeight() >> 1;
			canvas.drawLine(0F, i, getWidth(), i, paint);
		} else if (1 == orientation) {
			int j = getWidth() >> 1;
			canvas.drawLine(j, 0F, j, getHeight(), paint);
		}
	}
}
