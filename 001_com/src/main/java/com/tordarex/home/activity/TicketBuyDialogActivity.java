/*
 * Shows a confirmation dialog for buying a game voucher and then hands the purchase to
 * TicketBuyActivity. onCreate binds the views and the two buttons. onResume reads the GameTicket
 * from the launching intent, fills the labels and copies the display strings into the shared
 * outgoing intent. Pressing OK adds the order extras to that same intent, starts the purchase page
 * and closes this dialog. OK therefore relies on onResume having already loaded a non-null ticket,
 * because the jump code reads gameTicketBean.
 */
package com.tordarex.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.utils.JoloPayJoloOrder;
import com.tordarex.home.bean.GameTicket;
import com.tordarex.home.utils.CommonUtils;

/**
 * 代金卷购买确认提示页
 */
public class TicketBuyDialogActivity extends Activity {
    /**代金卷适用的游戏名称*/
    private TextView applygameTV;
    /**将要购买商品的实际价值*/
    private TextView moneyTV;
    /**将要购买商品的交易价格*/
    private TextView payMoneyTV;
    /**购买商品的有效期*/
    private TextView lasttimeDescTV;

    public static final String KEY_BUNDLE = "key_bundle";

    private GameTicket gameTicketBean;

    /**
     * Outgoing intent shared by onResume and jumpTicketRechange. Extras from both are collected
     * here and sent together, and a repeated resume overwrites values under the same keys.
     */
    private Intent  intent = new Intent();

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used for the by-name resource lookups and for the application
        // name.
        context = this.getApplicationContext();
        setContentView(ResourceUtil.getLayoutResIDByName(context, "ticket_buy_dialog"));

        TextView currentAccuntTV = (TextView) findViewById(ResourceUtil
                .getIdResIDByName(context,
                        "dialog_activity_current_account_tv"));
        currentAccuntTV.setText(JoloAccoutUtil.getCurUserName());

        applygameTV = (TextView)findViewById(ResourceUtil.getIdResIDByName(context,
                "dialog_game_name_tv"));
        moneyTV = (TextView)findViewById(ResourceUtil.getIdResIDByName(context,
                "money_tv"));

        payMoneyTV = (TextView)findViewById(ResourceUtil.getIdResIDByName(context,
                "pay_monty_tv"));
        lasttimeDescTV = (TextView)findViewById(ResourceUtil.getIdResIDByName(context,
                "lasttime_tv"));
        TextView cancelTV = (TextView)findViewById(ResourceUtil.getIdResIDByName(context, "cancel_tv"));
        TextView okTV = (TextView)findViewById(ResourceUtil.getIdResIDByName(context, "ok_tv"));

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TicketBuyDialogActivity.this.finish();
            }
        });

        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到送代金券的充值页面
                jumpTicketRechange();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The ticket is read again on every resume, so the labels and the outgoing extras are
        // rebuilt each time the dialog comes to the front.
        gameTicketBean = (GameTicket)
                getIntent().getSerializableExtra(KEY_BUNDLE);

        if(gameTicketBean != null){
            // Game codes are compared ignoring case. A ticket for the running game shows the app's
            // own name. A ticket for another game shows a generic label taken from a string
            // resource.
            if(gameTicketBean.getGameCode().equalsIgnoreCase(JoloAccoutUtil.getGameCode())){
                String playName = CommonUtils.getApplicationName(context);
                applygameTV.setText(playName);
                intent.putExtra("ticket_apply_game", playName);
            }else{
                //判断是跨游戏
                String aploname = getString(ResourceUtil.getStringResIDByName(context, "detail_applygame_title_content"));
                applygameTV.setText(aploname);
                intent.putExtra("ticket_apply_game", aploname);
            }
            // Integer amounts are turned into display strings by CommonUtils and used as the
            // format argument of the "volume_recharge_unit" string. The same unformatted text goes
            // into the extras for the next page.
            String real = CommonUtils.Integer2Float2String(gameTicketBean.getRealAmount());
            moneyTV.setText(getString(ResourceUtil.getStringResIDByName(context, "volume_recharge_unit"), real));
            intent.putExtra("ticket_real_amount", real);
            String sale = CommonUtils.Integer2Float2String(gameTicketBean.getSaleAmount());
            payMoneyTV.setText(getString(ResourceUtil.getStringResIDByName(context, "volume_recharge_unit"), sale));
            intent.putExtra("ticket_sale_amount", sale);

            intent.putExtra("ticket_name", gameTicketBean.getTicketName());
            String date = gameTicketBean.getTicketEndTimeDesc();
            lasttimeDescTV.setText(getString(ResourceUtil.getStringResIDByName(context,
                    "detail_lasttime_title_content"), date));

        }
    }

    /**
     * 跳转到送代金券的充值页面
     */
    private void jumpTicketRechange() {
        String gamename = CommonUtils.getApplicationName(context);
        String gamecode = JoloAccoutUtil.getGameCode();
        // The game order id is the current time in milliseconds as a decimal string, for example
        // "1700000000000".
        String gameorderid = ""+System.currentTimeMillis();
        String usercode = UserBean.getUsercode();
        String sessionid = UserBean.getSessionId();

        // The order carries the ticket code plus fixed Chinese subject and description labels, a
        // price of "0" and the current user's code and session.
        JoloPayJoloOrder order = new JoloPayJoloOrder(gamename, gamecode, gameorderid,
                gameTicketBean.getTicketCode(), "购买代金劵", "购买代金劵", "0", "", usercode, sessionid);

        int  REQUESTCODE_RECHARGE = 1234;
        int vAmout = 0;
        if (null != gameTicketBean) {
            vAmout = gameTicketBean.getSaleAmount();
        }
        // The order is sent both as an object and in its JSON form. The raw integer sale amount is
        // sent next to the formatted string extras set in onResume.
        intent.setClass(this, TicketBuyActivity.class);
        intent.putExtra("recharge_order",order);
        intent.putExtra("recharge_req_order",order.toJsonOrder());
        intent.putExtra("recharge_req_amout",vAmout);
        intent.putExtra("ticket_recharge_ticetcode", gameTicketBean.getTicketCode());
        startActivityForResult(intent, REQUESTCODE_RECHARGE);
        // Finishing right away means that going back from the purchase page skips this dialog.
        finish();
    }

    public static final String PAY_REQ_SIGN = "pay_req_sign";
    public static final String PAY_REQ_ORDER = "pay_req_order";
}
