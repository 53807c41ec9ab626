/*
 * Fills the voucher-center list: each row shows a coupon's face value, remaining count, usage
 * threshold, title, instructions and display date range. A claim button takes its text and
 * background from the coupon's receive state. Rows come from ticketInfoList, which the constructor
 * and updateTicketList set, and views are obtained through CommonViewHolder. Tapping the button
 * for a claimable coupon hands its code to the listener set with setTicketReceiveOnclickListener;
 * already claimed or exhausted coupons only show a toast.
 */
package com.tordarex.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.bean.Coupon;
import com.tordarex.home.ui.widget.xlistview.CommonViewHolder;
import com.tordarex.home.utils.JoloDateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户中心 - 代金券中心 的适配器
 */

public class TicketCenterAdapter extends CommonBaseAdapter<Coupon> {

    private Context mContext;
    private List<Coupon> ticketInfoList = new ArrayList<Coupon>();

    //代金券可领取状态标识（1：未领取可立即领取；2：已领取；3：领完）
    private static int VERIFIED_AVAILABLE = 1;
    private static int VERIFIED_RECEIVED = 2;
    private static int VERIFIED_FINISHED = 3;

    public TicketCenterAdapter(List<Coupon> itmes, Context mConText) {
        super(itmes, mConText);
        this.ticketInfoList = itmes;
        this.mContext = mConText;
    }

    /**
     * Swaps the row source and redraws the list; the given list is used as is, not copied.
     */
    public void updateTicketList(List<Coupon> updateItmes) {
        this.ticketInfoList = updateItmes;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row and its children are obtained through CommonViewHolder from convertView and the
        // jolo_ticket_lv_item layout; the row returned at the end is its convertView.
        CommonViewHolder holder = CommonViewHolder.getCommonViewHolder(convertView, mContext, ResourceUtil.getLayoutResIDByName(mContext, "jolo_ticket_lv_item"));
        LinearLayout ticketLl = holder.getView(ResourceUtil.getIdResIDByName(mConText,"jolo_ticket_ll"), LinearLayout.class);
        TextView ticketValueTv = holder.getView(ResourceUtil.getIdResIDByName(mConText,"jolo_ticket_value_tv"), TextView.class);
        TextView ticketLastCountTv = holder.getView(ResourceUtil.getIdResIDByName(mConText,"jolo_ticket_last_count"), TextView.class);
        TextView ticketBoundaryTv = holder.getView(ResourceUtil.getIdResIDByName(mConText,"jolo_ticket_boundary_tv"), TextView.class);
        TextView ticketTitleTv = holder.getView(ResourceUtil.getIdResIDByName(mConText,"jolo_ticket_title_tv"), TextView.class);
        TextView ticketDesTv = holder.getView(ResourceUtil.getIdResIDByName(mConText,"jolo_ticket_des_tv"), TextView.class);
        TextView ticketDateTv = holder.getView(ResourceUtil.getIdResIDByName(mConText,"jolo_ticket_date_tv"), TextView.class);
        Button ticketReceiveBtn = holder.getView(ResourceUtil.getIdResIDByName(mConText,"jolo_ticket_gettable_btn"), Button.class);

        // Captured as final so the button listener below reads this coupon's receive type at click
        // time.
        final Coupon ticketInfo = ticketInfoList.get(position);

        // Amounts are in fen, so dividing by 100 gives yuan: a deduction of 500 shows as 5.
        ticketValueTv.setText(String.valueOf(ticketInfo.getDeductionAmount() / 100));  // 代金券面值；单位：人民币分
        ticketLastCountTv.setText("剩余" + ticketInfo.getCouponRemainNum() + "张");

        // couponType（代金券类型(1,普通券；2,无门槛券)）
        if (ticketInfo.getCouponType() == 2) {
            ticketBoundaryTv.setText("无门槛");
        } else {
            ticketBoundaryTv.setText("满" + String.valueOf(ticketInfo.getFullAmount() / 100) + "元使用");   // 达到此金额可以使用的；单位：人民币分
        }

        ticketTitleTv.setText(ticketInfo.getCouponTitle());
        ticketDesTv.setText(ticketInfo.getCoupontInstructions());
        ticketDateTv.setText(JoloDateUtils.getTimeYMD(ticketInfo.getCouponShowStartTime()) +
                "--" + JoloDateUtils.getTimeYMD(ticketInfo.getCouponShowEndTime()));  // 代金券展示的起止日期

        //receiveType（代金券是否可领取(1，未领取可立即领取；2，已领取；3，领完)）
        if (ticketInfo.getReceiveType() == VERIFIED_AVAILABLE){
            ticketReceiveBtn.setText("领取");
            ticketReceiveBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(mConText, "jolo_ticket_btn_blue_solid_rect"));

        } else if (ticketInfo.getReceiveType() == VERIFIED_RECEIVED){
            ticketReceiveBtn.setText("已领取");
            ticketReceiveBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(mConText, "jolo_ticket_btn_gray_solid_rect"));

        } else if (ticketInfo.getReceiveType() == VERIFIED_FINISHED){
            ticketReceiveBtn.setText("已领完");
            ticketReceiveBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(mConText, "jolo_ticket_btn_gray_solid_rect"));
        }

        ticketLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The listener is set on each bind so a recycled button acts on the coupon now shown. Only
        // receive type 1 calls the claim listener, which is invoked without a null check and so
        // must be set before an available coupon can be tapped.
        ticketReceiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ticketInfo.getReceiveType() == VERIFIED_AVAILABLE){
                    ticketReceiveOnclickListener.ticketReceive(ticketInfo.getCouponCode());
                } else if (ticketInfo.getReceiveType() == VERIFIED_RECEIVED){
                    Toast.makeText(mConText,"您已经领取过了哦",Toast.LENGTH_SHORT).show();
                } else if (ticketInfo.getReceiveType() == VERIFIED_FINISHED){
                    Toast.makeText(mConText,"很抱歉，代金券已经领光了",Toast.LENGTH_SHORT).show();
                }
            }
        });

        return holder.convertView;
    }

    /**
     * Callback through which the screen claims a coupon by its code.
     */
    public interface TicketReceiveOnclickListener {
        void ticketReceive(long couponCode);
    }

    private TicketReceiveOnclickListener ticketReceiveOnclickListener;

    public void setTicketReceiveOnclickListener(TicketReceiveOnclickListener ticketReceiveOnclickListener) {
        this.ticketReceiveOnclickListener = ticketReceiveOnclickListener;
    }
}
