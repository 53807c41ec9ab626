/*
 * Binds paid-order records to list rows: each row shows the product name, details, the amount paid
 * in yuan, the pay channel, the formatted pay time and a success or unpaid label. Rows are reused
 * through a ViewHolder kept in the view's tag, and records are read by position from the base
 * adapter's list.
 */
package com.tordarex.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.bean.OrderRecord;
import com.tordarex.home.utils.JoloDateUtils;

import java.util.ArrayList;

/**
 * 付款订单适配器
 */
public class PaidOrderAdapter extends MyOrderBaseAdapter<OrderRecord> {

    private int flag;

    public PaidOrderAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Passes the records straight to the base adapter, whose list getView reads.
     */
    @Override
    public void setData(ArrayList<OrderRecord> paidOrderLists) {
        super.setData(paidOrderLists);
    }

    @SuppressLint({"InflateParams", "NewApi"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        // Child views are looked up by resource name only when a row is first inflated; recycled
        // rows reuse the holder from their tag.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "my_order_paid_lv_item"), null);
            vHolder.orderProductName = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "paid_order_name_tv"));
            vHolder.orderProductPayDetail = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "paid_order_detail_tv"));
            vHolder.orderProductRealAmount = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "paid_order_amount_tv"));
            vHolder.orderProductPayWay = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "paid_order_way_tv"));
            vHolder.orderProductPayDate = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "order_total_tv"));
            vHolder.orderPayState = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "paid_order_payment_status_tv"));
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        OrderRecord orderInfo = list.get(position);
        // A null record returns the row without rebinding it.
        if (orderInfo == null) {
            return convertView;
        }

        vHolder.orderProductName.setText(orderInfo.getProductName());
        vHolder.orderProductPayDetail.setText(orderInfo.getRecordDetails());
        // The real amount is divided by 100 as a double, so 1234 shows as 实付金额：12.34元 and 500 as
        // 5.0元.
        vHolder.orderProductRealAmount.setText("实付金额：" + orderInfo.getRealAmount() * 1.0 / 100 + "元");
        vHolder.orderProductPayWay.setText("支付方式：" + orderInfo.getPayChannelName());
        vHolder.orderProductPayDate.setText("支付时间：" + JoloDateUtils.getTimeYMDHMS(orderInfo.getOrderDate()));


        // Only a pay result of 1 counts as success; any other value shows 未支付.
        if (orderInfo.getPayResult() == 1) {
            vHolder.orderPayState.setText("支付成功");
        } else {
            vHolder.orderPayState.setText("未支付");
        }
        return convertView;
    }

    class ViewHolder {
        TextView orderProductName;
        TextView orderProductPayDetail;
        TextView orderProductRealAmount;
        TextView orderProductPayWay;
        TextView orderProductPayDate;
        TextView orderPayState;
    }
}
