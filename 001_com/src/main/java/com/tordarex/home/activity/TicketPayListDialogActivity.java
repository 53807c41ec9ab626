/*
 * Dialog listing tickets the user may apply to a pending payment, read from the shared
 * SaveDataBeanMgr instance together with the price to cover (goodAmount). Selection reports arrive
 * through the listen callback and are stored in selectAmount and selectTicketNum. A ticket worth
 * exactly the price lets OK send the "ticket_pay_broadcast" local broadcast with those values. A
 * ticket worth more replaces this dialog with TicketPayWarnDialogActivity, whose cancel button
 * reopens this one.
 */
package com.tordarex.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.adapter.TicketPayDialogAdapter;
import com.tordarex.home.adapter.TicketPayDialogAdapter.FlagPositionListener;
import com.tordarex.home.bean.GameTicketNumber;
import com.tordarex.home.utils.SaveDataBeanMgr;

import java.util.ArrayList;

public class TicketPayListDialogActivity extends Activity {

    private ListView listView;
    private TextView listOkTV;
    private TextView listCancelTV;
    private TicketPayDialogAdapter adapter;

    private int goodAmount;
    private ArrayList<GameTicketNumber> aList;


    private int selectAmount;
    private String selectTicketNum;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //接收可用卷数额，可用卷面额列表
        SaveDataBeanMgr saveDataBeanMgr = SaveDataBeanMgr.getInstance();
        // The values come from the singleton rather than Intent extras, so they must be set there
        // before this activity starts, and reopening the dialog reads them again.
        goodAmount = saveDataBeanMgr.mGoodAmount;
        aList = saveDataBeanMgr.mArrayList;

        mContext = this;

        setContentView(ResourceUtil.getLayoutResIDByName(mContext, "activity_ticket_pay_list_dialog"));

        listView = (ListView) findViewById(ResourceUtil.getIdResIDByName(mContext, "ticket_pay_dialog_listview"));
        listOkTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(mContext, "list_ok_tv"));
        listOkTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only an exact match broadcasts: with goodAmount 1000, a 1000 ticket sends the
                // result, while an 800 ticket leaves the tap doing nothing. Before any selection,
                // selectAmount is 0.
                if (selectAmount == goodAmount) {// 卷面额同等游戏币价格，重新下单

                    TicketPayListDialogActivity.this.finish();

                    //支付组件---订单申请返回
                    Intent intent = new Intent();
                    intent.putExtra("ticket_select_good_key", selectAmount);
                    intent.putExtra("ticket_select_number_key", selectTicketNum);
                    intent.setAction("ticket_pay_broadcast");
                    // Delivered in this process only, to the pay screen's receiver.
                    intent.setPackage(TicketPayListDialogActivity.this.getPackageName());
                    LocalBroadcastManager.getInstance(TicketPayListDialogActivity.this).sendBroadcast(intent);
                }
            }
        });

        listCancelTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(mContext, "list_cancel_tv"));
        listCancelTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                TicketPayListDialogActivity.this.finish();
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Marks the tapped row in the adapter and redraws the list.
                adapter.setSelect(position);
                adapter.notifyDataSetChanged();
            }
        });

        adapter = new TicketPayDialogAdapter(this, goodAmount);

        // The adapter reports the selected row and its bean through this listener; it also
        // receives goodAmount in its constructor.
        adapter.setOnFlagPositionListener(listen);

        adapter.setData(aList);

        listView.setAdapter(adapter);

    }
    /**
     * Records the selected ticket's face value and number; a null bean leaves the previous
     * selection in place.
     */
    public FlagPositionListener listen = new FlagPositionListener() {

        @Override
        public void onFlagPositionListen(int position, GameTicketNumber itemBean) {

            if(itemBean == null) return;

            selectAmount = itemBean.getRealAmount();
            selectTicketNum = itemBean.getTicketNumber();

            // A ticket worth more than the price, for example 1200 against 1000, closes this
            // dialog and asks for confirmation in the warning dialog, which receives both values
            // as extras.
            if (selectAmount > goodAmount) { // 卷的面额>游戏币的价格

                finish();
                Intent intent = new Intent(TicketPayListDialogActivity.this, TicketPayWarnDialogActivity.class);
                intent.putExtra("ticket_select_good_key", selectAmount);
                intent.putExtra("ticket_select_number_key", selectTicketNum);
                startActivity(intent);
            }

        }
    };

}
