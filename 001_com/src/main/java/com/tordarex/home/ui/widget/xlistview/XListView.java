/*
 * Turns a plain ListView into a pull list by wrapping its touch handling. At the top, finger
 * movement resizes an invisible header whose height is the whole pull state; at the end, upward
 * movement is summed in pullUpDistance. When the finger lifts, a pull of at least pullDelta calls
 * the listener, and the header snaps back to zero at once. startLoadMore asks hasMoreData first
 * and shows "No more data" instead of loading when it returns false; a refresh puts the footer
 * text back.
 */
package com.tordarex.home.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordarex.home.utils.JoloDateUtils;

/**
 * ListView with pull-down-to-refresh and load-more. Pulling the top of the list down past a
 * threshold calls onRefresh; pulling its end up past the threshold, or tapping the footer, calls
 * onLoadMore when the listener reports more data. Callers never end the refresh or load-more
 * state, so the list returns to rest as soon as it has called the listener.
 */
public class XListView extends ListView {

	/**
	 * The id given with the listener is passed back on every call, so one listener can serve
	 * several lists.
	 */
	public interface IXListViewListener {
		void onRefresh(int id);

		boolean hasMoreData(int id);

		void onLoadMore(int id);
	}

	/** Pull distance, in dp, that starts a refresh or a load. */
	private static final int PULL_DELTA_DP = 50;
	/** The header follows the finger at half speed. */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener listener;
	private int listenerId;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;

	private LinearLayout headerView;
	private LinearLayout headerContent;
	private TextView headerHintTv;
	private TextView headerTimeTv;
	private LinearLayout footerView;
	private TextView footerHintTv;

	/**
	 * pullDelta in pixels, e.g. 150 px at density 3; the footer padding is a quarter of it.
	 */
	private int pullDelta;
	/**
	 * -1 means no gesture is being followed.
	 */
	private float lastY = -1;
	private float pullUpDistance;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		pullDelta = (int) (PULL_DELTA_DP * context.getResources().getDisplayMetrics().density);

		headerView = new LinearLayout(context);
		headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHintTv = new TextView(context);
		headerHintTv.setText("Pull down to refresh");
		headerTimeTv = new TextView(context);
		headerContent.addView(headerHintTv);
		headerContent.addView(headerTimeTv);
		// The content starts at height 0, so the header takes no space until it is pulled.
		headerView.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added as non-selectable, so taps on it do nothing.
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerHintTv = new TextView(context);
		int padding = pullDelta / 4;
		footerHintTv.setPadding(padding, padding, padding, padding);
		footerHintTv.setText("Load more");
		footerView.addView(footerHintTv);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			// Collapses any open header.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// The footer row stays in the list but shows nothing and ignores taps.
		footerHintTv.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerView.setClickable(enable);
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		this.listener = listener;
		this.listenerId = id;
	}

	/** Shows the current time as the time of the last refresh. */
	public void setRefreshTime() {
		headerTimeTv.setText(JoloDateUtils.getTimeYMDHMS(System.currentTimeMillis()));
	}

	public View getHeaderView() {
		return headerView;
	}

	public View getFooterView() {
		return footerView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Picks up a gesture whose first event seen here is not a down.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// While the list is at its top and the header is open or the finger moves down, the
			// event is consumed so the list does not scroll; moving up shrinks the header first.
			if (pullRefreshEnable && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// The header grows by deltaY / 1.8, so a 90 px drag opens 50 px.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				headerHintTv.setText(getHeaderHeight() >= pullDelta ? "Release to refresh" : "Pull down to refresh");
				return true;
			} else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				pullUpDistance -= deltaY;
			}
			break;
		default:
			// Up, cancel and any other action, including a second finger's, end the gesture and
			// may trigger a refresh or a load.
			lastY = -1;
			if (getHeaderHeight() >= pullDelta) {
				startRefresh();
			}
			// The header collapses at once, with no animation and no loading state shown.
			setHeaderHeight(0);
			if (pullUpDistance >= pullDelta) {
				startLoadMore();
			}
			pullUpDistance = 0;
			break;
		}
		// The list still gets the event, so scrolling and flings work outside a header pull.
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		headerHintTv.setText("Pull down to refresh");
		// A refresh clears any earlier "No more data".
		footerHintTv.setText("Load more");
		if (listener != null) {
			listener.onRefresh(listenerId);
		}
		setRefreshTime();
	}

	private void startLoadMore() {
		// Footer taps come here too, so the same checks apply to them.
		if (!pullLoadEnable || listener == null) {
			return;
		}
		if (listener.hasMoreData(listenerId)) {
			footerHintTv.setText("Load more");
			listener.onLoadMore(listenerId);
		} else {
			footerHintTv.setText("No more data");
		}
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		// Negative heights are clamped to 0, so an upward drag closes the header fully.
		lp.height = Math.max(0, height);
		headerContent.setLayoutParams(lp);
	}
}
