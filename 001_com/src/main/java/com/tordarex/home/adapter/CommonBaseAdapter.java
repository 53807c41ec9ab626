/*
 * Holds the item list and context for subclass rows; count, items and ids all come from that list,
 * with the position as id.
 */
package com.tordarex.home.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items, which may be null (then the list is empty); subclasses bind
 * the rows in getView.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {
	protected List<T> items;
	protected Context mConText;

	public CommonBaseAdapter(List<T> items, Context mConText) {
		this.items = items;
		this.mConText = mConText;
	}

	/**
	 * Only swaps the reference; call notifyDataSetChanged for the list to redraw.
	 */
	public void setItems(List<T> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
