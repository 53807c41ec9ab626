/*
 * Shows the CVN hint image that CardInputView passes in. The image sits in a full-screen, dimmed,
 * focusable popup over the card form. The popup closes through PopupTouchListener, and
 * PopupDismissListener then restores the hint icon's background.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.unionpay.uppay.util.DeviceInfo;

final class HintIconClickListener implements android.view.View.OnClickListener
{
	final CardInputView cardForm;
	
	final Drawable image;
	
	HintIconClickListener(CardInputView cardForm, Drawable image)
	{
		super();
		this.cardForm = cardForm;
		this.image = image;
	}
	
	@SuppressWarnings("deprecation")
	public void onClick(View parentView)
	{
		// Dimmed full-screen overlay showing the hint image
		Context ctx = this.cardForm.getContext();
		RelativeLayout layout = new RelativeLayout(ctx);
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// ARGB value with alpha 0xB0, a mostly opaque black backdrop that dims the form behind the
		// image.
		layout.setBackgroundColor(0xB0000000);
				
		RelativeLayout panel = new RelativeLayout(ctx);
		LayoutParams panelLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 equals RelativeLayout.TRUE, so the panel is centered in the overlay.
		panelLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		layout.addView(panel, panelLayout);
		
		// Content
		ImageView content = new ImageView(ctx);
		content.setBackgroundDrawable(this.image);
		// The image size is fixed in dips and converted to pixels; the 10-pixel margins are not
		// density-adjusted.
		LayoutParams contentLayout = new LayoutParams(DeviceInfo.dip2px(ctx, 440.0F), DeviceInfo.dip2px(ctx, 184.0F));
		contentLayout.setMargins(10, 10, 10, 10);
		contentLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		panel.addView(content, contentLayout);
		
		int w = ViewGroup.LayoutParams.FILL_PARENT;
		int h = ViewGroup.LayoutParams.FILL_PARENT;
		// Passing true makes the popup focusable, so it takes key and touch input while it is
		// shown.
		final PopupWindow popWin = new PopupWindow(layout, w, h, true);
		popWin.setOutsideTouchable(true);
		// The interceptor sees touches delivered to the popup and closes it when the finger lifts.
		popWin.setTouchInterceptor(new PopupTouchListener(this.cardForm, popWin));		
		
		popWin.setOnDismissListener(new PopupDismissListener(this.cardForm));
		// PopupWindow needs a non-null background to handle outside touches and the back key, so
		// an empty drawable is set.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		// The card form only provides the window token; Gravity.CENTER with zero offsets centers
		// the popup on screen.
		popWin.showAtLocation(this.cardForm, Gravity.CENTER, 0, 0);
		popWin.update();
		
	}
}
