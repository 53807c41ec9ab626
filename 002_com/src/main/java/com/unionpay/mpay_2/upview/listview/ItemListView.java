/*
 * A vertical LinearLayout that adds every row at once instead of recycling them. It holds the
 * items list, drawables and listener in package-visible fields that ItemAdapter, ItemClickListener
 * and DeleteClickListener read. initAdapter must run before populate, because populate uses the
 * adapter. populate rebuilds all rows whenever the items change.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.utils.UiUtils;

import java.util.List;

public final class ItemListView extends LinearLayout {

	private static final int defaultItemHeight = GlobalConfig.rowHeight;

	Context context = null;

	List items = null;

	private ItemAdapter adapter = null;

	/**
	 * -1 means unset, so populate falls back to the configured row height.
	 */
	private int itemHeight = -1;

	ItemActionListener listener = null;

	Drawable startIcon = null;

	Drawable endIcon = null;

	Drawable background = null;

	public ItemListView(Context context, List items, ItemActionListener listener) {
		super(context);
		this.context = context;
		this.items = items;
		this.listener = listener;

		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Replaces all three drawables, so startIcon and background are null afterwards. It must run
	 * before initAdapter for the rows to pick up the icon.
	 */
	public final void setEndIcon(Drawable icon) {
		startIcon = null;
		endIcon = icon;
		background = null;
	}

	public final void populate() {
		// Every row is recreated, so tags always match current positions after a removal.
		removeAllViews();
		int count = adapter.getCount();
		int height = itemHeight == -1 ? defaultItemHeight : itemHeight;
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, height);
		for (int i = 0; i < count; i++) {
			// A null convertView forces a fresh ItemRowView for each position.
			View childView = adapter.getView(i, null, null);
			childView.setOnClickListener(new ItemClickListener(this));
			this.addView(childView, lp);
			
			Drawable defaultDrawable = null;
			Drawable pressedDrawable = null;
			// A single row gets the same background pair as the panel header. With several rows,
			// the first, last and middle rows get rounded drawables with different second
			// arguments. For example, a count of 3 takes each branch once.
			if(count == 1){
				defaultDrawable = UiUtils.createBackgroundDrawable(true);
				pressedDrawable = UiUtils.createBackgroundDrawable(false);
			}
			else{
				if(i == 0){
					defaultDrawable = UiUtils.createRoundedDrawable(0xfff3f9fd, 3);
					pressedDrawable = UiUtils.createRoundedDrawable(0xff3f9fdf, 3);
				}
				else if(i == count-1){
					defaultDrawable = UiUtils.createRoundedDrawable(0xfff3f9fd, 12);
					pressedDrawable = UiUtils.createRoundedDrawable(0xff3f9fdf, 12);
				}
				else{
					defaultDrawable = UiUtils.createRoundedDrawable(0xfff3f9fd, 0);
					pressedDrawable = UiUtils.createRoundedDrawable(0xff3f9fdf, 0);
				}
			}
			
			childView.setBackgroundDrawable(UiUtils.createStateDrawable(defaultDrawable, pressedDrawable));
		}
	}

	public final void initAdapter() {
		if (adapter == null) {
			adapter = new ItemAdapter(this);
		}
		populate();
	}
}
