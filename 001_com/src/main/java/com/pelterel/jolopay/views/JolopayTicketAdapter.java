/*
 * Shows a list of coupons plus a trailing no-coupon row and marks one row as selected. setDatas or
 * updateCoupons supplies the coupons, and getCount adds one row for the no-coupon option. getView
 * binds either that row or a coupon row, setting colors and an unavailability reason from the
 * coupon's status code. selectId is held here and read on every bind to choose the checked or
 * unchecked icon.
 */
package com.pelterel.jolopay.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.bean.CouponNumber;
import com.pelterel.jolopay.utils.AndroidUtils;
import com.tordarex.home.utils.JoloDateUtils;

import java.util.ArrayList;
import java.util.List;

public class JolopayTicketAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<CouponNumber> datas;
    /**
     * Number of extra rows after the coupons; getView treats position datas.size() as that row.
     */
    private int bottomView = 1; //列表底部“不使用代金券”选项
    /**
     * Position of the row whose icon shows as selected; -1 matches no row, and datas.size()
     * selects the no-coupon row.
     */
    private int selectId = -1;      //选中的代金券位置

    public JolopayTicketAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<CouponNumber> getDatas() {
        return datas;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the view refreshes only when
     * something else triggers it.
     */
    public void setDatas(List<CouponNumber> datas) {
        this.datas = datas;
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }


    @Override
    public int getCount() {
        // A null list shows nothing, not even the no-coupon row; three coupons give four rows.
        return datas != null ? datas.size() + bottomView : 0;
    }

    @Override
    public Object getItem(int i) {
        // Rows carry no item object or stable ID; callers go through getDatas and the row position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Replaces the list and redraws; selectId is not changed here.
     */
    public void updateCoupons(ArrayList<CouponNumber> coupons, String selected){
        datas = coupons;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        MyViewHolder myViewHolder = null;
        // There is a single view type, so every recycled view carries a MyViewHolder tag.
        if (view == null) {
            view = mInflater.inflate(AndroidUtils.getLayoutResIDByName(mContext, "jolopay_coupon_list_item"), null);
            myViewHolder = new MyViewHolder(view);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }

        // The no-coupon row hides the status and description and resets the title color and the
        // check icon's visibility, since a recycled view keeps whatever the last coupon row set.
        if (i == datas.size()) {
            myViewHolder.mTicketTitle.setText("不使用代金券");
            myViewHolder.mTicketTitle.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorResIDByName(mContext, "jolo_light_black22")));
            myViewHolder.mTicketCheckRb.setVisibility(View.VISIBLE);
            myViewHolder.mTicketValue.setText("");
            myViewHolder.mTicketDes.setVisibility(View.GONE);
            myViewHolder.mTicketState.setVisibility(View.GONE);
        } else {
            myViewHolder.mTicketDes.setVisibility(View.VISIBLE);
            // Status 1 marks a usable coupon: dark title, red value and a visible check icon. Any
            // other status greys the text and hides the icon, though the icon still gets its
            // selected or unselected image below.
            if(datas.get(i).getCouponStatusDes() != 1){
                myViewHolder.mTicketTitle.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorResIDByName(mContext, "jolo_light_black99")));
                myViewHolder.mTicketValue.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorResIDByName(mContext, "jolo_light_black99")));
                myViewHolder.mTicketCheckRb.setVisibility(View.INVISIBLE);
            } else {
                myViewHolder.mTicketTitle.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorResIDByName(mContext, "jolo_light_black22")));
                myViewHolder.mTicketValue.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorResIDByName(mContext, "jolopay_amount_red")));
                myViewHolder.mTicketCheckRb.setVisibility(View.VISIBLE);
            }

            // Statuses 3, 5, 6 and 7 each show a fixed reason line; any other status hides it.
            if(datas.get(i).getCouponStatusDes() == 3){      //被其他订单锁定
                myViewHolder.mTicketState.setVisibility(View.VISIBLE);
                myViewHolder.mTicketState.setText("不可用原因：已有订单使用该代金券，可到【我的订单-未支付订单】取消占用订单");
            } else if(datas.get(i).getCouponStatusDes() == 5){   //订单金额未达到减满条件
                myViewHolder.mTicketState.setVisibility(View.VISIBLE);
                myViewHolder.mTicketState.setText("不可用原因：该订单金额未达到满减金额");
            } else if(datas.get(i).getCouponStatusDes() == 6){   //代金券不与折扣活动同享
                myViewHolder.mTicketState.setVisibility(View.VISIBLE);
                myViewHolder.mTicketState.setText("不可用原因：代金券不与折扣活动同享");
            } else if(datas.get(i).getCouponStatusDes() == 7){   //未到可使用时间
                myViewHolder.mTicketState.setVisibility(View.VISIBLE);
                myViewHolder.mTicketState.setText("不可用原因：未到可使用时间");
            } else {
                myViewHolder.mTicketState.setVisibility(View.GONE);
            }

            myViewHolder.mTicketTitle.setText(datas.get(i).getCouponTitle());
            // A fullAmount of 0 means there is no minimum; otherwise the minimum is shown in whole
            // units, for example 1050 becomes 10 by integer division.
            if(datas.get(i).getFullAmount() == 0){
                myViewHolder.mTicketDes.setText(JoloDateUtils.getTimeYMD(datas.get(i).getCouponValidStartTime()) + "--"
                        + JoloDateUtils.getTimeYMD(datas.get(i).getCouponValidEndTime()) + "（无门槛）");
            } else {
                myViewHolder.mTicketDes.setText(JoloDateUtils.getTimeYMD(datas.get(i).getCouponValidStartTime()) + "--"
                        + JoloDateUtils.getTimeYMD(datas.get(i).getCouponValidEndTime()) + "（订单满" + datas.get(i).getFullAmount()/100 + "元使用）");
            }

            // The deducted amount uses the same integer division: 500 shows as ¥5 and 150 as ¥1.
            myViewHolder.mTicketValue.setText("¥" + datas.get(i).getDeductionAmount()/100);
        }

        // Runs for every row, including the no-coupon row, so the icon image is set on each bind
        // and never carries over from a recycled view.
        if (selectId == i) {
            myViewHolder.mTicketCheckRb.setImageResource(ResourceUtil.getDrawableResIDByName(mContext, "jolopay_select_ticket"));
        } else {
            myViewHolder.mTicketCheckRb.setImageResource(ResourceUtil.getDrawableResIDByName(mContext, "jolopay_unselect_ticket"));
        }

        return view;
    }

    /**
     * Looks up the five child views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class MyViewHolder {
        private TextView mTicketTitle;
        private TextView mTicketDes;
        private TextView mTicketState;
        private TextView mTicketValue;
        private ImageView mTicketCheckRb;

        MyViewHolder(View itemView) {
            mTicketTitle = (TextView) itemView.findViewById(AndroidUtils.getIdResIDByName(mContext, "jolopay_ticket_title_tv"));
            mTicketDes = (TextView) itemView.findViewById(AndroidUtils.getIdResIDByName(mContext, "jolopay_ticket_des_tv"));
            mTicketState = (TextView) itemView.findViewById(AndroidUtils.getIdResIDByName(mContext, "jolopay_ticket_state_tv"));
            mTicketValue = (TextView) itemView.findViewById(AndroidUtils.getIdResIDByName(mContext, "jolopay_ticket_vaule_tv"));
            mTicketCheckRb = (ImageView) itemView.findViewById(AndroidUtils.getIdResIDByName(mContext, "jolopay_ticket_check_rb"));
        }
    }

}
