/*
 * Builds a vertical list of text lines inside a RelativeLayout that fills its parent. Each line is
 * prefixed by the given icon or, when the icon is null, by a dot label. A null or empty list
 * returns before anything is added or any layout params are set. The bordered flag controls both
 * the white rounded background and the outline drawn in onDraw. A spacer layout is anchored below
 * the items column through layoutId.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;

import java.util.List;

public final class CardListView extends RelativeLayout {

	private Drawable icon = null;
	/**
	 * Each element is cast to String when its line is built.
	 */
	private List items = null;

	private boolean bordered = false;

	/**
	 * Lets the bottom spacer anchor itself BELOW the items column.
	 */
	private final int layoutId = 10000;

	public CardListView(Context ctx, Drawable icon, List items) {
		super(ctx);
		this.icon = icon;
		this.items = items;
		// Must be set before buildItems, which reads it once to decide on the rounded background.
		this.bordered = false;

		buildItems(ctx);
	}

	private void buildItems(Context ctx) {
		// Returns before setLayoutParams is called, so an empty list leaves whatever layout params
		// the parent gives.
		if (items == null || items.size() == 0) {
			return;
		}
		//
		// Build layout
		//
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		this.setLayoutParams(lp);
		
		// Setting a background also makes the framework call onDraw for this ViewGroup, which is
		// what the bordered outline relies on.
		if (bordered == true) {
			float radii[] = UiResources.rounded_all;
			RoundRectShape rr = new RoundRectShape(radii, null, null);
			ShapeDrawable drawable = new ShapeDrawable(rr);
			drawable.getPaint().setStrokeWidth(3);
			drawable.getPaint().setColor(Color.WHITE);
			drawable.getPaint().setStyle(Paint.Style.FILL);
			this.setBackgroundDrawable(drawable);
		}
		
		LinearLayout itemsLayout = new LinearLayout(ctx);
		LayoutParams pp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemsLayout.setLayoutParams(pp);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		itemsLayout.setId(layoutId);
		addView(itemsLayout);
		//
		// Create one line per item:
		// <icon or dot> <item text>
		//
		int count = items.size();
		for (int i = 0; i < count; i++) {
			LinearLayout line = new LinearLayout(ctx);
			line.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// Centres the marker vertically against the item text.
			glp.gravity = Gravity.CENTER_VERTICAL;
			if (icon != null) {
				ImageView image = new ImageView(ctx);
				image.setBackgroundDrawable(icon);
				line.addView(image, glp);
			} else {
				// Used only when no icon was given: a dot at the smaller font size takes the
				// marker's place.
				LabelView dot = new LabelView(ctx, UiResources.str_separator_dot);
				dot.resetText();
				dot.setTextSize(UiResources.FONT_SIZE_SMALLER);
				line.addView(dot, glp);
			}

			// A non-String element throws ClassCastException here.
			LabelView item = new LabelView(ctx, (String) items.get(i));
			item.resetText();
			item.setTextSize(UiResources.FONT_SIZE_SMALLER);
			LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			flp.gravity = Gravity.CENTER_VERTICAL;
			// Leaves a small scaled gap between the marker and the text.
			flp.leftMargin = ScreenAdapter.scaleWidth(2);
			line.addView(item, flp);

			glp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			// Indents each line by 10 scaled units within the column.
			glp.leftMargin = ScreenAdapter.scaleWidth(10);
			itemsLayout.addView(line, glp);
		}

		LinearLayout bottom = new LinearLayout(ctx);
		LayoutParams bl = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Puts the spacer under the items column, with a large scaled top margin.
		bl.addRule(RelativeLayout.BELOW, layoutId);
		bl.topMargin = ScreenAdapter.scaleHeight(UiResources.MARGIN_LARGE);
		bottom.setLayoutParams(bl);
		bottom.setOrientation(LinearLayout.VERTICAL);
		addView(bottom);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// When not bordered, only the default drawing is done.
		if (!bordered) {
			return;
		}

		//
		// Draw bounding box
		//
		Paint p = new Paint();
		p = PaintFactory.createPaint();
		p.setColor(UiResources.color_header_separator);
		
		float x0 = 0, x1 = this.getWidth();
		float y0 = 0, y1 = this.getHeight();
		
		// Insets every edge by halfGridColumns. For example, a 200×100 view with an inset of 2
		// gives the rectangle (2, 2, 198, 98).
		x0 += ScreenAdapter.halfGridColumns;
		y0 += ScreenAdapter.halfGridColumns;
		x1 -= ScreenAdapter.halfGridColumns;
		y1 -= ScreenAdapter.halfGridColumns;
		// Corner radius is a fixed 15 scaled units, unlike CardSelectView, which uses
		// UiResources.rounded.
		canvas.drawRoundRect(new RectF(x0, y0, x1, y1),
				ScreenAdapter.scaleWidth(15),
				ScreenAdapter.scaleHeight(15), 
				p);
	}
}
