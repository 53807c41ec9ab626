/*
 * Shows a list of game gifts loaded through GetGameGiftListMgr, optionally with one advertisement
 * row added at the end. initView reads a stored ad description and sets isShowGift from its
 * position and validity fields, then starts the request and binds GiftListAdapter to the ListView.
 * The reply arrives later in callback, which either fills giftList (cut to at most three gifts
 * when the ad row is on) or switches to the empty view or the network-error view. The reload
 * button sends the same request again. onItemClick opens GiftDetailActivity for a gift row,
 * passing its code under GAME_GIFT_CODE, and opens the ad link for the extra row.
 */
package com.tordarex.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelterel.account.net.beans.req.SdkAd;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.tordarex.home.activity.GiftDetailActivity;
import com.tordarex.home.adapter.CommonBaseAdapter;
import com.tordarex.home.bean.GameGiftBean;
import com.tordarex.home.bean.GetGameGiftListData;
import com.tordarex.home.datamgr.GetGameGiftListMgr;
import com.tordarex.home.utils.CommonUtils;

import java.util.List;

/**
 * gift listing
 */
public class GiftListingFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static final String GAME_GIFT_CODE = "gameGiftCode";

    /**
     * These are compared with GameGiftBean.gameGiftStatus in getView to pick the button text and
     * background. Any other value leaves the button showing whatever a recycled row last had.
     */
    private static final byte GIFT_STATE_GETATABLE = 1;
    private static final byte GIFT_STATE_GOTTERN = 2;
    private static final byte GIFT_STATE_OUT_OF_DATE = 3;
    private static final byte GIFT_STATE_TAKE_OUT = 4;
    private ProgressBar loadingViewPb;
    private TextView noMoreGiftTv;
    private View netErrorRl;
    private ListView giftListLv;
    private GiftListAdapter giftListAdapter;
    private List<GameGiftBean> giftList;
    private Context mContext;
    private Button reloadBtn;
    private View view;
    private GetGameGiftListMgr getGameGiftListMgr;
    @Override
    public void onAttach(Activity activity) {
        // Cached as the Context for every by-name resource lookup in this fragment. onDetach sets
        // it back to null.
        mContext = getActivity();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView finds all of its child views through it.
        view = inflater.inflate(ResourceUtil.getLayoutResIDByName(mContext,"gift_listing_fragment"), container, false);
        initView();
        return view;
    }

    /**
     * Receives the result of the list request. With what 100 and a GetGameGiftListData payload, a
     * reponseCode of 200 shows the gifts if any arrived and shows the no-more text if none did;
     * any other code shows responseMsg as a toast. With what 110, the spinner and the no-more text
     * are hidden. The full error panel appears only if nothing has loaded yet; otherwise a toast
     * is shown and the current list stays on screen.
     */
    private DataManagerCallBack callback = new DataManagerCallBack() {
        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {
            if (what == 100) {
                if (obj != null && obj instanceof GetGameGiftListData) {
                    GetGameGiftListData result = (GetGameGiftListData) obj;

                    giftListLv.setVisibility(View.VISIBLE);
                    if (result.reponseCode == 200) {
                        loadingViewPb.setVisibility(View.GONE);

                        if (result.listGameGift != null && result.listGameGift.size() > 0) {
                            giftListLv.setVisibility(View.VISIBLE);
                            giftList = result.listGameGift;
                            if (isShowGift) {
                                // When the ad row is on, only the first three gifts are kept. For
                                // example, 10 received gifts become 3, and getCount then returns 4
                                // with the ad row. subList returns a view backed by the received
                                // list.
                                giftList = giftList.subList(0, Math.min(3, giftList.size()));
                            }
                            // The adapter gets the same list object as giftList, which getView and
                            // onItemClick index by position.
                            giftListAdapter.setItems(giftList);
                            giftListAdapter.notifyDataSetChanged();
                        } else {
                            noMoreGiftTv.setVisibility(View.VISIBLE);
                        }

                    } else {
                        ToastUtils.showToast(mContext, result.responseMsg);
                    }
                }
            } else if (what == 110) {
                loadingViewPb.setVisibility(View.GONE);
                noMoreGiftTv.setVisibility(View.GONE);
                if (giftList == null || giftList.size() == 0) {
                    netErrorRl.setVisibility(View.VISIBLE);
                } else {
                    CommonUtils.showSingleToast(mContext, ResourceUtil.getStringResIDByName(mContext,"net_error_connect"));
                }
            }
        }
    };
    private SdkAd sdkAd;
    /**
     * Set once in initView. When true, the list is capped at three gifts, gains a final ad row,
     * and onResume moves the selection.
     */
    private boolean isShowGift;

    private void initView() {
        // The stored text under gift_adv is parsed by SdkAd.toSdkAd. The ad row is enabled only
        // when both fields are non-null, the position is 3 and the valid flag is 1.
        String gift_adv = DataStoreUtils.readLocalInfo(mContext, "gift_adv");
        sdkAd = SdkAd.toSdkAd(gift_adv);
        isShowGift = sdkAd != null && sdkAd.getSdkAdPosition() != null&&sdkAd.getSdkAdPosition()!=null && sdkAd.getSdkAdPosition().byteValue() == 3
                && sdkAd.getSdkAdValid() != null && sdkAd.getSdkAdValid().byteValue() == 1;

        // The manager is created once per fragment instance and is reused by the reload button.
        // The request starts before the views below are assigned, but callback writes to those
        // views, so the reply has to be delivered after initView returns.
        if (getGameGiftListMgr == null) {
            getGameGiftListMgr = new GetGameGiftListMgr(callback);
        }
        getGameGiftListMgr.getGameGiftList();
        netErrorRl = view.findViewById(ResourceUtil.getIdResIDByName(mContext,"net_error_rl"));
        reloadBtn = (Button) view.findViewById(ResourceUtil.getIdResIDByName(mContext,"reload_btn"));
        loadingViewPb = (ProgressBar) view.findViewById(ResourceUtil.getIdResIDByName(mContext,"loading_view_pb"));
        noMoreGiftTv = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(mContext,"no_more_gift_tv"));
        giftListLv = (ListView) view.findViewById(ResourceUtil.getIdResIDByName(mContext,"gift_list_lv"));
        //如果没有网络，列表的数据是空的
        giftListAdapter = new GiftListAdapter(giftList, mContext);
        if (giftListAdapter == null) {
            giftListAdapter = new GiftListAdapter(giftList, mContext);
        }
        giftListLv.setAdapter(giftListAdapter);
        giftListLv.setOnItemClickListener(this);
        // Hides the error panel, shows the spinner and sends the request again. The outcome goes
        // through the same callback.
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netErrorRl.setVisibility(View.GONE);
                loadingViewPb.setVisibility(View.VISIBLE);
                getGameGiftListMgr.getGameGiftList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only applies when the ad row is on. Configuration.orientation 2 (landscape) selects
        // position 2, and 1 (portrait) selects position 200.
        if (isShowGift) {
            if (getResources().getConfiguration().orientation == 2) {
                giftListLv.setSelection(2);
            } else if (getResources().getConfiguration().orientation == 1) {
                giftListLv.setSelection(200);
            }
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * The giftListLv adapter
     *
     */
    private class GiftListAdapter extends CommonBaseAdapter<GameGiftBean> {
        /**
         * The two layout ids serve as tag keys and as row-type markers. setTag(itemKeyType, ...)
         * records which layout a row came from, and the holder is stored under that same id, so a
         * recycled view is reused only for the same kind of row.
         */
        Integer footerId = ResourceUtil.getLayoutResIDByName(mContext,"jolo_recycle_item_image_header");
        Integer layoutId = ResourceUtil.getLayoutResIDByName(mContext,"gift_list_lv_item");

        int itemKeyType = ResourceUtil.getIdResIDByName(mContext,"jolo_gift_list_item_type");

        public GiftListAdapter(List<GameGiftBean> itmes, Context mConText) {
            super(itmes, mConText);
        }

        /**
         * Adds one to the item count for the ad row. For example, 3 gifts give 4 rows, and a null
         * list gives 1 row with the ad and 0 without it.
         */
        @Override
        public int getCount() {

            if (isShowGift) {
                return items == null ? 1 : items.size() + 1;
            } else {
                return items == null ? 0 : items.size();
            }

        }

        @Override
        public GameGiftBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // When the ad row is on, the last position is always that row, whatever the data
            // holds.
            if (isShowGift && position == getCount() - 1) {
                ViewHolder holder=null;
                if (convertView != null && convertView.getTag(itemKeyType).equals(footerId)) {
                     holder = (ViewHolder) convertView.getTag(footerId);
                } else {
                    convertView = View.inflate(mContext, ResourceUtil.getLayoutResIDByName(mContext,"jolo_recycle_item_image_header"), null);
                    holder = new ViewHolder();
                    holder.giftImage = (ImageView) convertView.findViewById(ResourceUtil.getIdResIDByName(mContext,"jolo_recycler_header_image"));
                   convertView.setTag(footerId,holder);
                }
                convertView.setTag(itemKeyType, footerId);

                // The image is loaded only when the first ad URL is non-empty. Landscape (2) uses
                // that first URL and portrait (1) uses the second.
                if (sdkAd != null && !TextUtils.isEmpty(sdkAd.getSdkAdImgUrl1())) {

                    if (getResources().getConfiguration().orientation == 2) {
                        Glide.with(mContext).load(sdkAd.getSdkAdImgUrl1()).into(holder.giftImage);

                    } else if (getResources().getConfiguration().orientation == 1) {
                        Glide.with(mContext).load(sdkAd.getSdkAdImgUrl2()).into(holder.giftImage);
                    }
                }
                return convertView;
            }

            ViewHolder holder = null;
            if (convertView != null && convertView.getTag(itemKeyType).equals(layoutId)) {
                holder = (ViewHolder) convertView.getTag(layoutId);
            } else {
                convertView = View.inflate(mContext, ResourceUtil.getLayoutResIDByName(mContext,"gift_list_lv_item"), null);
                holder = new ViewHolder();
                holder.gameIconIv = (ImageView) convertView.findViewById(ResourceUtil.getIdResIDByName(mContext,"game_icon_iv"));
                holder.gameNameTv = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(mContext,"game_name_tv"));
                holder.remainTicketCountTv = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(mContext,"remain_ticket_count_tv"));
                holder.takeOutTv = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(mContext,"take_out_tv"));
                // Keeps the layout's original button background so that states 1 and 2 can restore
                // it on a recycled row that a state 3 or 4 bind had recoloured.
                holder.takeOutDefaultBg = holder.takeOutTv.getBackground();
                convertView.setTag(layoutId,holder);

            }
            convertView.setTag(itemKeyType, layoutId);
            // Row data is read by position from the fragment's giftList.
            GameGiftBean gameGiftBean = giftList.get(position);

            if (holder.gameIconIv != null) {
                Glide.with(mConText).load(gameGiftBean.gameGiftIconUrl).error(ResourceUtil.getDrawableResIDByName(mContext,"menu_gift"))
                        .centerCrop().into(holder.gameIconIv);

            }
            holder.gameNameTv.setText(gameGiftBean.gameGiftName);
            // Fills the ticket_remain format string with the gift's remaining count.
            holder.remainTicketCountTv.setText(getString(ResourceUtil.getStringResIDByName(mContext,"ticket_remain"), gameGiftBean.gameGiftGoodsRemainNum));
            if (gameGiftBean.gameGiftStatus == GIFT_STATE_GETATABLE) {
                holder.takeOutTv.setText(ResourceUtil.getStringResIDByName(mContext,"ticket_getatable"));
                holder.takeOutTv.setBackgroundDrawable(holder.takeOutDefaultBg);
            } else if (gameGiftBean.gameGiftStatus == GIFT_STATE_GOTTERN) {
                holder.takeOutTv.setText(ResourceUtil.getStringResIDByName(mContext,"ticket_gottern"));
                holder.takeOutTv.setBackgroundDrawable(holder.takeOutDefaultBg);
            } else if (gameGiftBean.gameGiftStatus == GIFT_STATE_OUT_OF_DATE) {
                holder.takeOutTv.setText(ResourceUtil.getStringResIDByName(mContext,"ticket_without"));
                holder.takeOutTv.setBackgroundResource(ResourceUtil.getColorResIDByName(mContext,"jolo_takeout_color"));
                holder.remainTicketCountTv.setText(getString(ResourceUtil.getStringResIDByName(mContext,"ticket_remain"), 0));
            } else if (gameGiftBean.gameGiftStatus == GIFT_STATE_TAKE_OUT) {
                holder.takeOutTv.setText(ResourceUtil.getStringResIDByName(mContext,"ticket_without"));
                holder.takeOutTv.setBackgroundResource(ResourceUtil.getColorResIDByName(mContext,"jolo_takeout_color"));
            }
            return convertView;
        }

        /**
         * Gift rows fill the first four views and the saved background. The ad row uses only
         * giftImage.
         */
        private class ViewHolder {
            private ImageView gameIconIv;
            private TextView gameNameTv;
            private TextView remainTicketCountTv;
            private TextView takeOutTv;
            private Drawable takeOutDefaultBg;
            private ImageView giftImage;

        }
    }

    /**
     * Positions below giftList.size() open the detail screen for that gift. A position equal to
     * the size is the ad row when isShowGift is set; it opens the ad download URL with
     * ACTION_VIEW, or a fixed page when that URL is empty. While giftList is still null, every
     * click is ignored, including on the ad row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (giftList == null) {
            return;
        }
        if (position < giftList.size()) {
            GameGiftBean gameGiftBean = giftList.get(position);
            Intent intent = new Intent(mContext, GiftDetailActivity.class);
            intent.putExtra(GAME_GIFT_CODE, gameGiftBean.gameGiftCode);
            startActivity(intent);
        }

        if (position == giftList.size() && isShowGift) {
            if(!TextUtils.isEmpty(sdkAd.getSdkAdDownloadUrl())){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(sdkAd.getSdkAdDownloadUrl()));
                startActivity(intent);
            }else{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://service.portal.example/page?id=gc"));
                startActivity(intent);
            }

        }
    }

    @Override
    public void onDetach() {
        // Drops the cached context when the fragment leaves its activity.
        mContext = null;
        super.onDetach();
    }


}
