/*
 * Fills a game-ticket store list: each row shows the ticket name, the sale and struck-through real
 * amounts, end-time text, and the remaining stock as a percentage and a progress bar. The action
 * button depends on stock and ticket type. Sold-out rows get a gray button with no click handler,
 * and paid or free tickets get a button that calls checkBuyChance. checkBuyChance asks
 * TicketBuyChanceMgr about the ticket code. A 200 response opens TicketBuyDialogActivity with the
 * ticket, and any other response shows a toast.
 */
package com.tordarex.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.activity.TicketBuyDialogActivity;
import com.tordarex.home.bean.GameTicket;
import com.tordarex.home.datamgr.TicketBuyChanceMgr;
import com.tordarex.home.utils.CommonUtils;

import java.util.ArrayList;

public class TicketStoreAdapter extends TicketBaseAdapter<GameTicket> {
	/**
	 * Ticket type codes matched in getView with equals on getTicketType(); SYSTEM_SEND has no
	 * branch there, so such tickets reach the final else and get no click listener.
	 */
	public static final Byte FREE_GET = (byte)1;
	public static final Byte SYSTEM_SEND = (byte)2;
	public static final Byte MONEY_GET = (byte)3;
	public TicketStoreAdapter(Context context) {
		super(context);
	}

	@Override
	public void setData(ArrayList<GameTicket> gameTicket) {
		// A null list is ignored, so the data already held by the base adapter stays shown.
		if(null==gameTicket){
			return;
		}
		super.setData(gameTicket);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// The row is inflated only when there is no recycled view; ids are looked up by name
		// through ResourceUtil, and the holder is stored as the view's tag so reuse skips every
		// findViewById call.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutResIDByName(context, "ticket_store_listview_item"), null);
			vHolder.bgRealAccountTV = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "bg_big_explain_tv"));
			vHolder.saleAccountTV = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "ticket_sale_amount_tv"));
			vHolder.RealAccountTV = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "ticket_real_amount_tv"));
			vHolder.remainTV = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "remain_tv"));
			vHolder.remainProgressBar = (ProgressBar) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "remain_progressbar"));
			vHolder.ticketNameTV = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "ticket_name_desc"));
			vHolder.lastTimeDescTV = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "about_lasttime_desc_tv"));
			vHolder.buyOrFreeTV = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "buy_tv"));
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry returns the row untouched, so a recycled view keeps whatever the previous
		// ticket put in it.
		final GameTicket ticketBean = (GameTicket) list.get(position);
		if(null==ticketBean){
			return convertView;
		}
		//绑定
		String bgRealAmount = CommonUtils.Integer2Float2String(ticketBean.getRealAmount());
		// The real amount is shown twice: here inside the ticket_real_money string for the large
		// background label, and below inside ticket_unit2; both go through
		// CommonUtils.Integer2Float2String first.
		vHolder.bgRealAccountTV.setText(context.getString(ResourceUtil.getStringResIDByName(context, "ticket_real_money"), bgRealAmount) );
		vHolder.ticketNameTV.setText(ticketBean.getTicketName());
		String saleAmount = CommonUtils.Integer2Float2String(ticketBean.getSaleAmount());
		saleAmount = context.getString(ResourceUtil.getStringResIDByName(context, "ticket_unit"), saleAmount);
		vHolder.saleAccountTV.setText(saleAmount);
		String realAmount = CommonUtils.Integer2Float2String(ticketBean.getRealAmount());
		realAmount = context.getString(ResourceUtil.getStringResIDByName(context, "ticket_unit2"), realAmount);
		vHolder.RealAccountTV.setText(realAmount);
		// Paint.setFlags replaces the whole flag set with only the strike-through flag, marking
		// the real amount as the crossed-out original price.
		vHolder.RealAccountTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		String lastTime = ticketBean.getTicketEndTimeDesc();
		vHolder.lastTimeDescTV.setText(lastTime);
		//计算进度条

		if(ticketBean.getTicketNum() > 0){
			int progress = 0;
			// Integer division gives the whole percent still in stock, e.g. 37 remaining of 120
			// gives 3700 / 120 = 30; the zero-total guard above avoids dividing by zero and leaves
			// remainTV and the bar as they were.
			progress = ticketBean.getTicketNumRemain() * 100 / ticketBean.getTicketNum();
			String s = new StringBuilder(String.valueOf(progress)).append("%").toString();
			vHolder.remainTV.setText(context.getString(ResourceUtil.getStringResIDByName(context, "ticket_remain"),s));
			// The bar shows the share already taken, so 30 percent remaining draws as progress 70.
			vHolder.remainProgressBar.setProgress(100-progress);
		}
		// The stock check comes before the type checks, so any ticket with no remaining stock
		// shows ticket_without on a gray button and loses its click handler whatever its type.
		if(ticketBean.getTicketNumRemain() <= 0){
			vHolder.buyOrFreeTV.setText(context.getResources().getString(ResourceUtil.getStringResIDByName(context, "ticket_without")));
			vHolder.buyOrFreeTV.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "btn_gray2_shape_rect"));
			vHolder.buyOrFreeTV.setOnClickListener(null);
		}else if(ticketBean.getTicketType().equals(MONEY_GET)){//买
			// Paid tickets get a red ticket_atonce_buy button; the click goes through
			// checkBuyChance rather than straight to the purchase screen.
			vHolder.buyOrFreeTV.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "btn_red_shape_rect"));
			vHolder.buyOrFreeTV.setText(context.getString(ResourceUtil.getStringResIDByName(context, "ticket_atonce_buy")));
			vHolder.buyOrFreeTV.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					//先检查购买资格，通过后打开购买界面
					checkBuyChance(ticketBean);
				}
			});
		}else if(ticketBean.getTicketType().equals(FREE_GET)){
			//领取
			vHolder.buyOrFreeTV.setBackgroundResource(ResourceUtil.getDrawableResIDByName(context, "btn_blue_shape_rect"));
			// Free tickets get a blue ticket_free_get button but use the same chance check as paid
			// ones.
			vHolder.buyOrFreeTV.setText(context.getString(ResourceUtil.getStringResIDByName(context, "ticket_free_get")));
			vHolder.buyOrFreeTV.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					checkBuyChance(ticketBean);
				}
			});
		}else{
			// Clearing the listener stops a recycled row from keeping the previous ticket's
			// handler; text and background stay as last set.
			vHolder.buyOrFreeTV.setOnClickListener(null);
		}
		return convertView;
	}
	/**
	 * Each call builds a new TicketBuyChanceMgr with a one-off callback that captures the ticket,
	 * so the reply always acts on the ticket that was tapped.
	 */
	protected void checkBuyChance(final GameTicket ticketBean) {
		DataManagerCallBack listener = new DataManagerCallBack(){
			@Override
			public void onBack(int what, int arg1, int arg2, Object obj) {
				// Only AbstractNetData results are handled; any other or null result is dropped
				// without feedback.
				if(null!= obj && obj instanceof AbstractNetData){
					AbstractNetData target = ((AbstractNetData)obj);
					int respCode = target.reponseCode;
					String respMsg = target.responseMsg;
					// Code 200 means the ticket may be taken: the ticket is passed as a
					// Serializable under "key_bundle" to TicketBuyDialogActivity.
					if(200==respCode){
						Intent intent = new Intent(context,TicketBuyDialogActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("key_bundle", ticketBean);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else{
						// An empty server message falls back to the thicke_chance_toast string;
						// otherwise the server's own message is shown.
						if(respMsg.isEmpty())
							CommonUtils.showSingleToast(context, ResourceUtil.getStringResIDByName(context, "thicke_chance_toast"));
						else 
							CommonUtils.showSingleToast(context, respMsg);
					}
				}
				
			}
		};
		TicketBuyChanceMgr chanceMgr = new TicketBuyChanceMgr(listener);
		chanceMgr.Request(ticketBean.getTicketCode());
		
	}
	/**
	 * Holds the views of one inflated row so getView can rebind them without searching the layout
	 * again.
	 */
	private static class ViewHolder{
		public TextView bgRealAccountTV;
		public TextView ticketNameTV;
		public TextView saleAccountTV;
		public TextView RealAccountTV;
		public TextView lastTimeDescTV;
		public TextView remainTV;
		public ProgressBar remainProgressBar;
		public TextView buyOrFreeTV;
	}
}
