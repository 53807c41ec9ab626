/*
 * Shows a label in a horizontal row, optionally preceded by a fixed-size square icon. Every text,
 * colour, size, typeface and click setter acts on the label alone. create is the only way to build
 * one and applies a 16sp text size and a two-colour state list before returning, so later setter
 * calls override those defaults.
 */
package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.uppay.util.DrawableUtil;

public final class IconTextView extends LinearLayout
{
	private Context context = null;
	private TextView label = null;

	public static IconTextView create(Context context, Drawable icon)
	{
		IconTextView view = new IconTextView(context, icon);
		view.applyDefaultTextSize();
		// The list gets two colours; which state each one maps to is decided inside
		// DrawableUtil.createColorStateList.
		ColorStateList colorList = DrawableUtil.createColorStateList(new int[] { -16758391, -65536 });
		view.setTextColorList(colorList);

		return view;
	}

	private IconTextView(Context context, Drawable icon)
	{
		super(context);

		this.context = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
		// With a null icon no ImageView is added, and the label becomes the only child.
		if (icon != null)
		{
			ImageView iv = new ImageView(this.context);
			iv.setBackgroundDrawable(icon);
			// The icon is forced to an iconSize square whatever the drawable's own size.
			int size = GlobalConfig.iconSize;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.gravity = 16;
			this.addView(iv, params);
		}

		this.label = new TextView(this.context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		params.gravity = 16;
		// The margin only separates the label from the icon, so it is skipped when there is no
		// icon.
		if (icon != null)
			params.leftMargin = GlobalConfig.textMargin;
		this.addView(this.label, params);
	}

	public final void setHtml(String html)
	{
		// Html.fromHtml turns markup such as <u> into styled spans before the text reaches the
		// label.
		CharSequence text = Html.fromHtml(html);
		this.setLabelText(text);
	}

	public final void setLabelText(CharSequence text)
	{
		if (this.label != null)
			this.label.setText(text);
	}

	public final void applyDefaultTextSize()
	{
		if (this.label != null)
			this.label.setTextSize(16.0F);
	}

	public final void setDefaultTextColor()
	{
		// A single colour replaces the state list set in create, so every state shows this one
		// colour.
		if (this.label != null)
			this.label.setTextColor(-16758391);
	}

	public final void setTextColorList(ColorStateList colors)
	{
		if (this.label != null)
			this.label.setTextColor(colors);
	}

	// Clicks go to the label only, not to the whole row
	@Override
	public final void setOnClickListener(View.OnClickListener listener)
	{
		if (this.label != null)
			this.label.setOnClickListener(listener);
	}

	public final void setBoldTypeface(Typeface typeface)
	{
		// Style 2 is Typeface.ITALIC, applied on top of the given typeface.
		if (this.label != null)
			this.label.setTypeface(typeface, 2);
	}
}
