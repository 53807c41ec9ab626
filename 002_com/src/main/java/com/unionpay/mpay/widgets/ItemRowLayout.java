/*
 * Builds a fixed-height row with a solid background color, white text pinned to the right edge and
 * an icon pinned to the left edge, both vertically centered. Row height, margins and icon size are
 * taken from GlobalConfig, and the icon drawable is loaded through ResourceManager. The row's own
 * layout params use the full parent width and GlobalConfig.rowHeight.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.resource.ResourceManager;

/**
 * 可点击的信息项行布局
 */
public final class ItemRowLayout extends RelativeLayout {
  private Context context = null;
  private TextView labelView = null;
  private int rowHeight = 0;

  /**
   * 构造器
   * @param context Context
   * @param item 信息项
   */
  public ItemRowLayout(final Context context, final String item) {
    super(context);

    this.context = context;
    this.rowHeight = GlobalConfig.rowHeight;
    this.setLayoutParams(
        new RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, this.rowHeight));
    this.setBackgroundColor(0xff187fbd);

    // The text view spans the full row height and sits against the right edge, inset by
    // defaultMargin; gravity centers its text vertically within that height.
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            this.rowHeight);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
        RelativeLayout.TRUE);
    layoutParams.rightMargin = GlobalConfig.defaultMargin;

    TextView label = new TextView(this.context);
    label.setTextSize(20);
    label.setTextColor(Color.WHITE);
    label.setText(item);
    label.setGravity(Gravity.CENTER_VERTICAL);

    this.addView(label, layoutParams);

    // 添加左侧图标
    int iconHeight = GlobalConfig.iconLeftMargin;
    // A fresh params object is created because the label's params were already handed to addView;
    // reusing it would change the label's layout.
    layoutParams = new RelativeLayout.LayoutParams(
        GlobalConfig.iconWidth, GlobalConfig.iconHeight);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
        RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    layoutParams.leftMargin = iconHeight;

    Drawable right = ResourceManager.getInstance(this.context)
        .getDrawable(1034);
    ImageView rightIcon = new ImageView(this.context);
    // The drawable is set as background, so it is stretched to fill the iconWidth by iconHeight
    // box.
    rightIcon.setBackgroundDrawable(right);
    this.addView(rightIcon, layoutParams);
  }
}
