/*
 * Shows the signed-in user's unpaid orders in a pull-to-refresh list and lets each row be opened
 * or cancelled. MyUnpaidOrderMgr fetches pages and reports back through this fragment's onBack,
 * which appends them to the shared unpaidOrderLists and switches the empty view between the
 * no-orders text and the no-network panel. A cancel can start in two places: from a row, through
 * OrderCancelMgr and cancelCallBack, or on the detail page, which reports back through
 * onActivityResult. Both paths clear the list, fetch again and show a waiting dialog that the next
 * onBack dismisses.
 */
package com.tordarex.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.tordarex.home.activity.MyOrderDetailActivity;
import com.tordarex.home.adapter.UnpaidOrderAdapter;
import com.tordarex.home.bean.OrderRecord;
import com.tordarex.home.bean.OrderRecordData;
import com.tordarex.home.datamgr.MyUnpaidOrderMgr;
import com.tordarex.home.datamgr.OrderCancelMgr;
import com.tordarex.home.ui.widget.xlistview.XListView;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.DestoryUtils;
import com.pelterel.account.net.NetSourceListener;

import java.util.ArrayList;

/**
 * 未支付订单 
 */
public class UnpaidOrderFragment extends Fragment implements XListView.IXListViewListener,DataManagerCallBack 
{
	private UnpaidOrderAdapter adapter;

	private XListView mXListView;
	private ProgressBar loadPBar;
	private Context context;
	private TextView noContentTV;
	private LinearLayout noNetWorkLL;
	private Button reloadBtn;
	private MyUnpaidOrderMgr myUnpaidOrderMgr;
	/**
	 * The list the adapter shows. onBack only appends to it, so every fresh fetch must clear it
	 * first or old records would be duplicated.
	 */
	private ArrayList<OrderRecord> unpaidOrderLists = new ArrayList<OrderRecord>();
	private OrderCancelMgr  orderCancelMgr;
	/**
	 * Tags the detail-page launch so onActivityResult can tell its result apart.
	 */
	private static int ORDER_DETAIL_REQUESTCODE = 1000;
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity fa = this.getActivity();
		// Any result other than RESULT_OK ends here, so leaving the detail page without cancelling
		// changes nothing.
		if (resultCode == fa.RESULT_OK) {
		}else{
			return;
		}
		if(requestCode == ORDER_DETAIL_REQUESTCODE){
			String receive = data.getStringExtra("order_cancel_result");
		    // Only this exact extra value, spelled as it stands, triggers a refresh.
		    if("order_cancel_succcess".equals(receive)){
		    	//更新数据
		    	if(myUnpaidOrderMgr==null){
		    		myUnpaidOrderMgr = new MyUnpaidOrderMgr(this);
		    		
		    	}
		    	// Clearing and notifying first empties the visible list while the new fetch is
		    	// under way.
		    	unpaidOrderLists.clear();
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
		    	myUnpaidOrderMgr.getOrderRecords();
		    	// The waiting dialog is skipped if the activity is already destroyed, because the
		    	// dialog is tied to that activity.
		    	if(!DestoryUtils.isDestroy(this.getActivity())){
					CustomWaitingDialog.showWaitDlg(this.getActivity());
				}
		    }
			
		}
	}
	
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		adapter = new UnpaidOrderAdapter(getActivity(),0);
		// Layout and view ids are looked up by name through ResourceUtil rather than through R
		// constants.
		View view = inflater.inflate(ResourceUtil.getLayoutResIDByName(getActivity(), "order_listview"), null);
		mXListView = (XListView) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "fargment_xlistview"));
		loadPBar = (ProgressBar) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "loading_view_pb"));
		noContentTV = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "reminder_tv"));
		noContentTV.setText(ResourceUtil.getStringResIDByName(getActivity(), "reminder_usable_no_order"));
	    noNetWorkLL =(LinearLayout) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "network_error_ll"));
	    reloadBtn = (Button) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(), "reload_btn"));
		// Starts the first fetch and creates myUnpaidOrderMgr, so the manager exists before any
		// listener below can run.
		getOrderRecords();
		reloadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reload clears the list and then asks the same manager for the records again; the
				// reply arrives in onBack.
				unpaidOrderLists.clear();
				if(myUnpaidOrderMgr != null){
					myUnpaidOrderMgr.getOrderRecords();
				}
			}
		});
		mXListView.setPullLoadEnable(true);// 启用上拉加载
		mXListView.setPullRefreshEnable(true);// 启用下拉刷新
		mXListView.setXListViewListener(this, 0);// 设置监听事件
		mXListView.setRefreshTime();// 设置刷新时间
		mXListView.setAdapter(adapter);
		adapter
		.setOrderDetailOnclickListener(new UnpaidOrderAdapter.OrderDetailOnclickListener(){

			@Override
			public void checkOrderDetail(OrderRecord joloOrder) {
				Intent intent = new Intent(
						UnpaidOrderFragment.this.getActivity(),
						MyOrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("OrderRecord", joloOrder);
				intent.putExtras(bundle);
				// 详情页取消订单后在onActivityResult中刷新列表
				startActivityForResult(intent,ORDER_DETAIL_REQUESTCODE);
			}
			
		});
		adapter
		.setOrderCancelOnclickListener(new UnpaidOrderAdapter.OrderCancelOnclickListener(){

			@Override
			public void cancelOrder(String joloOrderId) {
				// The cancel manager is created on the first cancel and reports to cancelCallBack,
				// not to this fragment, so cancel replies are never parsed as order lists.
				if(orderCancelMgr==null){
					orderCancelMgr = new OrderCancelMgr(cancelCallBack);
				}
				orderCancelMgr.doCancelOrder(joloOrderId);
				CustomWaitingDialog.showWaitDlg(getActivity());
			}
			
		});
		adapter
		.setOrderGoPayOnclickListener(new UnpaidOrderAdapter.OrderGoPayOnclickListener(){

			@Override
			public void goPayOrder(OrderRecord joloOrder) {
				
			}
			
		});
		return view;
	}
	/**
	 * Handles cancel replies. what 100 with response code 200 shows a toast, then clears and
	 * refetches the list. Any other code shows the server message. Other what values only switch
	 * to the no-network view when the network is down.
	 */
	DataManagerCallBack cancelCallBack = new DataManagerCallBack(){

		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			CustomWaitingDialog.dismissWaitDlg();
			if(what == 100){
				if(obj!=null){
					AbstractNetData aData = (AbstractNetData) obj;
					if(aData.reponseCode==200){
						ToastUtils.showToast(UnpaidOrderFragment.this.getActivity(), "订单取消成功");
						if(myUnpaidOrderMgr!=null){
				    		unpaidOrderLists.clear();
				    		myUnpaidOrderMgr.getOrderRecords();
				    		if(!DestoryUtils.isDestroy(getActivity())){
				    			CustomWaitingDialog.showWaitDlg(getActivity());
							}
				    		if(adapter != null){
								adapter.notifyDataSetChanged();
							}
				    	}
					}else{
						// Appending "" forces a string, so a null message shows as the text
						// "null".
						ToastUtils.showToast(UnpaidOrderFragment.this.getActivity(), aData.responseMsg+"");
					}
				}
			}else{
				if(!CommonUtils.checkNetWorkUse(UnpaidOrderFragment.this.getActivity())){
					loadPBar.setVisibility(View.GONE);
					mXListView.setEmptyView(noNetWorkLL);
				}
			}
		}
		
	};
	/**
	 * Clears the list and lazily creates the manager with this fragment as its callback before
	 * requesting the records.
	 */
	private void getOrderRecords(){
		unpaidOrderLists.clear();
		if(myUnpaidOrderMgr == null){
			myUnpaidOrderMgr = new MyUnpaidOrderMgr(this);
		}
		
		myUnpaidOrderMgr.getOrderRecords();
	}
	public void loadData() 
	{
		
	}
	@Override
	public void onRefresh(int id) {
		
	}

	@Override
	public boolean hasMoreData(int id) {
		// Returns false until the manager exists; after that the manager decides.
		if(myUnpaidOrderMgr!=null){
			return myUnpaidOrderMgr.hasMore();
		}
		return false;
	}

	@Override
	public void onLoadMore(int id) {
		if(myUnpaidOrderMgr!=null){
    		// Requests the next page without clearing the list, so onBack appends it after the
    		// rows already shown.
    		myUnpaidOrderMgr.requestMore();
    	}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the application context, which outlives the activity, for the network check and
		// toasts in onBack.
		context = activity.getApplicationContext();
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		CustomWaitingDialog.dismissWaitDlg();
		if (what == 100) 
		{
			Log.e("unpaidOrderLists", "unpaidOrderLists-----");
			if(obj!=null){
					OrderRecordData orderRecordData = (OrderRecordData) obj;
					if(orderRecordData.orderRecords!=null && orderRecordData.orderRecords.size()>0){
						Log.e("unpaidOrderLists", "unpaidOrderLists-----"+orderRecordData.orderRecords.toString());
						unpaidOrderLists.addAll(orderRecordData.orderRecords);
						loadPBar.setVisibility(View.GONE);
						// The adapter gets the same list instance every time, so later addAll
						// calls only need a notify.
						adapter.setData(unpaidOrderLists);
						adapter.notifyDataSetChanged();
					}else{
						loadPBar.setVisibility(View.GONE);
						mXListView.setEmptyView(noContentTV);
					}
			}
		}else{	
				if(!CommonUtils.checkNetWorkUse(context)){
					loadPBar.setVisibility(View.GONE);
					mXListView.setEmptyView(noNetWorkLL);
				}else{
					loadPBar.setVisibility(View.GONE);
					mXListView.setEmptyView(noContentTV);
					if(what == NetSourceListener.WHAT_NOT_LOGIN || what == NetSourceListener.WHAT_SESSION_OUT_DATE){// 登录已过期
						ToastUtils.showToast(context, "您的登录已过期，请重新登录后重试！");
					}
				}
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
}
