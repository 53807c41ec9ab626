/*
 * Builds a white, rounded panel for choosing a card: a title row, which may be empty, and below it
 * a CardListView. Every line of that list uses a state-list drawable from activatedStateIds as its
 * icon. The items are passed straight to CardListView, so they must be Strings. onDraw outlines
 * the panel with rounded corners, inset from its edges.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;

import java.util.List;

public final class CardSelectView extends RelativeLayout {

	/**
	 * Constructor
	 * @param ctx context
	 * @param firstLine 第一行标题，可以为null
	 * @param items 其余行的文字显示列表
	 */
	public CardSelectView(Context ctx, String firstLine,
			List items) {
		super(ctx);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Replaced by the rounded ShapeDrawable set a few lines below, so only that drawable stays
		// as the background.
		setBackgroundColor(Color.WHITE);
		
		float radii[] = UiResources.rounded_all;
		RoundRectShape rr = new RoundRectShape(radii, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setStrokeWidth(3);
		drawable.getPaint().setColor(Color.WHITE);
		drawable.getPaint().setStyle(Paint.Style.FILL);
		// Because a background is set, the framework calls onDraw for this ViewGroup, and the
		// outline drawing depends on that.
		setBackgroundDrawable(drawable);
		
		//
		// Create first line in select card view.
		//
		RelativeLayout titleRLayout = new RelativeLayout(ctx);
		LayoutParams titleLP = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		titleLP.topMargin = ScreenAdapter.scaleHeight(UiResources.MARGIN_LARGE);
		titleLP.bottomMargin = ScreenAdapter.scaleHeight(UiResources.MARGIN_LARGE);
		titleRLayout.setLayoutParams(titleLP);
		// Id 10044 is what the list's BELOW rule refers to.
		titleRLayout.setId(10044);
		addView(titleRLayout);

		// With a null title the row is still added and keeps its margins, so the list always sits
		// below that space.
		if (firstLine != null) {
			TextView titleTextView = new TextView(ctx);
			SpannableString spannableString = new SpannableString(firstLine);
			StyleSpan what = new StyleSpan(3);
			// The span covers the whole title, from 0 to its length, and is inclusive at both
			// ends.
			spannableString.setSpan(what, 0, firstLine.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			titleTextView.setText(spannableString);
			titleTextView.setTextColor(UiResources.color_pure_blue);
			// The title size is 18 passed through adjustForDensity.
			titleTextView.setTextSize(ScreenAdapter
					.adjustForDensity(18));
			LayoutParams titleView = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			titleView.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			titleView.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			titleView.leftMargin = ScreenAdapter.scaleWidth(10);
			titleRLayout.addView(titleTextView, titleView);
		}

		StateListDrawable stateListDrawable = DrawableUtil
				.createStateListDrawable(ctx, DrawableUtil.activatedStateIds);
		
		// The icon is never null here, so every line shows the state-list image instead of the dot
		// fallback.
		CardListView itemsView = new CardListView(ctx, stateListDrawable, items);
		LayoutParams ll = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Anchors the list under the title row and against the left edge.
		ll.addRule(RelativeLayout.BELOW, titleRLayout.getId());
		ll.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		ll.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		ll.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		addView(itemsView, ll);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		//
		// Draw bounding box
		//
		Paint p = new Paint();
		p = PaintFactory.createPaint();
		p.setColor(UiResources.color_header_separator);
		
		float x0 = 0, x1 = this.getWidth();
		float y0 = 0, y1 = this.getHeight();
		
		x0 += ScreenAdapter.halfGridColumns;
		y0 += ScreenAdapter.halfGridColumns;
		x1 -= ScreenAdapter.halfGridColumns;
		y1 -= ScreenAdapter.halfGridColumns;
		// Uses the same halfGridColumns inset on every side as CardListView, with corner radii of
		// UiResources.rounded scaled on each axis.
		canvas.drawRoundRect(new RectF(x0, y0, x1, y1),
				ScreenAdapter.scaleWidth(UiResources.rounded),
				ScreenAdapter.scaleHeight(UiResources.rounded), 
				p);
	}
	
	/**
	 * The field initialiser gives CardSelectClickListener this view while it is still being
	 * constructed.
	 */
	private View.OnClickListener clickListener = new CardSelectClickListener(this);
}
