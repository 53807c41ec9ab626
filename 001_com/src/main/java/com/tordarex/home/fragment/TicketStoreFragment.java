/*
 * Shows a pageable list of store tickets fetched by TicketStoreMgr, which reports each response
 * back through onBack because the fragment passes itself as its callback. Becoming visible or
 * tapping reload clears aList and requests the first page, while pulling up calls requestMore.
 * Each successful response is appended to aList and the whole list is handed to the adapter.
 * Errors and empty pages swap the list's empty view to a no-network or no-content panel, and
 * tapping a row opens TicketDetailActivity with the chosen ticket.
 */
package com.tordarex.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.activity.TicketDetailActivity;
import com.tordarex.home.adapter.TicketStoreAdapter;
import com.tordarex.home.bean.GameTicket;
import com.tordarex.home.bean.TicketStoreData;
import com.tordarex.home.datamgr.TicketStoreMgr;
import com.tordarex.home.ui.widget.xlistview.XListView;
import com.tordarex.home.utils.CommonUtils;

import java.util.ArrayList;

public class TicketStoreFragment extends Fragment implements
		DataManagerCallBack, XListView.IXListViewListener {

	/**
	 * Accumulates every page received since the last clear; onBack appends to it and hands the
	 * whole list to the adapter.
	 */
	private ArrayList<GameTicket> aList = new ArrayList<GameTicket>();
	private TicketStoreMgr ticketStoreMgr = new TicketStoreMgr(this);
	private TicketStoreAdapter storeAdapter;
	private XListView mXListView;
	private ProgressBar loadPBar;
	private TextView noContentTV;
	private LinearLayout noNetWorkLL;
	private Button reloadBtn;
	public Context context;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		storeAdapter = new TicketStoreAdapter(getActivity());

		// Views and strings are looked up by resource name through ResourceUtil, so these names
		// must match the layout, id and string resources.
		View layout  = inflater.inflate(ResourceUtil.getLayoutResIDByName(getActivity(), "ticket_listview"), null);
		mXListView = (XListView) layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"fargment_xlistview"));
		loadPBar = (ProgressBar) layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"loading_view_pb"));
		noContentTV= (TextView)layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"reminder_tv"));
		noContentTV.setText(getString(ResourceUtil.getStringResIDByName(getActivity(), "reminder_store_not_ticket")));
		noNetWorkLL = (LinearLayout)layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"network_error_ll"));
		reloadBtn = (Button)layout.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"reload_btn"));
		// Retry after an error: shows the spinner again and restarts from the first page, clearing
		// first so the reply is not appended to old rows.
		reloadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadPBar.setVisibility(View.VISIBLE);
				aList.clear();
				if(ticketStoreMgr != null){
					ticketStoreMgr.request();
				}
			}
		});
		mXListView.setPullLoadEnable(true);
	    mXListView.setPullRefreshEnable(true);
	    mXListView.setXListViewListener(this, 0);
	    mXListView.setRefreshTime();
	    mXListView.setAdapter(storeAdapter);
	    mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is resolved through the list's own adapter rather than storeAdapter, so
				// any header rows the list adds are counted in position.
				GameTicket bean = (GameTicket) ((Adapter) parent.getAdapter()).getItem(position);
				Intent intent = new Intent(getActivity(), TicketDetailActivity.class);
				Bundle bundle = new Bundle();
				// The ticket travels to the detail screen as a Serializable extra under the key
				// GameTicket.
				bundle.putSerializable("GameTicket", bean);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		return layout;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the application context so onBack can run the network check without holding the
		// activity itself.
		context = activity.getApplicationContext();
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public boolean hasMoreData(int id) {
		
		if (ticketStoreMgr != null) {
			return ticketStoreMgr.hasMore();
		}
		return false;
	}

	@Override
	public void onLoadMore(int id) {
		if (ticketStoreMgr != null) {
			ticketStoreMgr.requestMore();
		}

	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// Only a what of 100 is read as data; any other value goes to the error branch. If obj is
		// not an AbstractNetData, no view changes and the spinner keeps its state.
		if (what == 100) {
			if (obj instanceof AbstractNetData) {
				TicketStoreData data = (TicketStoreData) obj;
				// A null or empty GameTicket list hides the spinner and shows the no-content text
				// instead of rows.
				if (data.GameTicket != null && data.GameTicket.size() > 0) {
					loadPBar.setVisibility(View.GONE);
					aList.addAll(data.GameTicket);
					storeAdapter.setData(aList);
					storeAdapter.notifyDataSetChanged();
				} else {
					loadPBar.setVisibility(View.GONE);
					mXListView.setEmptyView(noContentTV);
				}
			}
		}else {
			// Connectivity at reply time picks the panel: offline shows noNetWorkLL, otherwise the
			// no-content text.
			if(!CommonUtils.checkNetWorkUse(context)){
				loadPBar.setVisibility(View.GONE);
				mXListView.setEmptyView(noNetWorkLL);
			}else{
				loadPBar.setVisibility(View.GONE);
				mXListView.setEmptyView(noContentTV);
			}
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Refetches from the first page every time the tab becomes visible, so returning to the
		// tab discards pages loaded earlier.
		if(isVisibleToUser){
			aList.clear();
			if (ticketStoreMgr != null) {
				ticketStoreMgr.request();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void loadData() {
	}

}
