/*
 * Lays out a title bar with a vertically centred text on the left and an optional image pinned to
 * the right. The background is built by UiUtils from the caller's drawable and a generated one.
 * create sets a 16sp title size, and the text itself is supplied later through setTitle.
 */
package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.utils.UiUtils;

public final class TitleRow extends RelativeLayout
{
	private TextView titleView = null;

	public static TitleRow create(Context context, Drawable background, Drawable borderBg)
	{
		TitleRow row = new TitleRow(context, background, borderBg);
		row.setTitleSize(16.0F);
		return row;
	}

	private TitleRow(Context context, Drawable background, Drawable borderBg)
	{
		super(context);
		this.titleView = new TextView(context);
		this.titleView.setGravity(16);
		// Width wraps the content (-2) while height is fixed at titleHeight; gravity 16 centres
		// the text vertically within that height.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, GlobalConfig.titleHeight);
		lp.leftMargin = GlobalConfig.titleMargin;
		// Rule 15 is CENTER_VERTICAL and rule 9 is ALIGN_PARENT_LEFT; -1 is RelativeLayout.TRUE.
		lp.addRule(15, -1);
		lp.addRule(9, -1);
		this.addView(this.titleView, lp);
		if (borderBg != null)
		{
			ImageView iv = new ImageView(context);
			iv.setBackgroundDrawable(borderBg);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
			params.rightMargin = GlobalConfig.titleMargin;
			params.addRule(15, -1);
			// Rule 11 is ALIGN_PARENT_RIGHT, which places the image at the opposite edge from the
			// title with the same margin.
			params.addRule(11, -1);
			this.addView(iv, params);
		}
		Drawable pressedStateDrawable = UiUtils.createBackgroundDrawable(false);
		// How the given background and the generated drawable combine across view states is
		// decided inside UiUtils.createStateDrawable.
		Drawable stateDrawable = UiUtils.createStateDrawable(background, pressedStateDrawable);
		this.setBackgroundDrawable(stateDrawable);
	}

	public final void setTitle(CharSequence title)
	{
		if (this.titleView != null)
			this.titleView.setText(title);
	}

	public final void setTitleSize(float size)
	{
		if (this.titleView != null)
			this.titleView.setTextSize(size);
	}
}
