/*
 * Lists vouchers for a payment dialog and picks one against the price passed in as goodAmount.
 * Vouchers whose real amount is below it are greyed out, and the first row bound whose amount
 * equals it becomes the selected, recommended one. The selected row is the one at checkPosition
 * with an amount of at least goodAmount; whenever it is bound, its check mark is shown and
 * FlagPositionListener gets its position and voucher. setSelect moves the selection from outside.
 */
package com.tordarex.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.bean.GameTicketNumber;
import com.tordarex.home.utils.JoloDateUtils;

import java.util.ArrayList;

/**
 * 代金券适配器
 */
public class TicketPayDialogAdapter extends TicketBaseAdapter<GameTicketNumber> {

	private Context context;
	private int goodAmount;
	/**
	 * Selected row; -1 until a matching row is bound or setSelect is called.
	 */
	private int checkPosition;

	public TicketPayDialogAdapter(Context context, int goodAmount) {
		super(context);
		checkPosition = -1;
		this.context = context;
		this.goodAmount = goodAmount;
	}
	
	@Override
	public void setData(ArrayList<GameTicketNumber> gameTicketNumberList) {
		super.setData(gameTicketNumberList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder vHolder;
		if (convertView == null) {
			vHolder = new viewHolder();
			convertView = View.inflate(context, ResourceUtil.getLayoutResIDByName(context, "ticket_pay_dialog_listview_item"), null);
			vHolder.ticketNameTV = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "ticket_name_tv"));
			vHolder.lastTimeTV = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "ticket_lasttime_tv"));
			vHolder.recommendTV = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "recommend_tv"));
			vHolder.pointIV = (ImageView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "select_point_iv"));
			convertView.setTag(vHolder);
		} else {
			vHolder = (viewHolder) convertView.getTag();
		}
		GameTicketNumber itemBean = getItem(position);
		if (itemBean == null) {
			return convertView;
		}
		int amount = itemBean.getRealAmount();
		// Integer division drops the cents: 1990 gives 19 in the item text.
		int amountUnit = amount / 100;
		vHolder.ticketNameTV.setText(context.getString(ResourceUtil.getStringResIDByName(context, "ticket_dialog_listview_item_desc"), amountUnit));
		String lastTime = JoloDateUtils.getTimeYMDHMS(itemBean.getTicketEndTime());
		vHolder.lastTimeTV.setText(context.getString(ResourceUtil.getStringResIDByName(context, "ticket_dialog_overdue"), lastTime));
		// With goodAmount 1000 and vouchers of 500, 1000 and 2000, the first is grey, the second
		// is auto-selected and recommended, and the third is black but unchecked.
		if (amount < goodAmount) {
			vHolder.ticketNameTV.setTextColor(Color.GRAY);
			vHolder.lastTimeTV.setTextColor(Color.GRAY);
			vHolder.pointIV.setImageResource(ResourceUtil.getDrawableResIDByName(context, "jolo_checkbox_off"));
		} else if (amount == goodAmount) {
			vHolder.ticketNameTV.setTextColor(Color.BLACK);
			vHolder.lastTimeTV.setTextColor(Color.BLACK);
			// isFirst flips once per adapter, so only the first equal-amount row ever bound is
			// auto-selected; later ones stay unchecked.
			if (isFirst) {
				checkPosition = position;
				isFirst = false;
				vHolder.pointIV.setImageResource(ResourceUtil.getDrawableResIDByName(context, "jolo_checkbox_list_on"));
				vHolder.recommendTV.setVisibility(View.VISIBLE);
			}
		} else {
			vHolder.ticketNameTV.setTextColor(Color.BLACK);
			vHolder.lastTimeTV.setTextColor(Color.BLACK);
			vHolder.pointIV.setImageResource(ResourceUtil.getDrawableResIDByName(context, "jolo_checkbox_off"));
		}
		// This block runs last and decides the check icon for every row; a position chosen by
		// setSelect shows as checked only if its amount reaches goodAmount. The listener fires on
		// every bind of the checked row, not only when the selection changes.
		if (checkPosition == position && amount >= goodAmount) {
			if (listenr != null) {
				listenr.onFlagPositionListen(position, itemBean);
			}
			vHolder.pointIV.setImageResource(ResourceUtil.getDrawableResIDByName(context, "jolo_checkbox_list_on"));
		} else {
			vHolder.pointIV.setImageResource(ResourceUtil.getDrawableResIDByName(context, "jolo_checkbox_off"));
		}
		return convertView;
	}

	public interface FlagPositionListener {
		// 创建回调的方法
		void onFlagPositionListen(int position, GameTicketNumber itemBean);
	}

	/** ViewHolder的优化 **/
	private static class viewHolder {
		public TextView recommendTV, ticketNameTV, lastTimeTV;
		public ImageView pointIV;
	}

	public void setSelect(int checkPosition) {
		this.checkPosition = checkPosition;
	}

	private boolean isFirst = true;
	private FlagPositionListener listenr;

	/**
	 * 设置选中位置的回调
	 */
	public void setOnFlagPositionListener(FlagPositionListener listenr) {
		this.listenr = listenr;
	}
}
