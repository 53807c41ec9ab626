/*
 * Builds the list of payment options for a pay screen and binds each one to a row view. The
 * constructor and updateChannels pass the raw PayChannel list through convert(). convert() emits
 * one header row, then channel rows filtered by pay type (direct or recharge) and by the ticket
 * flag. getView then picks a holder class by the row's itemtype and lets it fill the inflated
 * layout. Channel rows get their label and icon by matching the channel ID string, and the 0_GB
 * row also shows mGBao, which updateGbao can change without rebuilding the rows.
 */
package com.pelterel.jolopay.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelterel.jolopay.bean.PayChannel;
import com.pelterel.jolopay.units.JoloPayChannel;
import com.pelterel.jolopay.utils.AndroidUtils;

import java.util.ArrayList;

public class JoloPayChannelAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Rows in display order; convert() replaces the whole list rather than editing it, so
     * getCount, getItem and getItemViewType always read the latest one.
     */
    private ArrayList<ViewItem> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Amount shown on the 0_GB row, divided by 100 with integer division at bind time; a negative
     * value keeps the amount text from being made visible.
     */
    private int mGBao;

    /**
     * ListView keeps one recycled-view pool per type from getItemViewType, so this must exceed the
     * largest itemtype a ViewItem carries; getView handles types 0, 1 and 2.
     */
    private static final int TYPE_COUNT = 3;

    /**
     * Compared with mPayType: the ticket-channel filter and the discount text apply only for
     * RECHARGE_PAY, and any value other than DIRECT_PAY takes the ticket-aware header title.
     */
    public static int DIRECT_PAY = 1;  //CP直充
    public static int RECHARGE_PAY = 2; //余额充值

    private int mPayType;

    /**
     * When true, convert drops GBAO and mobile-card channels and, outside direct pay, switches the
     * header title.
     */
    private boolean isTicket = false;

    /**
     * The adapter reads mPayType and isTicket inside convert(), so they are set before convert()
     * runs.
     */
    public JoloPayChannelAdapter(Context ctx, ArrayList<PayChannel> channels, int type, int mgbao, boolean isticket) {

        mContext = ctx;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPayType = type;
        isTicket = isticket;
        mItems = convert(channels);
        mGBao = mgbao;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebuilds the rows from a fresh channel list, keeping the pay type and ticket flag given at
     * construction, then redraws.
     */
    public void updateChannels(ArrayList<PayChannel> channels){
        mItems = convert(channels);
        notifyDataSetChanged();
    }

    /**
     * Only the 0_GB row reads mGBao, so no rebuild is needed; notifyDataSetChanged makes the
     * visible rows bind again and pick up the new amount.
     */
    public void updateGbao(int gbao){
        mGBao = gbao;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        ViewItem item = mItems.get(position);
        return item.itemtype;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // ListView hands back a convertView only from the pool of this same view type, so casting
        // its tag to the matching holder class below holds.
        int viewtype = getItemViewType(position);

        ViewItem item = (ViewItem) getItem(position);

        if(viewtype == 0){
            GBaoHolder gbaoHolder = null;
            if(convertView == null){
                gbaoHolder = new GBaoHolder();
                // Inflated with a null parent, so layout params from the row layout's root are not
                // applied; the holder is stored as the tag so the row can be reused.
                gbaoHolder.root = mInflater.inflate(AndroidUtils.getLayoutResIDByName(mContext, "jolopay_pay_item1"), null);
                gbaoHolder.root.setTag(gbaoHolder);
                convertView = gbaoHolder.root;
            } else {
                gbaoHolder = (GBaoHolder) convertView.getTag();
            }

            gbaoHolder.setdata(item);

        } else if(viewtype == 1){
            OthersHolder otherHolder = null;
            if(convertView == null){
                otherHolder = new OthersHolder();
                otherHolder.root = mInflater.inflate(AndroidUtils.getLayoutResIDByName(mContext, "jolopay_pay_item2"), null);
                otherHolder.root.setTag(otherHolder);

                convertView = otherHolder.root;
            } else {
                otherHolder = (OthersHolder) convertView.getTag();
            }

            otherHolder.setdata(item);
        } else if(viewtype == 2) {
            PayHolder payHolder = null;
            if (convertView == null) {
                payHolder = new PayHolder();
                payHolder.root = mInflater.inflate(AndroidUtils.getLayoutResIDByName(mContext, "jolopay_pay_item3"), null);
                payHolder.root.setTag(payHolder);

                convertView = payHolder.root;
            } else {
                payHolder = (PayHolder) convertView.getTag();
            }

            payHolder.setdata(item);
        }
        return convertView;
    }

    /**
     * Matches the channel ID ignoring case and returns a localized label. Several IDs share a
     * label: 1_SZX, 1_UNICOM and 1_TELECOM give the card string, and 5_WEIXIN, 7_WEIXINH5,
     * 8_WEIXINH5_PINGAN and 9_WEIXINH5_ZHANGLING give the weixin one. An unlisted ID returns the
     * plain text unknown.
     */
    private String getChannelName(String channelID){
        String cname = "unknown";

        if(channelID.equalsIgnoreCase("2_ALIPAY")){  // 支付宝
            cname = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_channel_alipay"));

        } else if(channelID.equalsIgnoreCase("1_SZX")){
            cname = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_channel_card"));

        } else if(channelID.equalsIgnoreCase("1_UNICOM")){  // 联通手机卡
            cname = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_channel_card"));

        } else if(channelID.equalsIgnoreCase("1_TELECOM")){  // 电信手机卡
            cname = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_channel_card"));

        } else if(channelID.equalsIgnoreCase("3_DNA")){   // 网关 visa 信用卡
            cname = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_channel_visa"));

        } else if(channelID.equalsIgnoreCase("5_WEIXIN")){   // 微信支付
            cname = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_channel_weixin"));
        } else if(channelID.equalsIgnoreCase("0_GB")){   // G豹支付
            cname = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_channel_gpay"));
        } else if(channelID.equalsIgnoreCase("6_TICKET")){ // 代金券
            cname = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_channel_ticket"));
        } else if(channelID.equalsIgnoreCase("7_WEIXINH5")){ // H5微信支付
            cname = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_channel_weixin"));
        } else if(channelID.equalsIgnoreCase("8_WEIXINH5_PINGAN") || channelID.equalsIgnoreCase("9_WEIXINH5_ZHANGLING")){
            cname = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_channel_weixin"));
        } else if(channelID.equalsIgnoreCase("10_ALIPAYQR")){
            cname = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_channel_alipay_qrcode"));
        } else if(channelID.equalsIgnoreCase("11_WEIXINQR")){
            cname = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_channel_weixin_qrcode"));
        }


        return cname;
    }

    /**
     * Same ID matching as getChannelName, but resolves a drawable. 0_GB maps to
     * jolopay_channel_gbao here, not the gpay name used for its label, and an unlisted ID leaves
     * resid at 0.
     */
    private int getChannelDrawableID(String channelID){

        int resid = 0;
        if(channelID.equalsIgnoreCase("2_ALIPAY")){  // 支付宝
            resid = AndroidUtils.getDrawableResIDByName(mContext, "jolopay_channel_alipay");

        } else if(channelID.equalsIgnoreCase("1_SZX")){
            resid = AndroidUtils.getDrawableResIDByName(mContext, "jolopay_channel_card");

        } else if(channelID.equalsIgnoreCase("1_UNICOM")){  // 联通手机卡
            resid = AndroidUtils.getDrawableResIDByName(mContext, "jolopay_channel_card");

        } else if(channelID.equalsIgnoreCase("1_TELECOM")){  // 电信手机卡
            resid = AndroidUtils.getDrawableResIDByName(mContext, "jolopay_channel_card");

        } else if(channelID.equalsIgnoreCase("3_DNA")){   // 网关 visa 信用卡
            resid = AndroidUtils.getDrawableResIDByName(mContext, "jolopay_channel_visa");

        } else if(channelID.equalsIgnoreCase("5_WEIXIN")){   // 微信支付
            resid = AndroidUtils.getDrawableResIDByName(mContext, "jolopay_channel_weixin");

        } else if(channelID.equalsIgnoreCase("0_GB")){   // G豹支付
            resid = AndroidUtils.getDrawableResIDByName(mContext, "jolopay_channel_gbao");

        } else if(channelID.equalsIgnoreCase("6_TICKET")){ // 代金券
            resid = AndroidUtils.getDrawableResIDByName(mContext, "jolopay_channel_ticket");

        } else if(channelID.equalsIgnoreCase("7_WEIXINH5")){ // H5微信支付
            resid = AndroidUtils.getDrawableResIDByName(mContext, "jolopay_channel_weixin");
        } else if(channelID.equalsIgnoreCase("8_WEIXINH5_PINGAN") || channelID.equalsIgnoreCase("9_WEIXINH5_ZHANGLING")){

            resid = AndroidUtils.getDrawableResIDByName(mContext, "jolopay_channel_weixin");
        } else if(channelID.equalsIgnoreCase("10_ALIPAYQR")){

            resid = AndroidUtils.getDrawableResIDByName(mContext, "jolopay_channel_alipay_qrcode");
        } else if(channelID.equalsIgnoreCase("11_WEIXINQR")){
            resid = AndroidUtils.getDrawableResIDByName(mContext, "jolopay_channel_weixin_qrcode");
        }

        return resid;
    }

    /**
     * One list row: itemtype 1 is the header and carries title; itemtype 2 is a channel row and
     * carries channel plus the source PayChannel, except on the 0_GB row.
     */
    public class ViewItem {
        public int itemtype;
        public String title;
        public String channel;
        public PayChannel payChannel;
    }

    /**
     * With non-empty input the output starts with one header row, and each channel is then kept or
     * dropped in input order. Example: recharge pay, no ticket, input [6_TICKET, 0_GB, 2_ALIPAY]
     * gives header, 0_GB, 2_ALIPAY, because the ticket channel is dropped for recharge.
     */
    private ArrayList<ViewItem> convert(ArrayList<PayChannel> channels){
        ArrayList<ViewItem> items = new ArrayList<ViewItem>();

        // Null or empty input yields no rows at all, not even the header.
        if(channels == null || channels.size() == 0) return items;

        ViewItem item0 = new ViewItem();
        item0.itemtype = 1;
        if(mPayType == DIRECT_PAY){
            item0.title = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_select_others2"));
        } else {
            // Non-direct pay uses the same others2 title unless isTicket is set, in which case
            // others3 replaces it.
            item0.title = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_select_others2"));
            if(isTicket){
                item0.title = mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_select_others3"));
            }
        }
        items.add(item0);

        boolean hasCard = false;
        for(PayChannel chan: channels){
            //余额充值时不出现代金券支付
            if(mPayType == RECHARGE_PAY && chan.getPayChannelName().equalsIgnoreCase("6_TICKET")) continue;

            // This check comes before the 0_GB branch, so in ticket mode a channel that isGBAO
            // accepts never reaches that branch.
            if(isTicket && JoloPayChannel.isGBAO(chan.getPayChannelName())) continue;  //代金券支付不允许使用G宝

            // The 0_GB row gets no payChannel reference, so PayHolder shows mGBao for it instead
            // of discount text.
            if(chan.getPayChannelName().equalsIgnoreCase("0_GB")){
                ViewItem item = new ViewItem();
                item.itemtype = 2;
                item.channel = "0_GB";
                items.add(item);
                continue;
            }

            if(isTicket && JoloPayChannel.isMobileCard(chan.getPayChannelName())) continue;

            // 手机卡渠道只显示一项
            if(JoloPayChannel.isMobileCard(chan.getPayChannelName()) && hasCard) continue;

            // hasCard is set only after the first mobile-card channel passes the filters above, so
            // that one is kept and later ones are skipped.
            if(JoloPayChannel.isMobileCard(chan.getPayChannelName())) hasCard = true;


            ViewItem item = new ViewItem();
            item.itemtype = 2;
            item.channel = chan.getPayChannelName();
            item.payChannel = chan;
            items.add(item);
        }

        return items;
    }

    /**
     * Each holder keeps the inflated root and looks up its child views on every bind rather than
     * caching them.
     */
    private class GBaoHolder {

        View root;

        public void setdata(ViewItem item) {
            TextView title = (TextView) root.findViewById(AndroidUtils.getIdResIDByName(mContext, "title_tv"));
            title.setText(item.title);
        }
    }

    private class OthersHolder {

        View root;

        public void setdata(ViewItem item) {
            TextView title = (TextView) root.findViewById(AndroidUtils.getIdResIDByName(mContext, "title_tv"));
            title.setText(item.title);
        }
    }

    private class PayHolder{
        View root;


        /**
         * Label and icon come from the channel ID; the extra text line depends on whether this is
         * the 0_GB row.
         */
        public void setdata(ViewItem item) {
            ImageView icon = (ImageView) root.findViewById(AndroidUtils.getIdResIDByName(mContext, "pay_channel_iv"));
            icon.setImageResource(getChannelDrawableID(item.channel));

            TextView name = (TextView) root.findViewById(AndroidUtils.getIdResIDByName(mContext, "pay_channel_tv"));
            name.setText(getChannelName(item.channel));

            TextView discountTV = (TextView) root.findViewById(AndroidUtils.getIdResIDByName(mContext, "pay_discount_tv"));
            TextView gbaoTV = (TextView) root.findViewById(AndroidUtils.getIdResIDByName(mContext, "pay_gbao_tv"));

            if(item.channel.equalsIgnoreCase("0_GB")){
                discountTV.setVisibility(View.GONE);
                if(mGBao >= 0){
                    // Integer division: an mGBao of 250 shows 2, passed as the format argument of
                    // jolopay_gbao_value2.
                    gbaoTV.setText(mContext.getString(AndroidUtils.getStringResIDByName(mContext, "jolopay_gbao_value2"), mGBao/100));
                    gbaoTV.setVisibility(View.VISIBLE);
                }

            } else {
                gbaoTV.setVisibility(View.GONE);
                // Discount text needs recharge pay, a source PayChannel, discountSupport equal to
                // 1 and a non-empty description. Otherwise the view is hidden so a recycled row
                // does not keep an earlier row's discount.
                if(mPayType == RECHARGE_PAY && item.payChannel != null
                        && item.payChannel.getDiscountSupport().byteValue() == 1
                        && !TextUtils.isEmpty(item.payChannel.getDiscountDesc())){

                    discountTV.setText(item.payChannel.getDiscountDesc());
                    discountTV.setVisibility(View.VISIBLE);

                } else {
                    discountTV.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Reports whether any channel name equals 0_GB ignoring case, stopping at the first match;
     * null or empty input gives false.
     */
    private boolean isContainGBAO(ArrayList<PayChannel> channels){

        if(channels == null || channels.size() == 0) return false;
        boolean isContainGBAO = false;
        for(PayChannel pay: channels){
            if(pay.getPayChannelName().equalsIgnoreCase("0_GB")){
                isContainGBAO = true;
                break;
            }
        }

        return isContainGBAO;
    }
}
