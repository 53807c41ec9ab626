/*
 * Lists the user's paid order records in a pull-to-load-more list. The fragment itself is the
 * DataManagerCallBack that its MyPaidOrderMgr reports to. onCreateView clears the list and sends
 * the first request, and each reply with code 100 appends its records to paidOrderLists and hands
 * that list to the adapter. Other replies pick an empty view: a no-network panel when the network
 * check fails, otherwise the "no order" text, plus a login-expired toast for the two session
 * codes.
 */
package com.tordarex.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.tordarex.home.adapter.PaidOrderAdapter;
import com.tordarex.home.bean.OrderRecord;
import com.tordarex.home.bean.OrderRecordData;
import com.tordarex.home.datamgr.MyPaidOrderMgr;
import com.tordarex.home.ui.widget.xlistview.XListView;
import com.tordarex.home.utils.CommonUtils;
import com.pelterel.account.net.NetSourceListener;

import java.util.ArrayList;

/***
 * Shows the user's paid order records.
 */
public class PaidOrderFragment extends Fragment implements XListView.IXListViewListener,
		DataManagerCallBack {

	private XListView mXListView;
	private PaidOrderAdapter adapter;
	private TextView noContentTV;
	private ProgressBar loadPBar;
	/**
	 * Emptied before every fresh request, from the first load and the reload button, and appended
	 * to by onBack.
	 */
	private ArrayList<OrderRecord> paidOrderLists = new ArrayList<OrderRecord>();
	private MyPaidOrderMgr myPaidOrderMgr;
	private LinearLayout noNetWorkLL;
	private Button reloadBtn;
	/**
	 * The application context is captured in onAttach and used by onBack for the network check and
	 * the toast.
	 */
	private Context context;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		adapter = new PaidOrderAdapter(getActivity());
		View view = inflater.inflate(ResourceUtil.getLayoutResIDByName(
				getActivity(), "business_record_listview"), null);
		mXListView = (XListView) view.findViewById(ResourceUtil
				.getIdResIDByName(getActivity(), "fargment_xlistview"));
		loadPBar = (ProgressBar) view.findViewById(ResourceUtil
				.getIdResIDByName(getActivity(), "loading_view_pb"));
		noContentTV = (TextView) view.findViewById(ResourceUtil
				.getIdResIDByName(getActivity(), "reminder_tv"));
		noContentTV.setText(ResourceUtil.getStringResIDByName(getActivity(),
				"reminder_usable_no_order"));
		noNetWorkLL = (LinearLayout) view.findViewById(ResourceUtil
				.getIdResIDByName(getActivity(), "network_error_ll"));
		reloadBtn = (Button) view.findViewById(ResourceUtil
				.getIdResIDByName(getActivity(), "reload_btn"));
		// Creates the manager here, so the reload button, hasMoreData and onLoadMore find it set
		// from then on.
		getPaidOrderRecords();
		reloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the old rows first so that the reply appended in onBack does not
				// duplicate them.
				paidOrderLists.clear();
				if (myPaidOrderMgr != null) {
					myPaidOrderMgr.getPaidOrderRecords();
				}
			}
		});
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this, 0);
		mXListView.setRefreshTime();
		mXListView.setAdapter(adapter);
		return view;
	}

	private void getPaidOrderRecords() {
		paidOrderLists.clear();
		if (myPaidOrderMgr == null) {
			myPaidOrderMgr = new MyPaidOrderMgr(this);
		}
		myPaidOrderMgr.getPaidOrderRecords();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity.getApplicationContext();
	}

	@Override
	public void onBack(int msg, int arg1, int arg2, Object obj) {
		// 100: response received; 90030000 / 90030007: login token no longer valid
		if (msg == 100) {
			if (obj != null) {
				// Assumes that a code-100 reply always carries an OrderRecordData.
				OrderRecordData data = (OrderRecordData) obj;
				if (data.orderRecords != null && data.orderRecords.size() > 0) {
					Log.e("paidOrderLists",
							"paidOrderLists-----"
									+ data.orderRecords.toString());
					paidOrderLists.addAll(data.orderRecords);
					loadPBar.setVisibility(View.GONE);
					adapter.setData(paidOrderLists);
					adapter.notifyDataSetChanged();
				} else {
					loadPBar.setVisibility(View.GONE);
					// An empty page sets the "no order" text as the list's empty view instead of
					// touching the adapter.
					mXListView.setEmptyView(noContentTV);
				}
			}
		} else {
			// For any other code, the network check decides whether the no-network panel or the
			// "no order" text is shown.
			if (!CommonUtils.checkNetWorkUse(context)) {
				loadPBar.setVisibility(View.GONE);
				mXListView.setEmptyView(noNetWorkLL);
			} else {
				// Every code with a working network hides the spinner and shows the "no order" view.
				loadPBar.setVisibility(View.GONE);
				mXListView.setEmptyView(noContentTV);
				// Example: a reply with WHAT_NOT_LOGIN shows the "no order" view and also a
				// login-expired toast.
				if (msg == NetSourceListener.WHAT_NOT_LOGIN
						|| msg == NetSourceListener.WHAT_SESSION_OUT_DATE) {
					ToastUtils.showToast(context, "您的登录已过期，请重新登录后重试！");
				}
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public boolean hasMoreData(int id) {
		// Returns false before the manager exists, so load-more is not offered then.
		if (myPaidOrderMgr != null) {
			return myPaidOrderMgr.hasMore();
		}
		return false;
	}

	@Override
	public void onLoadMore(int id) {
		// More records arrive through onBack and are appended to the same list.
		if (myPaidOrderMgr != null) {
			myPaidOrderMgr.requestMore();
		}
	}

	public void loadData() {

	}

}
