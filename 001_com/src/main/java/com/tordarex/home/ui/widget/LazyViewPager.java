/*
 * Adds no behaviour to ViewPager: both constructors pass straight through, and the nested
 * interface declares no methods, so any ViewPager.OnPageChangeListener implementation fits it.
 */
package com.tordarex.home.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the tabbed "my tickets" and "my orders" screens, with its own page-change
 * listener type.
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Page-change callbacks (scrolled, selected, scroll state); set with setOnPageChangeListener.
	 */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}
}
