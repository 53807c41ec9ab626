/*
 * Confirmation shown when the chosen ticket is worth more than the price, receiving the ticket's
 * amount and number as extras from the list dialog. OK closes it and sends the same
 * "ticket_pay_broadcast" local broadcast that the list dialog sends for an exact match, while
 * cancel closes it and reopens TicketPayListDialogActivity.
 */
package com.tordarex.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;

public class TicketPayWarnDialogActivity extends Activity {

    private Context context;
    private int selectAmount;
    private String selcetTicketNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this.getApplicationContext();

        Intent intent = getIntent();
        // A missing amount extra reads as 0 and a missing number as null; the OK button forwards
        // both unchanged.
        selectAmount = intent.getIntExtra("ticket_select_good_key", 0);
        selcetTicketNum = intent.getStringExtra("ticket_select_number_key");

        setContentView(ResourceUtil.getLayoutResIDByName(context, "activity_ticket_pay_warn_dialog"));

        TextView warnCancelTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "warn_cancel_tv"));
        warnCancelTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TicketPayWarnDialogActivity.this.finish();
                // The list dialog is started fresh with no extras, so it rebuilds from
                // SaveDataBeanMgr and the earlier selection is not restored.
                Intent intent = new Intent(TicketPayWarnDialogActivity.this, TicketPayListDialogActivity.class);
                startActivity(intent);
            }
        });

        TextView warnOkTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(context, "warn_ok_tv"));
        warnOkTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TicketPayWarnDialogActivity.this.finish();
                // 支付组件---订单申请返回
                Intent intent = new Intent();
                intent.putExtra("ticket_select_good_key", selectAmount);
                intent.putExtra("ticket_select_number_key", selcetTicketNum);
                intent.setAction("ticket_pay_broadcast");
                // Same action, keys and in-process delivery as the list dialog, so the receiver
                // cannot tell which screen confirmed.
                intent.setPackage(TicketPayWarnDialogActivity.this.getPackageName());
                LocalBroadcastManager.getInstance(TicketPayWarnDialogActivity.this).sendBroadcast(intent);
            }
        });
    }

}
