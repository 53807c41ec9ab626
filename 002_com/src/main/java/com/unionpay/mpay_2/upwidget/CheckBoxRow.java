/*
 * Builds a horizontal row whose first child is a checkbox that starts checked. The checkbox
 * carries the given text and uses a drawable from the resource manager as its button. Icon-text
 * views and links added later are placed to its right, each vertically centred with a small left
 * gap. Callers read the tick through isChecked and can force it back on with check.
 */
package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.resource.ResourceManager;

public final class CheckBoxRow extends LinearLayout
{
	private Context context = null;
	private CheckBox checkBox = null;
	ResourceManager resources = null;

	public static CheckBoxRow create(Context context, String content)
	{
		return new CheckBoxRow(context, content);
	}

	private CheckBoxRow(Context context, String content)
	{
		super(context);

		this.context = context;
		this.resources = ResourceManager.getInstance(this.context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.checkBox = new CheckBox(this.context);
		this.checkBox.setChecked(true);
		// Only the left padding grows by paddingSmall, so the text sits further from the custom
		// button drawable; the other three sides keep the platform values.
		this.checkBox.setPadding(this.checkBox.getPaddingLeft() + GlobalConfig.paddingSmall, this.checkBox.getPaddingTop(), this.checkBox.getPaddingRight(), this.checkBox.getPaddingBottom());
		this.checkBox.setText(content);
		this.checkBox.setButtonDrawable(this.resources.getDrawable(2004, GlobalConfig.checkIconSize, GlobalConfig.checkIconSize));
		this.checkBox.setTextSize(16.0F);
		// -2 is WRAP_CONTENT, used here for both width and height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		this.addView(this.checkBox, params);
	}

	public final void addIconText(IconTextView tv)
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		// 16 is Gravity.CENTER_VERTICAL, which lines the added view up with the checkbox.
		params.gravity = 16;
		params.leftMargin = GlobalConfig.paddingSmall;
		this.addView(tv, params);
	}

	public final void addLink(LinkItem link)
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		params.gravity = 16;
		params.leftMargin = GlobalConfig.paddingSmall;
		this.addView(link, params);
	}

	public final boolean isChecked()
	{
		// The checkbox is created in the constructor and never reassigned, so a constructed row
		// never takes the false branch.
		return this.checkBox != null ? this.checkBox.isChecked() : false;
	}

	public final void check()
	{
		// This only sets the tick; no method here clears it.
		if (this.checkBox != null)
			this.checkBox.setChecked(true);
	}
}
