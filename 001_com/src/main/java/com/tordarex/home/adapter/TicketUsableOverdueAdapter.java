/*
 * Binds coupon rows for the usable and overdue coupon lists. getView shows the deduction value, a
 * spending threshold or the no-threshold text, the title, the instructions, and the validity range
 * formatted with JoloDateUtils.getTimeYMD. A status stamp image is chosen from the coupon's status
 * code. The constructor stores a flag supplied by the caller. Row views are cached in a ViewHolder
 * kept as the view's tag.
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

import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.bean.CouponNumber;
import com.tordarex.home.utils.JoloDateUtils;

import java.util.ArrayList;

/**可用代金券和过期代金券界面适配*/
public class TicketUsableOverdueAdapter extends TicketBaseAdapter<CouponNumber> {
	/**
	 * Status codes compared with getCouponStatus() in getView; any other value hides the stamp.
	 */
	private static final int USABLE_TICKET_FLAG = 1;//表示此列表为可用代金券
	private static final int TICKET_INVALID=-1;//已失效
	private static final int TICKET_USABLE=1;//可用
	private static final int TICKET_OVERUE=2;//过期
	private static final int TICKET_USING=3;//已使用
	/**
	 * Set only through the constructor; USABLE_TICKET_FLAG marks the usable list.
	 */
	private int flag;//如果为可用列表flag=USABLE_TICKET_FLAG
	
	/**
	 * flag picks which list this adapter serves and cannot change after construction.
	 */
	public TicketUsableOverdueAdapter(Context context,int flag) {
		super(context);
		this.flag=flag;
	}

	@Override
	public void setData(ArrayList<CouponNumber> list) {
		super.setData(list);
	}

	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			// Layout and view ids are resolved by name through ResourceUtil; the holder is stored
			// as the tag for reuse.
			convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "jolo_my_ticket_lv_item"), null);
			vHolder.ticketLl = (LinearLayout)convertView.findViewById(ResourceUtil.getIdResIDByName(context, "jolo_ticket_ll"));
			vHolder.ticketValueTv = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "jolo_ticket_value_tv"));
			vHolder.ticketBoundaryTv = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "jolo_ticket_boundary_tv"));
			vHolder.ticketTitleTv = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "jolo_ticket_title_tv"));
			vHolder.ticketDesTv = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "jolo_ticket_des_tv"));
			vHolder.ticketDateTv = (TextView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "jolo_ticket_date_tv"));
			vHolder.ticketStateImg = (ImageView) convertView.findViewById(ResourceUtil.getIdResIDByName(context, "jolo_ticket_state_img"));
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry returns the row as it is, leaving any recycled contents in place.
		final CouponNumber ticketInfo = (CouponNumber) list.get(position);
		if(null==ticketInfo){
			return convertView;
		}
		
		// Amounts are kept in hundredths and cast to int after dividing by 100, so 1050 shows as
		// 10. The fractional part is dropped, and the threshold below is shown the same way, e.g.
		// 20000 as 200.
		vHolder.ticketValueTv.setText(String.valueOf((int)(ticketInfo.getDeductionAmount()/100)));
		//处理抵用门槛，类型2为无门槛
		if(ticketInfo.getCouponType()==2)
			vHolder.ticketBoundaryTv.setText("无门槛");
		else
			vHolder.ticketBoundaryTv.setText("满"+String.valueOf((int)(ticketInfo.getFullAmount()/100))+"元使用");
		//设置标题
		vHolder.ticketTitleTv.setText(ticketInfo.getCouponTitle());
		//设置描述
		vHolder.ticketDesTv.setText(ticketInfo.getCoupontInstructions());
		//设置日期
		vHolder.ticketDateTv.setText(JoloDateUtils.getTimeYMD(ticketInfo.getCouponValidStartTime())+"--"+
								JoloDateUtils.getTimeYMD(ticketInfo.getCouponValidEndTime()));
		// Logs each row's position and status at error level on every bind.
		Log.e("state", "state--"+position+"----"+ticketInfo.getCouponStatus());
		// Every branch sets the stamp's visibility, because a recycled row may still show the
		// previous coupon's stamp.
		if(ticketInfo.getCouponStatus()==TICKET_USABLE){
			//未使用
			vHolder.ticketStateImg.setVisibility(View.GONE);
		}else if(ticketInfo.getCouponStatus()==TICKET_OVERUE){
			//过期
			vHolder.ticketStateImg.setVisibility(View.VISIBLE);
			// Overdue coupons show the jolo_ticket_state_overusable stamp.
			vHolder.ticketStateImg.setImageResource(ResourceUtil.getDrawableResIDByName(context, 
					"jolo_ticket_state_overusable"));
		}else if(ticketInfo.getCouponStatus()==TICKET_USING){
			//已使用
			vHolder.ticketStateImg.setVisibility(View.VISIBLE);
			// Status 3 shows the jolo_ticket_state_usable drawable as its stamp.
			vHolder.ticketStateImg.setImageResource(ResourceUtil.getDrawableResIDByName(context, 
					"jolo_ticket_state_usable"));
		}else if(ticketInfo.getCouponStatus()==TICKET_INVALID){
			//失效
			vHolder.ticketStateImg.setVisibility(View.VISIBLE);
			// Invalid coupons, status -1, show the jolo_ticket_state_unusable stamp.
			vHolder.ticketStateImg.setImageResource(ResourceUtil.getDrawableResIDByName(context, 
					"jolo_ticket_state_unusable"));
		}else{
			vHolder.ticketStateImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the row's views; ticketLl is looked up but not bound in getView.
	 */
	class ViewHolder {
		LinearLayout ticketLl;
		TextView ticketValueTv;
		TextView ticketBoundaryTv;
		TextView ticketTitleTv;
		TextView ticketDesTv;
		TextView ticketDateTv;
		ImageView ticketStateImg;
	}
}
