/*
 * Binds unpaid order rows: product name, order amount, an optional discount line, the amount due,
 * creation time and payment status. A row click, the cancel button and the pay button each forward
 * to one of three listener interfaces that the host registers through the setters. The handlers
 * read those fields when clicked, so the setters must be called before the user taps a row. Row
 * views are cached in a ViewHolder kept as the view's tag.
 */
package com.tordarex.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.bean.OrderRecord;
import com.tordarex.home.utils.JoloDateUtils;

import java.util.ArrayList;

/**未支付订单适配*/
public class UnpaidOrderAdapter extends MyOrderBaseAdapter<OrderRecord> {
	/**
	 * Stored from the constructor argument; getView does not read it.
	 */
	private int flag;
	/**
	 * Callbacks supplied by the host screen; each click handler calls through the matching field
	 * at click time.
	 */
	private OrderCancelOnclickListener orderCancelOnclickListener;
	private OrderGoPayOnclickListener orderGoPayOnclickListener;
	private OrderDetailOnclickListener orderDetailOnclickListener;
	
	public UnpaidOrderAdapter(Context context, int flag) {
		super(context);
		this.flag=flag;
	}

	@Override
	public void setData(ArrayList<OrderRecord> list) {
		super.setData(list);
	}

	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			// The layout and every view id are resolved by name through ResourceUtil; the holder
			// is stored as the tag so recycled rows skip the lookups.
			convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "my_order_unpaid_lv_item"), null);
			vHolder.myOrderRecordRl = (RelativeLayout)convertView.findViewById(ResourceUtil.getIdResIDByName(context, "my_order_record_rl"));
			vHolder.orderProductName = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "unpaid_order_name_tv"));
			vHolder.orderProductAmount = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "unpaid_order_amount_tv"));
			vHolder.orderProductDiscountAmount = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "unpaid_order_discount_amount_tv"));
			vHolder.orderProductTotal = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "unpaid_order_total_tv"));
			vHolder.orderCreatTime = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "unpaid_order_date_tv"));
			vHolder.orderPayState = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "unpaid_order_payment_status_tv"));
			vHolder.cancelOrderBtn= (Button) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "jolo_unpaid_order_cancel_btn"));
			vHolder.goPayBtn= (Button) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "jolo_unpaid_order_go_pay_btn"));
			
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry returns the row unchanged, keeping any recycled contents.
		final OrderRecord orderInfo = (OrderRecord) list.get(position);
		if(null==orderInfo){
			return convertView;
		}
		//设置数据
		vHolder.orderProductName.setText(orderInfo.getProductName());
		// Amounts are in hundredths and divided as doubles, so 1990 shows as 19.9 and 2000 as
		// 20.0, using String.valueOf(double) formatting.
		vHolder.orderProductAmount.setText("订单金额：" + String.valueOf(orderInfo.getAmount()*1.0/100.0)+"元");
		// The discount line appears only for a positive deduction; both branches set visibility so
		// a recycled row does not keep the old state.
		if ((orderInfo.getDeductionAmount()) > 0) {
			vHolder.orderProductDiscountAmount.setVisibility(View.VISIBLE);
			vHolder.orderProductDiscountAmount.setText("优惠：-" + String.valueOf(orderInfo.getDeductionAmount()*1.0/100.0)+"元");
		} else {
			vHolder.orderProductDiscountAmount.setVisibility(View.GONE);
		}
		// The amount due comes from getRealAmount(), converted the same way as the order amount.
		vHolder.orderProductTotal.setText("需付款:" + String.valueOf(orderInfo.getRealAmount()*1.0/100.0)+"元");
		vHolder.orderCreatTime.setText("订单创建时间:"+JoloDateUtils.getTimeYMDHMS(orderInfo.getOrderDate()));
		// Only a payResult of 1 is shown as paid; every other value is shown as unpaid.
		if(orderInfo.getPayResult()==1){
			 vHolder.orderPayState.setText("支付成功");
		}else{
			 vHolder.orderPayState.setText("未支付");
		}
		// Handlers are rebuilt on every bind and capture this row's orderInfo, so a recycled row
		// acts on the order it now shows.
		vHolder.myOrderRecordRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//查看订单详情
				orderDetailOnclickListener.checkOrderDetail(orderInfo);
			}
		});
		vHolder.cancelOrderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//取消订单
				orderCancelOnclickListener.cancelOrder(orderInfo.getJoloOrderId());
			}
		});
		vHolder.goPayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//去支付
				orderGoPayOnclickListener.goPayOrder(orderInfo);
			}
		});
		return convertView;
	}
	
	/**
	 * Registers the handler that the cancel button calls with the row's order id.
	 */
	public void setOrderCancelOnclickListener(OrderCancelOnclickListener orderCancelOnclickListener){
		this.orderCancelOnclickListener=orderCancelOnclickListener;
	}
	
	/**
	 * Registers the handler the pay button calls with the row's OrderRecord.
	 */
	public void setOrderGoPayOnclickListener(OrderGoPayOnclickListener orderGoPayOnclickListener){
		this.orderGoPayOnclickListener=orderGoPayOnclickListener;
	}
	
	/**
	 * Registers the handler called when the row body is tapped.
	 */
	public void setOrderDetailOnclickListener(OrderDetailOnclickListener orderDetailOnclickListener){
		this.orderDetailOnclickListener=orderDetailOnclickListener;
	}
	
	/**取消订单监听*/
	public interface OrderCancelOnclickListener {
		/**取消订单*/
		public void cancelOrder(String joloOrderId);
	}
	
	/**去支付订单监听*/
	public interface OrderGoPayOnclickListener {
		/**去支付*/
		public void goPayOrder(OrderRecord orderInfo);
	}
	
	/**订单详情监听*/
	public interface OrderDetailOnclickListener {
		/**订单详情*/
		public void checkOrderDetail(OrderRecord orderInfo);
	}

	
	/**
	 * Holds one row's views so getView can rebind them without searching the layout again.
	 */
	class ViewHolder {
		RelativeLayout myOrderRecordRl;
		TextView orderProductName;
		TextView orderProductAmount;
		TextView orderProductDiscountAmount;
		TextView orderProductTotal;
		TextView orderCreatTime;
		TextView orderPayState;
		Button cancelOrderBtn;
		Button goPayBtn;
	}
}
