/*
 * Turns a JSON object's "label" and "href" into an underlined IconTextView with its own colour
 * list. The href is only stored; a caller reads it through getHref. Click handling goes through
 * bindClick to the inner label.
 */
package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.uppay.util.DrawableUtil;

import org.json.JSONObject;

public final class LinkItem extends LinearLayout
{
	private String href = null;
	private IconTextView content = null;

	public static final LinkItem create(Context context, JSONObject jObject, Drawable icon)
	{
		// A null object yields a null item, so callers must check the result before adding it to a
		// layout.
		if (jObject == null)
			return null;

		String value = JsonUtils.getString(jObject, "label");
		String href = JsonUtils.getString(jObject, "href");

		return new LinkItem(context, value, href, icon);
	}

	public final String getHref()
	{
		return this.href;
	}

	public final void bindClick(View.OnClickListener listener)
	{
		// The listener lands on the inner label, because IconTextView forwards setOnClickListener
		// there.
		if (this.content != null)
			this.content.setOnClickListener(listener);
	}

	private LinkItem(Context context, String content, String href, Drawable icon)
	{
		super(context);

		this.setOrientation(LinearLayout.HORIZONTAL);
		this.href = href;
		this.content = IconTextView.create(context, icon);
		// Wrapping the label in <u> makes setHtml render it underlined; the label is inserted
		// as-is, so any markup inside it is parsed too.
		this.content.setHtml(String.format("<u>%s</u>", new Object[] {
				content
		}));
		// This replaces the state list that IconTextView.create applied.
		ColorStateList colorList = DrawableUtil.createColorStateList(new int[] { -13601621, -15909519 });
		this.content.setTextColorList(colorList);
		this.addView(this.content);
	}
}
