/*
 * A single row with a one-line title on the left. When either icon is given, it adds a
 * right-aligned horizontal group: the optional start icon, followed by the optional end icon that
 * serves as the delete button. The title is placed left of that group, so long text is shortened
 * in the middle rather than running under the icons. setDeleteListener and setDeleteTag do nothing
 * when no end icon was passed.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.GlobalConfig;

public final class ItemRowView extends RelativeLayout {

	private Context context = null;

	private TextView titleView = null;

	private ImageView deleteButton = null;

	public ItemRowView(Context context, Drawable background,
			Drawable endIcon, Drawable startIcon) {
		super(context);
		this.context = context;

		if (background != null) {
			setBackgroundDrawable(background);
		}

		int padding = GlobalConfig.padding;
		setPadding(padding, padding, padding, padding);

		LinearLayout deleteLayout = null;

		if (endIcon != null || startIcon != null) {
			deleteLayout = new LinearLayout(context);
			deleteLayout.setGravity(Gravity.CENTER_VERTICAL);
			deleteLayout.setOrientation(LinearLayout.HORIZONTAL);
			// RelativeLayout rules refer to views by id, and the hash code supplies one so the
			// title can be placed LEFT_OF this group.
			deleteLayout.setId(deleteLayout.hashCode());

			if (startIcon != null) {
				ImageView startImageView = new ImageView(context);
				startImageView.setId(startImageView.hashCode());
				startImageView.setBackgroundDrawable(startIcon);
				deleteLayout.addView(startImageView);
			}

			if (endIcon != null) {
				deleteButton = new ImageView(this.context);
				deleteButton.setBackgroundDrawable(endIcon);
				int iconSize = GlobalConfig.SMALL_ICON_SIZE;
				LinearLayout.LayoutParams deleteLp = new LinearLayout.LayoutParams(
						iconSize, iconSize);
				deleteLp.leftMargin = GlobalConfig.margin;
				deleteLayout.addView(deleteButton, deleteLp);
			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, GlobalConfig.rowHeight);
			// -1 is RelativeLayout.TRUE, which turns the rule on.
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			lp.rightMargin = GlobalConfig.padding;
			addView(deleteLayout,lp);
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, GlobalConfig.rowHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		// Without icons, the title is only aligned left and can use the full width.
		if (deleteLayout != null) {
			lp.addRule(RelativeLayout.LEFT_OF, deleteLayout.getId());
		}
		lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		lp.leftMargin = lp.rightMargin = GlobalConfig.margin;

		titleView = new TextView(context);
		titleView.setTextSize(20);
		titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setSingleLine();

		addView(titleView, lp);
	}

	public final void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public final void setDeleteListener(OnClickListener listener) {
		if (deleteButton != null) {
			deleteButton.setOnClickListener(listener);
		}
	}

	public final void setDeleteTag(int tag) {
		if (deleteButton != null) {
			deleteButton.setTag(tag);
		}
	}
}
