/*
 * Lists the gift codes the user holds, loaded through GetMyGameGiftListMgr into a pull-to-refresh
 * XListView, with a copy button on each row. onCreateView builds the views and sends the first
 * request, then initView attaches MyGiftLvAdapter to myGiftList, the list that both the fragment
 * and the adapter read. Later requests come from the page becoming visible, pulling to refresh,
 * loading more, or tapping the reload button or the empty-state text. Every reply arrives in
 * callback, which appends new gifts to myGiftList and switches among the list, an empty-state
 * text, a network-error panel and a progress bar. All requests ask for gifts in state
 * GIFT_STATE_USABLE.
 */
package com.tordarex.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.tordarex.home.adapter.CommonBaseAdapter;
import com.tordarex.home.bean.GameGift;
import com.tordarex.home.bean.GetMyGameGiftListData;
import com.tordarex.home.datamgr.GetMyGameGiftListMgr;
import com.tordarex.home.ui.widget.xlistview.CommonViewHolder;
import com.tordarex.home.ui.widget.xlistview.XListView;
import com.tordarex.home.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyGiftFragment extends Fragment implements XListView.IXListViewListener {
	private Context mContext;
	private View view;
	private View netErrorRl;
	private Button reloadBtn;
	private ProgressBar loadingViewPb;
	private TextView noMoreGiftTv;
	private XListView myGiftLv;
	private MyGiftLvAdapter myGiftLvAdapter;
	private GetMyGameGiftListMgr getMyGameGiftListMgr;
	/**
	 * Stays true until some reply carries at least one gift. While it is true, an empty reply
	 * shows the empty-state text in place of the list.
	 */
	private boolean isFirstReq = true;

	//我的礼包是否可用
	private final static byte GIFT_STATE_USABLE = 1;

	//我的礼包列表
	private List<GameGift> myGiftList = new ArrayList<GameGift>();

	@Override
	public void onAttach(Activity activity) {
		mContext = getActivity();
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(ResourceUtil.getLayoutResIDByName(mContext,"my_gift_fragment"), container, false);
		netErrorRl =  view.findViewById(ResourceUtil.getIdResIDByName(mContext,"net_error_rl"));
		reloadBtn =  (Button) view.findViewById(ResourceUtil.getIdResIDByName(mContext,"reload_btn"));
		loadingViewPb =  (ProgressBar) view.findViewById(ResourceUtil.getIdResIDByName(mContext,"loading_view_pb"));
		noMoreGiftTv =  (TextView) view.findViewById(ResourceUtil.getIdResIDByName(mContext,"no_more_gift_tv"));
		myGiftLv =  (XListView) view.findViewById(ResourceUtil.getIdResIDByName(mContext,"my_gift_lv"));


		// The manager is created lazily inside this call, so getMyGameGiftListMgr is already
		// non-null when the listeners and XListView callbacks below use it.
		obtainMyGameGiftList(GIFT_STATE_USABLE);
		initView();

		noMoreGiftTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty-state text doubles as a retry control. The panels switch to the
				// loading state only when reloadMyGifts returns true.
				if (getMyGameGiftListMgr.reloadMyGifts(GIFT_STATE_USABLE,myGiftList)){
					netErrorRl.setVisibility(View.GONE);
					loadingViewPb.setVisibility(View.VISIBLE);
					noMoreGiftTv.setVisibility(View.GONE);
				}
			}
		});

		return view;
	}

	/**
	 *   获取我的礼包列表
	 */
	private boolean obtainMyGameGiftList(Byte gameGiftReqType){

		// One manager exists per fragment, created on first use and bound to callback, so every
		// reply goes through the same handler.
		if (getMyGameGiftListMgr ==  null){
			getMyGameGiftListMgr = new GetMyGameGiftListMgr(callback);
		}

		return  getMyGameGiftListMgr.getMyGameGiftList(gameGiftReqType);
	}

	/**
	 * Dispatches on what: 100 is a reply, handled only when obj is a GetMyGameGiftListData, and
	 * 110 is a network failure. Any other value only hides the progress bar.
	 */
	private DataManagerCallBack callback = new DataManagerCallBack() {
		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {


			loadingViewPb.setVisibility(View.GONE);

			if (what == 100) {
                if ( obj != null && obj instanceof GetMyGameGiftListData) {
                    GetMyGameGiftListData data = (GetMyGameGiftListData)obj;

                    // Any responseCode other than 200 leaves the views unchanged and shows the
                    // server's responseMsg as a toast.
                    if (data.reponseCode == 200){

                        loadingViewPb.setVisibility(View.GONE);
                        netErrorRl.setVisibility(View.GONE);

                        if (data.myGameGiftList != null && data.myGameGiftList.size() > 0 ){
                            isFirstReq = false;
                            myGiftLv.setVisibility(View.VISIBLE);
                            myGiftLv.getFooterView().setVisibility(View.VISIBLE);
                            myGiftLv.getHeaderView().setVisibility(View.VISIBLE);
                            noMoreGiftTv.setVisibility(View.INVISIBLE);

                            // Gifts are appended, not replaced, so successive loads accumulate.
                            // For example, two replies of 10 gifts each leave 20 rows.
                            myGiftList.addAll(data.myGameGiftList);
                            myGiftLvAdapter.setItems(myGiftList);
                            myGiftLvAdapter.notifyDataSetChanged();
                        }else {
                            // Once any gift has been shown, an empty reply changes nothing, so a
                            // load that returns no gifts keeps the current rows.
                            if (isFirstReq){
                                myGiftLv.getFooterView().setVisibility(View.INVISIBLE);
                                myGiftLv.getHeaderView().setVisibility(View.INVISIBLE);
                                myGiftLv.setVisibility(View.INVISIBLE);
                                noMoreGiftTv.setVisibility(View.VISIBLE);
                            }

                        }

                    }else{
						ToastUtils.showToast(mContext, data.responseMsg);
                    }
                }

			}else if (what == 110){

				noMoreGiftTv.setVisibility(View.GONE);
				loadingViewPb.setVisibility(View.GONE);

				// With no rows loaded, the error panel and its reload button take over the screen.
				// With rows already shown, the rows stay and only a toast reports the failure.
				if (myGiftList.size() == 0){
					myGiftLv.getFooterView().setVisibility(View.INVISIBLE);
					myGiftLv.getHeaderView().setVisibility(View.INVISIBLE);
					myGiftLv.setVisibility(View.INVISIBLE);
					netErrorRl.setVisibility(View.VISIBLE);
				}else {
					CommonUtils.showSingleToast(mContext, ResourceUtil.getStringResIDByName(mContext,"net_error_connect"));
				}
			}
		}
	};

	private void initView() {

		// Both pull gestures are enabled, and they reach onRefresh and onLoadMore below with the
		// id 0 passed here.
		myGiftLv.setPullLoadEnable(true);
		myGiftLv.setPullRefreshEnable(true);
		myGiftLv.setXListViewListener(this,0);
		myGiftLv.setRefreshTime();

		myGiftLvAdapter = new MyGiftLvAdapter(myGiftList,mContext);
		myGiftLv.setAdapter(myGiftLvAdapter);

		reloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (obtainMyGameGiftList(GIFT_STATE_USABLE)){
					netErrorRl.setVisibility(View.GONE);
					loadingViewPb.setVisibility(View.VISIBLE);
				}

			}
		});


	}

	private class MyGiftLvAdapter extends CommonBaseAdapter<GameGift> {

		public MyGiftLvAdapter(List<GameGift> itmes, Context mConText) {
			super(itmes, mConText);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are built or reused by CommonViewHolder from my_gift_list_item. Every field is
			// then set again, because a reused row still holds the previous gift.
			CommonViewHolder holder = CommonViewHolder.getCommonViewHolder(convertView,getActivity(),ResourceUtil.getLayoutResIDByName(mContext,"my_gift_list_item"));
			ImageView gameIconIv = holder.getView(ResourceUtil.getIdResIDByName(mContext,"game_icon_iv"),ImageView.class);
			TextView giftNameTv = holder.getView(ResourceUtil.getIdResIDByName(mContext,"gift_name_tv"),TextView.class);
			TextView giftDescriptionTv = holder.getView(ResourceUtil.getIdResIDByName(mContext,"gift_description_tv"),TextView.class);
			TextView activateCodeTv = holder.getView(ResourceUtil.getIdResIDByName(mContext,"activate_code_tv"),TextView.class);
			Button copyBtn = holder.getView(ResourceUtil.getIdResIDByName(mContext,"copy_btn"),Button.class);
			if (myGiftList == null) return null;
			// Reads from myGiftList directly, the same list the adapter was built with. The icon
			// then loads through Glide, which falls back to a drawable on error.
			final GameGift gameGift = myGiftList.get(position);

			//加载图标
			Glide.with(mConText)
					.load(gameGift.getGameGiftIconUrl())
                    .error(ResourceUtil.getDrawableResIDByName(mContext,"prinorio_icon"))
                    .centerCrop()
					.into(gameIconIv);
			giftNameTv.setText(gameGift.getGameGiftName());

			// The description is rendered as HTML, so markup in it is shown formatted rather than
			// as tags.
			giftDescriptionTv.setText(Html.fromHtml(gameGift.getGameGiftDesc()));

			activateCodeTv.setText(gameGift.getGameGiftGoodsCode());
			copyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the code captured in this row's final gameGift, so each button copies
					// its own row's code even when rows are reused.
					CommonUtils.copyStr(gameGift.getGameGiftGoodsCode(), mConText);
					CommonUtils.showSingleToast(mConText, getText(ResourceUtil.getStringResIDByName(mContext,"copy_right")).toString());
				}
			});

			return holder.convertView;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can be called before onCreateView has assigned netErrorRl and noMoreGiftTv; once
		// the view exists, each time the page becomes visible it sends a request that appends to myGiftList.
		if (isVisibleToUser && view != null){
			Log.i("dzq","obtainMyGameGiftList");
			if (obtainMyGameGiftList(GIFT_STATE_USABLE)){
				netErrorRl.setVisibility(View.GONE);
				noMoreGiftTv.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void setArguments(Bundle args) {

		super.setArguments(args);
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh hands myGiftList to the manager's reload, and the reply still arrives
		// through callback.
		getMyGameGiftListMgr.reloadMyGifts(GIFT_STATE_USABLE,myGiftList);
	}

	@Override
	public boolean hasMoreData(int id) {
		// XListView asks this whether to offer loading more, and the answer comes from the
		// manager.
		return getMyGameGiftListMgr.hasMoreData();
	}

	@Override
	public void onLoadMore(int id) {
		// Calls the same request method as the first load, and the reply is appended in callback.
		getMyGameGiftListMgr.getMyGameGiftList(GIFT_STATE_USABLE);
	}

}
