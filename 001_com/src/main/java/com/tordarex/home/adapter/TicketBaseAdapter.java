/*
 * Keeps the context and the row list for subclasses; getCount reads 0 until setData, and ids are
 * positions.
 */
package com.tordarex.home.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter whose rows come from the list given to setData (empty until then); subclasses
 * bind the rows in getView. MyOrderBaseAdapter and BusinessRecordBaseAdapter have the same shape.
 */
public abstract class TicketBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected ArrayList<T> list;

	public TicketBaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps a reference to the caller's list without notifyDataSetChanged, so callers refresh the
	 * view themselves.
	 */
	public void setData(ArrayList<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		// Valid only for positions below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
