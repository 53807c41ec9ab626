/*
 * Shows the user's trade records in a list that loads more rows when pulled up. initView wires the
 * views and the adapter, then getTradeRecords creates a GetTradeRecordMgr with the callback and
 * makes the first request. Later requests come from onLoadMore and from the reload button. Every
 * result arrives in the callback, which either appends records to businessRecordList, the one list
 * the adapter draws from, or switches between the spinner, the no-records text and the error
 * panel. The manager is created only in getTradeRecords, so that call must run before the reload
 * button, hasMoreData or onLoadMore use it.
 */
package com.tordarex.home.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.adapter.CommonBaseAdapter;
import com.tordarex.home.bean.TradeRecord;
import com.tordarex.home.datamgr.GetTradeRecordMgr;
import com.tordarex.home.ui.widget.DronwStateBarUtil;
import com.tordarex.home.ui.widget.xlistview.CommonViewHolder;
import com.tordarex.home.ui.widget.xlistview.XListView;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.JoloDateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 交易记录页面
 */
public class BusinessRecordActivity extends Activity implements XListView.IXListViewListener{

    /**
     * Despite its name, this color is applied to the amount text of recharge rows, not to the game
     * name.
     */
    private static final int GAME_NAME_COLOR = 0xFF31A129;
    /**
     * These values are compared with TradeRecord.getRecordType() to choose the sign, color and
     * unit of a row's amount.
     */
    private static final byte RECORD_TYPE_PAY = 1;
    private static final byte RECORD_TYPE_RECHARGE = 2;
    private static final byte RECORD_TYPE_EXCHANGE = 3;
    private static final byte RECORD_TYPE_TICKET = 4;
    /**
     * Shared with the adapter; loads are appended here, so the list grows with each load and
     * nothing in this class clears it.
     */
    private List<TradeRecord> businessRecordList = new ArrayList<TradeRecord>();
    private XListView businessRecordLv;
    private BusinessRecordAdapter businessRecordAdapter;
    private ProgressBar loadingViewPb;
    private TextView noMoreTv;
    private GetTradeRecordMgr getTradeRecordMgr;
    private Button reload_btn;
    private View net_error_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_business_record"));
        DronwStateBarUtil.setDronwStateBar(BusinessRecordActivity.this);
        initView();
    }

    private void initView() {
        // The adapter receives the same list object that the callback appends to.
        businessRecordAdapter = new BusinessRecordAdapter(businessRecordList,this);
        loadingViewPb = (ProgressBar)findViewById(ResourceUtil.getIdResIDByName(this, "loading_view_pb"));
        noMoreTv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "no_more_tv"));
        net_error_rl = findViewById(ResourceUtil.getIdResIDByName(this,"net_error_rl"));
        reload_btn = (Button) findViewById(ResourceUtil.getIdResIDByName(this, "reload_btn"));
        businessRecordLv = (XListView)findViewById(ResourceUtil.getIdResIDByName(this, "business_record_lv"));
        businessRecordLv.setPullLoadEnable(true);
        businessRecordLv.setPullRefreshEnable(true);
        // Registers this activity for the refresh, load-more and hasMoreData calls; the id 0 is
        // passed back to those methods, which ignore it.
        businessRecordLv.setXListViewListener(this, 0);
        businessRecordLv.setRefreshTime();
        businessRecordLv.setAdapter(businessRecordAdapter);
        //获取数据
        getTradeRecords();
        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner replaces the error panel only when this call returns -1; any other
                // return value leaves the panel showing.
                int num = getTradeRecordMgr.getTradeRecord(BusinessRecordActivity.this);
                if (num == -1) {
                    net_error_rl.setVisibility(View.GONE);
                    loadingViewPb.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void getTradeRecords() {
        if (getTradeRecordMgr == null) {
            getTradeRecordMgr = new GetTradeRecordMgr(callback);
        }
        getTradeRecordMgr.getTradeRecord(this);
    }
    /**
     * Dispatches on what: -1 with a non-null list, -2, or 403. Any other value changes nothing, so
     * the spinner stays visible.
     */
    private DataManagerCallBack callback = new DataManagerCallBack() {
        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {
            if (what == -1 && obj != null) {
                List<TradeRecord> tradeRecords = (List<TradeRecord>) obj;
                loadingViewPb.setVisibility(View.GONE);
                // An empty list hides the spinner but leaves the rows as they were.
                if (tradeRecords.size() != 0) {
                    businessRecordLv.setVisibility(View.VISIBLE);
                    // Appending rather than replacing keeps earlier results; for example, two
                    // loads of 10 records give 20 rows.
                    businessRecordList.addAll(tradeRecords);
                    businessRecordAdapter.setItems(businessRecordList);
                    businessRecordAdapter.notifyDataSetChanged();
                }
            }else if(what == -2){
                loadingViewPb.setVisibility(View.GONE);
                noMoreTv.setVisibility(View.VISIBLE);
                businessRecordLv.setVisibility(View.INVISIBLE);
            }else if(what == 403) {

                loadingViewPb.setVisibility(View.GONE);
                // With nothing loaded yet, the full error panel with its reload button is shown.
                // Once rows exist, a toast is used instead so the rows stay visible.
                if(businessRecordList.size() == 0){
                    net_error_rl.setVisibility(View.VISIBLE);
                }else {
                    CommonUtils.showSingleToast(BusinessRecordActivity.this,ResourceUtil.getStringResIDByName(BusinessRecordActivity.this,"net_error_connect"));
                }

            }

        }
    };

    /**
     * Builds one row per record through a reused view holder.
     */
    private class BusinessRecordAdapter extends CommonBaseAdapter<TradeRecord> {

        public BusinessRecordAdapter(List<TradeRecord> itmes, Context mConText) {
            super(itmes, mConText);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CommonViewHolder commonViewHolder = CommonViewHolder.getCommonViewHolder(
                    convertView, BusinessRecordActivity.this, ResourceUtil.getLayoutResIDByName(BusinessRecordActivity.this, "business_record_lv_item"));

            ImageView gameIconIv = commonViewHolder.getView(ResourceUtil.getIdResIDByName(mConText, "game_icon_iv"), ImageView.class);
            TextView gameNameTv = commonViewHolder.getView(ResourceUtil.getIdResIDByName(mConText, "game_name_tv"), TextView.class);
            TextView gBaoTv = commonViewHolder.getView(ResourceUtil.getIdResIDByName(mConText, "g_bao_tv"), TextView.class);
            TextView businessDataTv = commonViewHolder.getView(ResourceUtil.getIdResIDByName(mConText, "business_data_tv"), TextView.class);
            TextView rechargeTypeTv = commonViewHolder.getView(ResourceUtil.getIdResIDByName(mConText, "recharge_type_tv"), TextView.class);

            // Reads businessRecordList directly; this matches the adapter's items because both
            // refer to the same list.
            final TradeRecord tradeRecord = businessRecordList.get(position);

            Log.i("trace", "realAmount: "+tradeRecord.getRealAmount() + ",recordType: "+tradeRecord.getRecordType());

            // Loads the small icon asynchronously, centre-cropped, and falls back to the
            // pictures_no drawable when loading fails.
            Glide.with(mConText)
                    .load(tradeRecord.getGameIconSmall())
                    .error(ResourceUtil.getDrawableResIDByName(mConText,"pictures_no"))
                    .centerCrop()
                    .into(gameIconIv);
            gameNameTv.setText(tradeRecord.getGameName());
            rechargeTypeTv.setText(tradeRecord.getPayChannelName());


            // Pay, exchange and ticket rows get a minus sign and recharge rows a plus sign. Each
            // shows the amount divided by 100, followed by a unit string from resources: pay and
            // ticket rows have their own units, while exchange and recharge rows share G_bao. For
            // any other record type, neither the text nor the color is set here.
            if(tradeRecord.getRecordType() == RECORD_TYPE_PAY){
                gBaoTv.setTextColor(0xFFFF0000);
                String gbao = "-"+tradeRecord.getRealAmount()/100+ getString(ResourceUtil.getStringResIDByName(mConText,"records_yuan"));
                gBaoTv.setText(gbao);
            } else if(tradeRecord.getRecordType() == RECORD_TYPE_EXCHANGE){
                gBaoTv.setTextColor(0xFF0000FF);
                String gbao = "-"+tradeRecord.getRealAmount()/100+ getString(ResourceUtil.getStringResIDByName(mConText,"G_bao"));
                gBaoTv.setText(gbao);
            } else if(tradeRecord.getRecordType() == RECORD_TYPE_RECHARGE){
                gBaoTv.setTextColor(GAME_NAME_COLOR);
                String gbao = "+"+tradeRecord.getRealAmount()/100+ getString(ResourceUtil.getStringResIDByName(mConText,"G_bao"));
                gBaoTv.setText(gbao);
            } else if (tradeRecord.getRecordType() == RECORD_TYPE_TICKET) {
                gBaoTv.setTextColor(0xFFFF0000);
                Log.i("trace", "tradeRecord.getRealAmount()/100:" + (tradeRecord.getRealAmount()/100));
                String gbao = "-"+tradeRecord.getRealAmount()/100+ getString(ResourceUtil.getStringResIDByName(mConText,"ticket_yuan"));
                gBaoTv.setText(gbao);
            }
            // The date label and the formatted order date are joined into one string.
            String data = getString(ResourceUtil.getStringResIDByName(mConText,"business_data"))+ JoloDateUtils.getTimeYMDHMS(tradeRecord.getOrderDate());
            businessDataTv.setText(data);
            // Returning the holder's view lets the list reuse it for later rows.
            return commonViewHolder.convertView;
        }
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public boolean hasMoreData(int id) {
        // The list asks this to decide whether pulling up may load again; the answer comes
        // entirely from the manager.
        return getTradeRecordMgr.hasMoreTradeRecord();
    }

    @Override
    public void onLoadMore(int id) {
        // Asks the manager again; its result reaches the callback, which appends the records to
        // the list.
        getTradeRecordMgr.getTradeRecord(this);
    }
}
