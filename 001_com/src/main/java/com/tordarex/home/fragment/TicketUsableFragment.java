/*
 * Shows the user's usable coupons in a pull-to-refresh list backed by TicketUsableMgr, which
 * returns each result through onBack. Becoming visible, pulling down, tapping reload and a
 * matching activity result each clear usableTicketLists and request the first page; pulling up
 * requests the next page. Successful pages are appended to the list given to
 * TicketUsableOverdueAdapter. isQuest marks a pull-down refresh in flight, and while it is set
 * hasMoreData reports no more pages. A waiting dialog shown after such an activity result is
 * dismissed in onBack.
 */
package com.tordarex.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.tordarex.home.adapter.TicketUsableOverdueAdapter;
import com.tordarex.home.bean.CouponNumber;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.datamgr.TicketUsableMgr;
import com.tordarex.home.ui.widget.xlistview.XListView;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.DestoryUtils;
import com.pelterel.account.net.NetSourceListener;

import java.util.ArrayList;

public class TicketUsableFragment extends Fragment implements XListView.IXListViewListener, DataManagerCallBack{
	private XListView mXListView;
	private TicketUsableOverdueAdapter adapter;
	private TextView noContentTV;
	private ProgressBar loadPBar;
	/**
	 * Passed to the shared adapter; TicketUnusableFragment builds the same class with 2.
	 */
	private static final int USABLE_TICKET_FLAG = 1;
	/**
	 * onActivityResult acts only on results that carry this request code.
	 */
	public static int USABLE_TICKET_REQUESTCODE = 2000;
	private TicketUsableMgr dataMgr = new TicketUsableMgr(this);
	private ArrayList<CouponNumber> usableTicketLists = new ArrayList<CouponNumber>();
	private LinearLayout noNetWorkLL;
	private Button reloadBtn;
	private Context context;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		adapter = new TicketUsableOverdueAdapter(getActivity(), USABLE_TICKET_FLAG);
		View layout  = inflater.inflate(ResourceUtil.getLayoutResIDByName(getActivity(), "ticket_listview"), null);
		mXListView = (XListView) layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"fargment_xlistview"));
		loadPBar = (ProgressBar) layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"loading_view_pb"));
		noContentTV = (TextView)layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"reminder_tv"));
		noContentTV.setText(ResourceUtil.getStringResIDByName(getActivity(), "reminder_usable_no_voucher"));
		noNetWorkLL = (LinearLayout)layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"network_error_ll"));
		reloadBtn = (Button)layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"reload_btn"));
		reloadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadPBar.setVisibility(View.VISIBLE);
				usableTicketLists.clear();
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
		// Ignored while an earlier refresh is pending; otherwise clears and notifies at once so
		// stale rows disappear before the new first page.
		if (dataMgr != null && !isQuest) {
			usableTicketLists.clear();
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			isQuest = true;
			dataMgr.request();
		}

	}

	@Override
	public boolean hasMoreData(int id) {
		// Returns false while a refresh is pending or with no manager; otherwise the manager
		// decides whether a next page exists.
		if(dataMgr != null && !isQuest){
			return dataMgr.hasMore();
		}
		return false;
	}
	private boolean isQuest = false;
	@Override
	public void onLoadMore(int id) {
		// Does not check isQuest itself; the guard against loading during a refresh sits in
		// hasMoreData instead.
		if (dataMgr != null){
			dataMgr.requestMore();
		} 
	}
	
	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// Reset first so every reply, success or error, re-enables refresh and load-more
		// reporting.
		isQuest = false;
		// Closes the waiting dialog opened in onActivityResult; it runs on every reply, whichever
		// branch follows.
		CustomWaitingDialog.dismissWaitDlg();
		if(what == 100){
			// With what equal to 100 and a null obj, no view changes and the spinner keeps its
			// state.
			if(obj != null){
				CouponNumberData couponNumberData = (CouponNumberData)obj;
				if(couponNumberData.myCouponNumberList != null && couponNumberData.myCouponNumberList.size() > 0){
					usableTicketLists.addAll(couponNumberData.myCouponNumberList);
					loadPBar.setVisibility(View.GONE);
					adapter.setData(usableTicketLists);
					adapter.notifyDataSetChanged();
				}else {
					loadPBar.setVisibility(View.GONE);
					mXListView.setEmptyView(noContentTV);
				}
			}
		}else {
			// Connectivity at reply time decides the panel: offline shows noNetWorkLL.
			if(!CommonUtils.checkNetWorkUse(context)){
				loadPBar.setVisibility(View.GONE);
				mXListView.setEmptyView(noNetWorkLL);
			}else{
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
		if(isVisibleToUser){
			// The list is cleared only when a manager exists to refill it.
			if (dataMgr != null) {
				usableTicketLists.clear();
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				dataMgr.request();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Captured once so the destroyed check and the dialog use the same activity.
		final FragmentActivity activity = getActivity();
		if (resultCode == Activity.RESULT_OK && requestCode == USABLE_TICKET_REQUESTCODE) {
			String receive_success = data.getStringExtra("ticket_receive_succcess");
			// Only the exact extra value receive_succcess, spelled as here, triggers a reload; any
			// other value or a missing extra leaves the list unchanged.
			if("receive_succcess".equals(receive_success)){
				if (dataMgr != null) {
					usableTicketLists.clear();
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
					dataMgr.request();
				}
				// The dialog is shown only while the activity is still alive, and stays up until
				// onBack dismisses it.
				if (!DestoryUtils.isDestroy(activity)) {
					CustomWaitingDialog.showWaitDlg(activity);
				}
			}
		}
	}
	public void loadData() {
		
	}

}
