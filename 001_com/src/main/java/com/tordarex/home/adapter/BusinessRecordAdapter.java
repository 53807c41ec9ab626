/*
 * Binds trade records to list rows: setData hands the records to the base adapter and keeps its
 * own reference, which getView reads by position. Each row shows the game name, order amount,
 * discount, amount to pay, a paid or pending label and the game icon loaded with Glide. Child
 * views are cached in a ViewHolder kept as the row's tag.
 */
package com.tordarex.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.bean.TradeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易账单适配器
 */
public class BusinessRecordAdapter extends BusinessRecordBaseAdapter<TradeRecord> {

	private Context mContext;

	/**
	 * setData replaces this with the caller's list itself, not a copy.
	 */
	private List<TradeRecord> businessRecordList = new ArrayList<TradeRecord>();

	//订单状态标识（1.未支付，2.已支付）
	private static int UNPAID_ORDER = 1;
	private static int PAID_ORDER = 2;

	private int flag;

	public BusinessRecordAdapter(Context mContext, int flag) {
		super(mContext);
		this.mContext = mContext;
		this.flag = flag;
		
	}

	@Override
	public void setData(ArrayList<TradeRecord> businessRecordLists) {
		super.setData(businessRecordLists);
		this.businessRecordList = businessRecordLists;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// Child views are looked up by resource name only when a row is first inflated; a recycled
		// row gets the same holder back from its tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "business_record_lv_item"), null);
			vHolder.business_record_ll = (LinearLayout) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "business_record_ll"));
			vHolder.order_name_tv = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "order_name_tv"));
			vHolder.order_amount_tv = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "order_amount_tv"));
			vHolder.order_ticket_amount_tv = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "order_ticket_amount_tv"));
			vHolder.order_total_tv = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "order_total_tv"));
			vHolder.order_payment_status_tv = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "order_payment_status_tv"));
			vHolder.game_icon_iv = (ImageView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "game_icon_iv"));
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		TradeRecord businessInfo = businessRecordList.get(position);
		// A null record returns the row without rebinding it, so a recycled view keeps its old
		// content.
		if (businessInfo == null) {
			return convertView;
		}
		Log.i("dzq", "realAmount: " + businessInfo.getRealAmount() + ",recordType: " + businessInfo.getRecordType());

		vHolder.order_name_tv.setText(businessInfo.getGameName());
		vHolder.order_amount_tv.setText("订单金额：" + String.valueOf(businessInfo.getAmount()));
		// The discount is what the order amount exceeds the amount to pay by; the status is the
		// record's own.
		vHolder.order_ticket_amount_tv.setText("优惠：-" + (businessInfo.getAmount() - businessInfo.getRealAmount()));
		// With an amount of 100 and a real amount of 80, the row reads 优惠：-20 and 需付款：80.
		vHolder.order_total_tv.setText("需付款：" + businessInfo.getRealAmount());
		// Only status 2 reads as paid; 1 and any other value show the pending label.
		vHolder.order_payment_status_tv.setText(businessInfo.getOrderStatus() == PAID_ORDER ? "已支付" : "待支付");
		// If the small icon fails to load, the pictures_no drawable is shown instead.
		Glide
                .with(mContext)
                .load(businessInfo.getGameIconSmall())
                .error(ResourceUtil.getDrawableResIDByName(mContext,"pictures_no"))
                .centerCrop()
                .into(vHolder.game_icon_iv);

		// 给每一个Item设置点击事件
		vHolder.business_record_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "点击查看" + position + "详情", Toast.LENGTH_SHORT).show();
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		LinearLayout business_record_ll;
		TextView order_name_tv;
		TextView order_amount_tv;
		TextView order_ticket_amount_tv;
		TextView order_total_tv;
		TextView order_payment_status_tv;
		ImageView game_icon_iv;
	}
}
