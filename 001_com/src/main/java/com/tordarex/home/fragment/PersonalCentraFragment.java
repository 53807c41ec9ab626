/*
 * Shows the signed-in user's personal center: avatar, masked bound phone, G宝 balance, ticket
 * count, trade-record and unread-message counts, and an optional ad banner, with taps leading to
 * the matching activities. onCreateView inflates the layout by resource name, binds every view and
 * registers a broadcast receiver that onDestroy unregisters. onResume rebuilds the user-dependent
 * state through initView, then starts requests whose DataManagerCallBack instances write the
 * results back into the views. Counts shown at once come from the SaveDataBeanMgr singleton, which
 * ticketCallback also updates with the fetched ticket total.
 */
package com.tordarex.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelterel.account.activity.BindPhoneActivity;
import com.pelterel.account.activity.ModifyPwdActivity;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.WebGameEmbedAd;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.JoloRechargeActivity;
import com.pelterel.jolopay.utils.JoloPayJoloOrder;
import com.tordarex.home.activity.AdvBannerActivity;
import com.tordarex.home.activity.BusinessRecordActivity;
import com.tordarex.home.activity.GBaoExplainActivity;
import com.tordarex.home.activity.MessageActivity;
import com.tordarex.home.activity.MyOrderActivity;
import com.tordarex.home.activity.MyTicketActivity;
import com.tordarex.home.activity.TicketCenterActivity;
import com.tordarex.home.activity.TicketExplainActivity;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.bean.TradeRecord;
import com.tordarex.home.datamgr.GetTradeRecordMgr;
import com.tordarex.home.datamgr.GetUserMsgMgr;
import com.tordarex.home.datamgr.TicketUsableMgr;
import com.tordarex.home.ui.widget.CircleImageView;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.SaveDataBeanMgr;

import java.util.List;

/**
 * 个人中心
 */
public class PersonalCentraFragment extends Fragment {


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity() is non-null once super.onAttach has run, so mContext holds the host
        // activity from here on; resource lookups, Glide and the intents below all use it.
        mContext=getActivity();
    }

    /**
     * Packed ARGB int passed to CircleImageView.setBorderColor in initView.
     */
    private static final int borderColor = -2010730756;
    private RelativeLayout backRL; //返回按钮
    private CircleImageView playerIV; //头像
    private TextView playerNameTV; //姓名
    private TextView playerNumberTv;// 绑定号码
    private TextView rechargeTV; //充值按钮
    private TextView bindPhoneTV; //绑定手机按钮
    private TextView forgetPwdTV; // 忘记密码修改按钮
    private LinearLayout gBaoLL; //G宝
    private TextView gBaoBalanceCountTV; //G宝余额
    private TextView gBaoExplainTV; //G宝说明
    private LinearLayout ticketCenterLL; //点卷中心
    private TextView ticketCenterCountTV; //点卷中心余额
    private LinearLayout ticketLL; //点卷
    private TextView ticketTotalTV; //点卷余额
    private TextView ticketExplainTV; //点卷说明
    private LinearLayout businessLL; //交易记录
    private TextView businessBalanceCountTV;//交易记录余额
    private LinearLayout myOrderLL; //我的订单
    private TextView myOrderBalanceCountTV; // 我的订单余额
    private LinearLayout messageLL;// 消息中心
    private TextView messageBalanceCountTV;//消息 余额
    private RelativeLayout bannerLL;//banner
    private ImageView bannerIv;// banner图片
    private TextView activityTitleTv;// 活动标题
    public static final String FROM_FLAG_OPTION = "from";


    private Activity mContext;


    /**
     * Replaced on every onResume and set to null in onPause; callBack builds a new one on demand
     * if a message-count result arrives while it is null.
     */
    private GetUserMsgMgr userMsgMgr;


    /**
     * Rereads the G宝 balance from SaveDataBeanMgr whenever a broadcast with action
     * SUCCESS_CALLBALL_COMPLETE arrives.
     */
    private BroadcastReceiver successReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateGbaoBalance();
        }
    };

    public static final String SUCCESS_CALLBALL_COMPLETE = "success_callball_complete";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutResIDByName(getActivity(), "personal_centra_fragment"), container,false);
        IntentFilter filter = new IntentFilter();
        filter.addAction(SUCCESS_CALLBALL_COMPLETE);
        // Registered on the host activity, so the receiver stays active from here until onDestroy,
        // including while the fragment is paused.
        getActivity().registerReceiver(successReceiver, filter);

        backRL = (RelativeLayout)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"back_rl"));
        playerIV = (CircleImageView)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"head_portrait_iv"));
        playerNameTV = (TextView)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"player_name_tv"));
        playerNumberTv = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"bind_phone_num"));

        rechargeTV = (TextView)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"recharge_tv"));
        bindPhoneTV = (TextView)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"bind_phone_tv"));
        forgetPwdTV = (TextView)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"forget_pwd_tv"));

        gBaoLL = (LinearLayout)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"gb_ll"));
        gBaoBalanceCountTV = (TextView)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"gb_balance_count_tv"));
        gBaoExplainTV = (TextView)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"gb_explain_tv"));

        ticketCenterLL = (LinearLayout) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"ticket_center_ll"));
        ticketCenterCountTV = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"ticket_center_tv"));

        ticketLL = (LinearLayout)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"volume_ll"));
        ticketTotalTV = (TextView)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"volume_balance_count_tv"));
        ticketExplainTV = (TextView)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"volume_explain_tv"));

        businessLL = (LinearLayout)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"business_ll"));
        businessBalanceCountTV = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(mContext,"business_balance_count_tv"));

        myOrderLL = (LinearLayout)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"my_order_ll"));
        myOrderBalanceCountTV = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(mContext,"my_order_balance_count_tv"));

        messageLL = (LinearLayout)view.findViewById(ResourceUtil.getIdResIDByName(getActivity(),"message_ll"));
        messageBalanceCountTV = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(mContext,"message_balance_count_tv"));
        bannerIv = (ImageView) view.findViewById(ResourceUtil.getIdResIDByName(mContext,"banner_iv"));
        bannerLL= (RelativeLayout) view.findViewById(ResourceUtil.getIdResIDByName(mContext,"banner_ll"));
        activityTitleTv = (TextView) view.findViewById(ResourceUtil.getIdResIDByName(mContext,"activity_title_tv"));

        // Shows the cached ticket total straight away; onResume then asks the server for a fresh
        // value.
        int total = SaveDataBeanMgr.getInstance().mAbleTicketTotal;
        String vlumeBalance = String.valueOf(total);
        ticketTotalTV.setText(vlumeBalance);
        return view;
    }



    //更新G宝余额
    private void updateGbaoBalance(){
        // The stored value is divided by 100 with integer division before display, so 250 shows as
        // 2 and 99 shows as 0.
        int gBao = SaveDataBeanMgr.getInstance().getNewGbao();
        gBao = gBao / 100;
        String gBaoBalance = String.valueOf(gBao);
        gBaoBalanceCountTV.setText(gBaoBalance);
    }
    @Override
    public void onResume() {
        super.onResume();
        // initView must run first: it reads the current user and attaches all click listeners, and
        // it returns early, leaving the listeners unset, when no user is signed in.
        initView();

        updateGbaoBalance();

        // Stores the cached total in the field that ticketCallback compares against, so the label
        // is rewritten only when the server value differs.
        ticketTotal = SaveDataBeanMgr.getInstance().mAbleTicketTotal;
        ticketTotalTV.setText(String.valueOf(ticketTotal));

        // The manager is created once and reused; every resume issues a new request through it.
        if(null==ticketUsableMgr){
            ticketUsableMgr = new TicketUsableMgr(ticketCallback);
        }
        ticketUsableMgr.request();


        // This local String shadows the int field ticketTotal for the rest of the method.
        String ticketTotal = String.valueOf(SaveDataBeanMgr.getInstance().mAbleTicketTotal);
        ticketTotalTV.setText(ticketTotal);

        // A new manager is built on every resume; results from it and from GetTradeRecordMgr are
        // delivered to callBack.
        userMsgMgr = new GetUserMsgMgr(callBack,mContext);
        userMsgMgr = new GetUserMsgMgr(callBack,mContext);
        userMsgMgr.getLatestMsg((byte) 1);
        new GetTradeRecordMgr(callBack).getTradeRecord(mContext);
        // These labels show the values known right now; tradeRecordCount keeps the last received
        // list size, 0 before any, and callBack overwrites both labels when replies come in.
        businessBalanceCountTV.setText(tradeRecordCount + "");
        messageBalanceCountTV.setText(userMsgMgr.getNewMsgCount() + "");

    }

    /**点卷管理*/
    public TicketUsableMgr ticketUsableMgr;
    private int ticketTotal;
    private DataManagerCallBack ticketCallback = new DataManagerCallBack(){

        @Override
        public void onBack(int what,int arg1,int arg2,Object obj) {
            // Only what == 100 is handled, as the ticket-balance reply; any other code, or an obj
            // that is not AbstractNetData, leaves the view unchanged.
            if(100 == what){
                //点卷余额接口
                if(obj instanceof AbstractNetData){


                    CouponNumberData ticketData = (CouponNumberData)obj;
                    // Compares with the total cached at resume; on a change both the label and the
                    // shared SaveDataBeanMgr copy take the server value, so cached 5 and server 7
                    // shows and stores 7.
                    if(ticketTotal != ticketData.totalNumber){
                        ticketTotalTV.setText(String.valueOf(ticketData.totalNumber));
                        SaveDataBeanMgr.getInstance().mAbleTicketTotal = ticketData.totalNumber;
                    }

                }

            }

        }
    };


    @Override
    public void onPause() {
        // With the manager cleared, a message-count callback arriving after pause creates a fresh
        // GetUserMsgMgr instead of reusing this one.
        userMsgMgr = null;
        super.onPause();
    }

    private int tradeRecordCount;
    private DataManagerCallBack callBack = new DataManagerCallBack() {

        // what == -1 carries the trade-record list, whose size becomes the count; what == 3
        // rereads the unread-message count from GetUserMsgMgr; other codes are ignored.
        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                case -1:
                    List<TradeRecord> tradeRecords = (List<TradeRecord>) obj;
                    // Kept in a field so the next onResume can show this count before its own
                    // request replies.
                    tradeRecordCount = tradeRecords.size();
                    businessBalanceCountTV.setText(tradeRecordCount + "");
                    break;
                case 3:

                    if(null == userMsgMgr){
                        userMsgMgr = new GetUserMsgMgr(callBack,mContext);
                    }
                    messageBalanceCountTV.setText(userMsgMgr.getNewMsgCount() + "");
                    break;
            }
        }
    };


    /**
     * Extra keys under which the banner's title and content are passed to AdvBannerActivity.
     */
    protected static final String ADV_BANNER_URL = "advBannerContent";
    protected static final String ADV_BANNER_TITLE = "advBannerTitle";


    /**
     * 获取游戏内嵌广告;
     */
    private WebGameEmbedAd getADVBanner()
    {
        // Returns the embedded web-game ad from JLSDKAdvInfoDataMgr, or null when there is no ad
        // info or it holds no embedded ad, so callers must null-check the result.
        SdkAdvInfo adv=JLSDKAdvInfoDataMgr.getGameAdv();
        if (adv!=null&&adv.getWebGameEmbedAd()!=null)
        {
            WebGameEmbedAd advUrl=adv.getWebGameEmbedAd();
            if (advUrl==null)
            {
                return null;
            }
            return advUrl;

        }else{
            return null;
        }
    }

    //初始化控件的状态
    private void initView() {
        // Final so the bind-phone listener can read bindphone from the UserBean fetched at the
        // last resume.
        final UserBean curUser = JoloAccoutUtil.getCurUser();
        // Border styling runs before the null-user return, so the avatar frame is styled even when
        // nobody is signed in; 2dp is converted to pixels and truncated to an int.
        playerIV.setBorderWidth( (int)CommonUtils.dpToPx(mContext,2.0F));
        playerIV.setBorderColor(borderColor);

        if (curUser == null) {
            return;
        }

        //显示用户头像
        if(curUser.headImg != null){

            // A user avatar is loaded by its value with the bundled user_head drawable as the
            // error fallback; without one that drawable is loaded directly.
            Glide.with(mContext).load(curUser.headImg).error(ResourceUtil.getDrawableResIDByName(getActivity(),"user_head")).into(playerIV);
        }else{
            Glide.with(mContext).load(ResourceUtil.getDrawableResIDByName(getActivity(),"user_head")).into(playerIV);
        }

        String phoneStr = "";
        // Numbers longer than 8 characters keep the first 3 characters and everything from index
        // 7, so 'abcdefghijk' becomes 'abc****hijk'; shorter or empty numbers leave phoneStr
        // empty.
        if(curUser.bindphone!=null && !TextUtils.isEmpty(curUser.bindphone) && curUser.bindphone.length() > 8){
            phoneStr = curUser.bindphone.substring(0, 3) + "****" + curUser.bindphone.substring(7,curUser.bindphone.length());
        }
        // userName wins whenever it is non-null, even if empty; only a null name falls back to the
        // masked phone.
        playerNameTV.setText(curUser.userName == null? phoneStr:curUser.userName);

        // A prompt is shown when no phone is bound, otherwise the localized prefix plus the masked
        // number, which is empty for numbers of 8 characters or fewer.
        if(TextUtils.isEmpty(curUser.bindphone)){
            playerNumberTv.setText(getText(ResourceUtil.getStringResIDByName(mContext,"please_bind_phone")));
        }else{
            playerNumberTv.setText(getText(ResourceUtil.getStringResIDByName(mContext,"cur_bind_phone_num"))+phoneStr);
        }

        // 绑定电话
        bindPhoneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users with a bound phone only get a toast; otherwise BindPhoneActivity is
                // started with request code 101.
                if (!TextUtils.isEmpty(curUser.bindphone)) {
                    CommonUtils.showSingleToast(mContext,getText(ResourceUtil.getStringResIDByName(mContext,"cur_phone_has_bind")) + "");
                } else {
                    Intent intent = new Intent(mContext, BindPhoneActivity.class);
                    startActivityForResult(intent, 101);
                }
            }
        });


        final WebGameEmbedAd advBanner = getADVBanner();
        // The banner shows only for an ad with a non-empty small image; in every other case the
        // whole banner container is hidden.
        if(advBanner != null && !TextUtils.isEmpty(advBanner.getAdImgSmall())){
            activityTitleTv.setText(advBanner.getAdTitle());
            Glide.with(this).load(advBanner.getAdImgSmall()).centerCrop().into(bannerIv);

            bannerIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    //点击打开webView显示广告
                    if (!TextUtils.isEmpty(advBanner.getAdContent()))
                    {
                        // Tapping does nothing when the ad has no content; otherwise title and
                        // content are passed under the ADV_BANNER_* keys.
                        Intent intent = new Intent(mContext, AdvBannerActivity.class);
                        intent.putExtra(ADV_BANNER_TITLE,advBanner.getAdTitle());
                        intent.putExtra(ADV_BANNER_URL,advBanner.getAdContent());
                        startActivity(intent);
                    }

                }
            });
        }else{
            bannerLL.setVisibility(View.GONE);
        }




        backRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back finishes the host activity rather than popping a fragment.
                getActivity().finish();

            }
        });

        // The recharge button and the G宝 row both start the same top-up flow.
        rechargeTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //充值
                doRechargeGbao();

            }
        });

        // 忘记密码修改密码
        forgetPwdTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ModifyPwdActivity.class);
                startActivity(intent);

            }
        });

        // G宝充值
        gBaoLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doRechargeGbao();

            }
        });

        // G宝说明
        gBaoExplainTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GBaoExplainActivity.class);
                startActivity(intent);


            }
        });

        // 点券中心
        ticketCenterLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), TicketCenterActivity.class);
                startActivity(intent);

            }
        });

        // 点卷
        ticketLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyTicketActivity.class);
                startActivity(intent);

            }
        });

        // 点券说明
        ticketExplainTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TicketExplainActivity.class);
                startActivity(intent);

            }
        });


        // 历史交易记录
        businessLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BusinessRecordActivity.class);
                startActivity(intent);

            }
        });

        //我的订单
        myOrderLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(intent);

            }
        });

        // 消息
        messageLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * 充值G宝
     */
    private void doRechargeGbao() {
        // Builds a fixed-product G宝 top-up order from the app name, game code and the current
        // user's code and session, then starts JoloRechargeActivity with request code 1234.
        String gamename = CommonUtils.getApplicationName(mContext);
        String gamecode = JoloAccoutUtil.getGameCode();
        // The order id is the current time in milliseconds written as a decimal string.
        String gameorderid = System.currentTimeMillis() + "";
        String productid = "N100";
        String productName = "充值G宝";
        String productDesc = "充值G宝";
        String sysreserved = "0";
        String myreserved = "";
        String usercode =UserBean.getUsercode();
        String sessionId = UserBean.getSessionId();


        JoloPayJoloOrder order = new JoloPayJoloOrder(gamename, gamecode, gameorderid, productid, productName, productDesc, sysreserved, myreserved, usercode, sessionId);
        int REQUESTCODE_RECHARGE = 1234;
        Intent intent = new Intent(mContext,
                JoloRechargeActivity.class);

        // The order goes out twice under separate keys: as JSON text from toJsonOrder and as the
        // JoloPayJoloOrder object; the amount extra is 0.
        intent.putExtra("recharge_req_order", order.toJsonOrder());
        intent.putExtra("recharge_req_amout", 0);

        intent.putExtra("recharge_order",order);
        startActivityForResult(intent, REQUESTCODE_RECHARGE);
    }



    @Override
    public void setArguments(Bundle args)
    {
        super.setArguments(args);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Any exception here, such as from a receiver that is no longer registered, is ignored
            // so teardown continues.
            getActivity().unregisterReceiver(successReceiver);
        }catch (Exception e){}
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The visibility hint can arrive before onCreateView has bound the views, so the balance
        // label is null-checked before refreshing.
        if(isVisibleToUser && gBaoBalanceCountTV != null){
            updateGbaoBalance();
        }
    }
}
