/*
 * Adds nothing to TicketBaseAdapter; the constructor only passes the context on.
 */
package com.tordarex.home.adapter;

import android.content.Context;

/**
 * Same list adapter as TicketBaseAdapter: rows from the list given to setData.
 */
public abstract class BusinessRecordBaseAdapter<T> extends TicketBaseAdapter<T> {

	public BusinessRecordBaseAdapter(Context context) {
		super(context);
	}
}
