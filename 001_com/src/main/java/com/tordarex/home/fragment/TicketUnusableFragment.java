/*
 * Shows the user's unusable coupons in a pull-to-refresh list backed by TicketUnusableMgr, which
 * calls back into onBack with each result. Becoming visible, pulling down or tapping reload clears
 * unusableTicketLists and requests the first page, while pulling up requests the next page.
 * Successful pages are appended and handed to TicketUsableOverdueAdapter. The isQuest flag marks a
 * pull-down refresh in flight: it is set in onRefresh and cleared at the start of onBack, so a
 * second refresh or a load-more is ignored until the reply arrives. Errors pick a no-network or
 * no-content empty view.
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
import com.tordarex.home.adapter.TicketUsableOverdueAdapter;
import com.tordarex.home.bean.CouponNumber;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.datamgr.TicketUnusableMgr;
import com.tordarex.home.ui.widget.xlistview.XListView;
import com.tordarex.home.utils.CommonUtils;
import com.pelterel.account.net.NetSourceListener;

import java.util.ArrayList;

public class TicketUnusableFragment extends Fragment implements
		DataManagerCallBack, XListView.IXListViewListener {
	private XListView mXListView;
	private TicketUsableOverdueAdapter adapter;
	/**
	 * Passed to the shared TicketUsableOverdueAdapter; TicketUsableFragment builds the same
	 * adapter class with 1.
	 */
	private static final int UNUSABLE_TICKET_FLAG = 2;
	private TicketUnusableMgr dataMgr = new TicketUnusableMgr(this);
	/**
	 * Holds every page received since the last clear; onBack appends each page's coupons before
	 * handing the list to the adapter.
	 */
	private ArrayList<CouponNumber> unusableTicketLists = new ArrayList<CouponNumber>();
	private TextView noContentTV;
	private ProgressBar loadPBar;
	private LinearLayout noNetWorkLL;
	private Button reloadBtn;
	private Context context;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		adapter = new TicketUsableOverdueAdapter(getActivity(), UNUSABLE_TICKET_FLAG);
		View layout  = inflater.inflate(ResourceUtil.getLayoutResIDByName(getActivity(), "ticket_listview"), null);
		mXListView = (XListView) layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"fargment_xlistview"));
		loadPBar = (ProgressBar) layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"loading_view_pb"));
		noContentTV = (TextView)layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"reminder_tv"));
		// Uses the resource-id overload of setText, so the named string resource is what appears.
		noContentTV.setText(ResourceUtil.getStringResIDByName(getActivity(), "reminder_lose_voucher"));
		noNetWorkLL = (LinearLayout)layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"network_error_ll"));
		reloadBtn = (Button)layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"reload_btn"));
		reloadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadPBar.setVisibility(View.VISIBLE);
				unusableTicketLists.clear();
				if(dataMgr != null){
					dataMgr.request();
				}
			}
		});
		mXListView.setPullLoadEnable(true);
	    mXListView.setPullRefreshEnable(true);
	    mXListView.setXListViewListener(this,0);
	    mXListView.setRefreshTime();
	    mXListView.setAdapter(adapter);
		return layout;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity.getApplicationContext();
	}
	@Override
	public void onRefresh(int id) {
		// Clearing and notifying right away removes stale rows before the new first page arrives.
		if (dataMgr != null && !isQuest) {
			unusableTicketLists.clear();
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			isQuest = true;
			dataMgr.request();
		}
	}

	@Override
	public boolean hasMoreData(int id) {
		// Delegates straight to the manager; unlike onLoadMore it is not gated by isQuest.
		return dataMgr.hasMore();
	}
	/**
	 * True only between onRefresh's request and the next onBack; setUserVisibleHint and the reload
	 * button request without setting it.
	 */
	private boolean isQuest = false;
	@Override
	public void onLoadMore(int id) {
		// Load-more is dropped while a refresh is pending, so a next page cannot be appended ahead
		// of the refreshed first page.
		if (dataMgr != null && !isQuest){
			dataMgr.requestMore();
		}
	}
	
	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// Cleared before any branch so every reply, success or failure, re-enables refresh and
		// load-more.
		isQuest = false;
		if(what == 100){
			// With what equal to 100 and a null obj, no view changes and the spinner keeps its
			// state.
			if(obj != null){
				CouponNumberData couponNumberData = (CouponNumberData)obj;
				if(couponNumberData.myCouponNumberList != null && couponNumberData.myCouponNumberList.size() > 0){
					Log.e("unusableTicketLists","unusableTicketLists-----"+couponNumberData.myCouponNumberList.toString());
					unusableTicketLists.addAll(couponNumberData.myCouponNumberList);
					loadPBar.setVisibility(View.GONE);
					adapter.setData(unusableTicketLists);
					adapter.notifyDataSetChanged();
				}else {
					loadPBar.setVisibility(View.GONE);
					mXListView.setEmptyView(noContentTV);
					
				}
			}
		}else {
			// Connectivity at reply time decides which panel appears: offline shows noNetWorkLL.
			if(!CommonUtils.checkNetWorkUse(context)){
				loadPBar.setVisibility(View.GONE);
				mXListView.setEmptyView(noNetWorkLL);
			}else {
				// Every online error hides the spinner and shows the empty view; these two codes
				// also show the expired-login toast.
				loadPBar.setVisibility(View.GONE);
				mXListView.setEmptyView(noContentTV);
				if(what == NetSourceListener.WHAT_NOT_LOGIN || what == NetSourceListener.WHAT_SESSION_OUT_DATE ){
				     ToastUtils.showToast(context, "您的登录已过期，请重新登录后重试！");
				}
			}
		}
		
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Becoming visible always restarts from the first page; the adapter is notified at once so
		// old rows vanish before the reply.
		if(isVisibleToUser){
			unusableTicketLists.clear();
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			if(dataMgr != null){
				dataMgr.request();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

}
