/*
 * Pairs one inflated row with its holder through the row's tag, so an adapter's getView gets a
 * holder for new and recycled rows alike and looks each child up only once.
 */
package com.tordarex.home.ui.widget.xlistview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Row holder for list adapters: inflates the row layout once, keeps itself in the row's tag and
 * caches the child views looked up in it.
 */
public class CommonViewHolder {
	public View convertView;
	private final SparseArray<View> views = new SparseArray<View>();

	private CommonViewHolder(Context context, int layoutId) {
		// Inflated without a parent, so the layout params of the row's root in the XML are not
		// applied.
		convertView = LayoutInflater.from(context).inflate(layoutId, null);
		convertView.setTag(this);
	}

	/**
	 * The holder of a recycled row, or a new one (with a newly inflated row) when there is none.
	 */
	public static CommonViewHolder getCommonViewHolder(View convertView, Context context, int layoutId) {
		if (convertView == null) {
			return new CommonViewHolder(context, layoutId);
		}
		// convertView must be a row built here with the same layout; its tag is cast without a
		// check.
		return (CommonViewHolder) convertView.getTag();
	}

	public <T extends View> T getView(int id, Class<T> clazz) {
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		// Throws ClassCastException if the view is not of the given class.
		return clazz.cast(view);
	}
}
