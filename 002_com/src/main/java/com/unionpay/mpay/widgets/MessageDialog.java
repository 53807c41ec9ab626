/*
 * Builds and shows a modal dialog in one of three forms: a progress view with icon, message and
 * spinner, a confirm view with one button, or a choice view with two buttons. Every show method
 * first calls buildLayout, which dismisses any current dialog and creates a fresh
 * back-key-blocking one. The show method then fills the returned root layout and shows the dialog
 * unless the activity is finishing. Button listeners are read when the buttons are built, so
 * setButtonListeners must come before the show call to take effect. The context is cast to
 * Activity, so it must be one.
 */
package com.unionpay.mpay.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.resource.ResourceManager;
import com.unionpay.uppay.model.DimenConfig;

public final class MessageDialog {
	private Context context;
	private TextView firstButton;
	private View.OnClickListener firstListener;
	private TextView secondButton;
	private View.OnClickListener secondListener;
	/**
	 * Screen width minus four paddings, e.g. 720 - 4 * 20 = 640; every dialog's content root uses
	 * this width.
	 */
	private int dialogWidth;
	private ResourceManager resourceManager;
	private Dialog dialog;
	private Drawable iconDrawable;
	/**
	 * Attached to each newly built dialog, so it fires whenever any of them is dismissed,
	 * including when buildLayout replaces one.
	 */
	private DialogInterface.OnDismissListener dismissListener;

	public MessageDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
		firstButton = null;
		firstListener = null;
		secondButton = null;
		secondListener = null;
		dialogWidth = 0;
		resourceManager = null;
		dialog = null;
		iconDrawable = null;
		dismissListener = null;
		this.context = context;
		dismissListener = onDismissListener;
		resourceManager = ResourceManager.getInstance(context);
		int i = DimenConfig.screenWidth - 4 * GlobalConfig.padding;
		dialogWidth = i;
		// The icon is requested once, passing half the dialog width, and reused by every progress
		// dialog.
		Drawable drawable = resourceManager.getDrawable(1033, i / 2, -1);
		iconDrawable = drawable;
	}

	/**
	 * The listeners are only stored; buttons already on screen keep the listeners they were built
	 * with.
	 */
	public final void setButtonListeners(View.OnClickListener onClickListener,
			View.OnClickListener onClickListener1) {
		firstListener = onClickListener;
		secondListener = onClickListener1;
	}

	/**
	 * Has no buttons, and the back key and outside touches are blocked, so the user cannot close
	 * it.
	 */
	public final void showProgress(String msg) {
		RelativeLayout relativelayout = buildLayout(context);
		LinearLayout linearlayout = new LinearLayout(context);
		linearlayout.setOrientation(1);
		linearlayout.setGravity(17);
		int j = GlobalConfig.margin;
		// The icon width is the dialog width minus the margin on both sides, e.g. 640 - 2 * 16 =
		// 608.
		int k = dialogWidth - (j << 1);
		ImageView imageview = new ImageView(context);
		imageview.setImageDrawable(iconDrawable);
		android.widget.LinearLayout.LayoutParams layoutparams0 = new android.widget.LinearLayout.LayoutParams(
				k, -2);
		layoutparams0.topMargin = j << 1;
		linearlayout.addView(imageview, layoutparams0);
		TextView textview = new TextView(context);
		textview.setTextSize(18F);
		textview.setTextColor(-13421773);
		textview.setText(msg);
		textview.setGravity(16);
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
				-2, -2);
		layoutparams.topMargin = j;
		linearlayout.addView(textview, layoutparams);
		LinearLayout linearlayout1 = new LinearLayout(context);
		linearlayout1.setOrientation(0);
		linearlayout1.setGravity(17);
		int i1 = GlobalConfig.progressSize;
		android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(
				i1, i1);
		layoutparams1.bottomMargin = j;
		layoutparams1.topMargin = j;
		ProgressBar progressbar = new ProgressBar(context);
		linearlayout.addView(progressbar, layoutparams1);
		android.widget.RelativeLayout.LayoutParams layoutparams2 = new android.widget.RelativeLayout.LayoutParams(
				-1, -2);
		// 10 is ALIGN_PARENT_TOP and 14 is CENTER_HORIZONTAL.
		layoutparams2.addRule(10, -1);
		layoutparams2.addRule(14, -1);
		relativelayout.addView(linearlayout, layoutparams2);
		// dialog is non-null right after buildLayout. Nothing is shown for an activity that is
		// already finishing, and the dialog then stays built but hidden.
		if (dialog != null && !dialog.isShowing() && !isActivityFinishing())
			dialog.show();
	}

	public final void showConfirm(String title, String msg, String button) {
		RelativeLayout relativelayout = buildLayout(context);
		int i = GlobalConfig.padding;
		LinearLayout linearlayout = new LinearLayout(context);
		linearlayout.setOrientation(1);
		linearlayout.setGravity(1);
		android.widget.LinearLayout.LayoutParams layoutparams0 = new android.widget.LinearLayout.LayoutParams(
				-1, -2);
		relativelayout.addView(linearlayout, layoutparams0);
		// The title row is added only for a non-empty title; otherwise the message is the first
		// row.
		if (title != null && title.length() != 0) {
			TextView textview0 = new TextView(context);
			textview0.setTextSize(20F);
			textview0.setTextColor(-16758391);
			textview0.setText(title);
			textview0.setGravity(17);
			textview0.setPadding(i, i << 1, i, i);
			linearlayout.addView(textview0, new android.widget.LinearLayout.LayoutParams(
					-1, -2));
		}
		TextView textview = new TextView(context);
		textview.setTextSize(18F);
		textview.setTextColor(-13421773);
		textview.setText(msg);
		textview.setPadding(i, i, i, 0);
		textview.setGravity(17);
		linearlayout.addView(textview, new android.widget.LinearLayout.LayoutParams(
				-1, -2));
		// The FrameLayout stacks the horizontal divider over the top of the button row; the
		// divider is added second so it draws above the buttons.
		FrameLayout framelayout = new FrameLayout(context);
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
				-1, -2);
		layoutparams.topMargin = GlobalConfig.padding << 1;
		linearlayout.addView(framelayout, layoutparams);
		LinearLayout linearlayout1 = new LinearLayout(context);
		framelayout
				.addView(
						linearlayout1,
						new android.widget.LinearLayout.LayoutParams(
								-1, -2));
		linearlayout1.setOrientation(0);
		linearlayout1.setGravity(17);
		firstButton = new TextView(context);
		firstButton.setText(button);
		firstButton.setTextSize(18F);
		firstButton.setTextColor(-1);
		firstButton.setGravity(17);
		// The button spans the full width at the configured button height.
		int j = DimenConfig.buttonHeight;
		android.graphics.drawable.Drawable drawable = resourceManager
				.getDrawable(2005);
		firstButton.setBackgroundDrawable(drawable);
		if (firstListener != null)
			firstButton.setOnClickListener(firstListener);
		android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(
				-1, j);
		linearlayout1.addView(firstButton, layoutparams1);
		// Color -1 is opaque white, and the two-argument constructor draws a horizontal line.
		DividerView dividerview = new DividerView(context, -1);
		android.widget.FrameLayout.LayoutParams layoutparams2 = new android.widget.FrameLayout.LayoutParams(
				-1, GlobalConfig.dividerSize);
		framelayout.addView(dividerview, layoutparams2);
		if (dialog != null && !dialog.isShowing() && !isActivityFinishing())
			dialog.show();
	}

	public final void showTwoButtons(String title, String msg, String button1,
			String button2) {
		RelativeLayout relativelayout = buildLayout(context);
		int i = GlobalConfig.padding;
		LinearLayout linearlayout = new LinearLayout(context);
		linearlayout.setOrientation(1);
		linearlayout.setGravity(1);
		android.widget.LinearLayout.LayoutParams layoutparams0 = new android.widget.LinearLayout.LayoutParams(
				-1, -2);
		relativelayout.addView(linearlayout, layoutparams0);
		if (title != null && title.length() != 0) {
			TextView textview0 = new TextView(context);
			textview0.setTextSize(20F);
			textview0.setTextColor(-16758391);
			textview0.setText(title);
			textview0.setGravity(17);
			textview0.setPadding(i, i << 1, i, i);
			linearlayout.addView(textview0, new android.widget.LinearLayout.LayoutParams(
					-1, -2));
		}
		TextView textview = new TextView(context);
		textview.setTextSize(18F);
		textview.setTextColor(-13421773);
		textview.setText(msg);
		textview.setPadding(i, i, i, 0);
		textview.setGravity(17);
		linearlayout.addView(textview, new android.widget.LinearLayout.LayoutParams(
				-1, -2));
		FrameLayout framelayout = new FrameLayout(context);
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
				-1, -2);
		layoutparams.topMargin = GlobalConfig.padding << 1;
		linearlayout.addView(framelayout, layoutparams);
		LinearLayout linearlayout1 = new LinearLayout(context);
		framelayout
				.addView(
						linearlayout1,
						new android.widget.LinearLayout.LayoutParams(
								-1, -2));
		linearlayout1.setOrientation(0);
		linearlayout1.setGravity(17);
		// Each button takes half of the width left beside the vertical divider
		int i1 = dialogWidth - GlobalConfig.dividerSize >> 1;
		firstButton = new TextView(context);
		firstButton.setText(button1);
		firstButton.setTextSize(18F);
		firstButton.setTextColor(-1);
		firstButton.setGravity(17);
		int l = DimenConfig.buttonHeight;
		android.graphics.drawable.Drawable drawable = resourceManager
				.getDrawable(2001);
		firstButton.setBackgroundDrawable(drawable);
		if (firstListener != null)
			firstButton.setOnClickListener(firstListener);
		android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(
				i1, l);
		linearlayout1.addView(firstButton, layoutparams1);
		// Orientation 1 draws a vertical line between the two buttons, as tall as they are.
		DividerView dividerview = new DividerView(context, -1, 1);
		android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(
				GlobalConfig.dividerSize, l);
		linearlayout1.addView(dividerview, layoutparams2);
		secondButton = new TextView(context);
		secondButton.setText(button2);
		secondButton.setTextSize(18F);
		secondButton.setTextColor(-1);
		secondButton.setGravity(17);
		android.graphics.drawable.Drawable drawable1 = resourceManager
				.getDrawable(2002);
		secondButton.setBackgroundDrawable(drawable1);
		if (secondListener != null)
			secondButton.setOnClickListener(secondListener);
		android.widget.LinearLayout.LayoutParams layoutparams3 = new android.widget.LinearLayout.LayoutParams(
				i1, l);
		linearlayout1.addView(secondButton, layoutparams3);
		// A horizontal line across the top of the button row, as in the confirm dialog.
		DividerView dividerview1 = new DividerView(context, -1);
		android.widget.FrameLayout.LayoutParams layoutparams4 = new android.widget.FrameLayout.LayoutParams(
				-1, GlobalConfig.dividerSize);
		framelayout.addView(dividerview1, layoutparams4);
		if (dialog != null && !dialog.isShowing() && !isActivityFinishing())
			dialog.show();
	}

	public final boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	/**
	 * Hides and reshows the same dialog without the finishing-activity check the show methods
	 * make.
	 */
	public final void refresh() {
		if (dialog != null) {
			dialog.hide();
			dialog.show();
		}
	}

	/**
	 * The reference is cleared only for a showing dialog; one that was built but never shown stays
	 * until buildLayout replaces it.
	 */
	public final void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Throws ClassCastException if the context is not an Activity.
	 */
	private boolean isActivityFinishing() {
		return ((Activity) context).isFinishing();
	}

	private RelativeLayout buildLayout(Context context) {
		// Closing the previous dialog first keeps at most one dialog per MessageDialog on screen;
		// the dismiss listener fires for the old one.
		dismiss();
		dialog = new BackBlockingDialog(this, context);
		dialog.setOnDismissListener(dismissListener);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOwnerActivity((Activity) context);
		// 1 is FEATURE_NO_TITLE; Android requires window features to be requested before
		// setContentView.
		dialog.requestWindowFeature(1);
		android.graphics.drawable.Drawable drawable;
		RelativeLayout relativelayout;
		android.widget.RelativeLayout.LayoutParams layoutparams;
		RelativeLayout relativelayout1;
		android.widget.RelativeLayout.LayoutParams layoutparams1;
		drawable = resourceManager.getDrawable(4004);
		dialog.getWindow().setBackgroundDrawable(drawable);
		relativelayout = new RelativeLayout(this.context);
		drawable = resourceManager.getDrawable(4004);
		dialog.getWindow().setBackgroundDrawable(drawable);
		layoutparams = new android.widget.RelativeLayout.LayoutParams(
				dialogWidth, -2);
		// The root is fixed at dialogWidth and wraps its content's height.
		dialog.setContentView(relativelayout, layoutparams);
		relativelayout1 = new RelativeLayout(this.context);
		layoutparams1 = new android.widget.RelativeLayout.LayoutParams(
				-2, -2);
		// 13 is CENTER_IN_PARENT. The show methods add their content to the outer root that is
		// returned, not to this centered child.
		layoutparams1.addRule(13, -1);
		relativelayout.addView(relativelayout1, layoutparams1);
		return relativelayout;
	}
}
