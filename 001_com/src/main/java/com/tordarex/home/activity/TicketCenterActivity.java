/*
 * Voucher claim centre: shows the vouchers the user can claim, lets the user claim one, and lists
 * the games where vouchers do not apply. onCreate stops the floating-ball service and initView
 * sends two requests: TicketCenterMgr reports to uiCallBack and TicketUnavailableGameListMgr
 * reports to unavailableGameCallBack. A claim click in the adapter goes through TicketReceivedMgr
 * to ticketReceivedCallBack, which then clears ticketInfoList and asks for the list again. The
 * list is shared with the adapter and is restored to the saved scroll position. isQuest keeps
 * pull-to-refresh and load-more from stacking on an unfinished refresh, and onDestroy restarts the
 * ball only when this screen was opened from the ball or an advert.
 */
package com.tordarex.home.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.adapter.TicketCenterAdapter;
import com.tordarex.home.bean.Coupon;
import com.tordarex.home.bean.TicketUnavailableGameListData;
import com.tordarex.home.datamgr.TicketCenterMgr;
import com.tordarex.home.datamgr.TicketReceivedMgr;
import com.tordarex.home.datamgr.TicketUnavailableGameListMgr;
import com.tordarex.home.ui.widget.DronwStateBarUtil;
import com.tordarex.home.ui.widget.dialog.TicketUnavailableGameDialog;
import com.tordarex.home.ui.widget.floatball.FloatBallService;
import com.tordarex.home.ui.widget.xlistview.XListView;
import com.tordarex.home.utils.CommonUtils;
import com.pelterel.account.net.NetSourceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金卷领取中心界面
 */
public class TicketCenterActivity extends Activity implements XListView.IXListViewListener {

    private View net_error_rl;
    private Button reload_btn;
    private ProgressBar loadingViewPb;
    private TextView noMoreTv;

    /**可领取的代金券列表*/
    private XListView ticketLv;
    private LinearLayout  check_available_ll;
    private TextView  check_available_tv;

    /**
     * This flag is true only when "jump_from_page" is the float-view or advert value. onDestroy
     * then restarts the service that onCreate stopped.
     */
    private boolean showFloatView = false;
    /**
     * isQuest is set by onRefresh and cleared by every uiCallBack event. getTicketList, reload and
     * load-more do not set it.
     */
    private boolean isQuest = false;
    private boolean receiveTicketSuccess = false;
    /**
     * Holds the first visible row saved when a claim starts, and is 0 until then. uiCallBack
     * scrolls back to it after the list is filled again.
     */
    private int receivePosition = 0;

    /**可以领取的代金券的请求*/
    private TicketCenterMgr ticketCenterMgr;
    /**点击领取按钮后执行的领取代金券的请求*/
    private TicketReceivedMgr ticketReceivedMgr;
    /**查询代金券领取中心不适用的游戏列表*/
    private TicketUnavailableGameListMgr ticketUnavailableGameListMgr;
    /**代金券领取中心的适配器*/
    private TicketCenterAdapter ticketCenterAdapter;

    /**从数据请求服务中返回的可用代金券列表*/
    private List<Coupon> ticketInfoList = new ArrayList<Coupon>();
    /**存储一个不适用的游戏列表*/
    private List<String> unavailableGameList = new ArrayList<String>();

    /**
     * A new dialog is made on each tap of the check label. onDestroy dismisses only the latest
     * one.
     */
    private TicketUnavailableGameDialog ticketUnavailableGameDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this,"activity_ticket_center"));
        DronwStateBarUtil.setDronwStateBar(this);
        Intent intent = getIntent();
        String fromPage = intent.getStringExtra("jump_from_page");
        if("jump_from_floatview".equals(fromPage) || "jump_from_advert".equals(fromPage)){
            showFloatView = true;
        }
        hideFloatView();
        initView();
    }

    /**
     * 初始化控件以及数据的处理
     */
    private void initView() {
        ticketCenterAdapter = new TicketCenterAdapter(ticketInfoList,this);

        loadingViewPb = (ProgressBar)findViewById(ResourceUtil.getIdResIDByName(this, "loading_view_pb"));
        noMoreTv = (TextView)findViewById(ResourceUtil.getIdResIDByName(this, "no_more_tv"));
        net_error_rl =findViewById(ResourceUtil.getIdResIDByName(this, "net_error_rl"));
        reload_btn = (Button)findViewById(ResourceUtil.getIdResIDByName(this, "reload_btn"));
        ticketLv = (XListView)findViewById(ResourceUtil.getIdResIDByName(this, "ticket_center_lv"));
        check_available_ll = (LinearLayout)findViewById(ResourceUtil.getIdResIDByName(this, "jolo_ticket_center_check_ll"));
        check_available_tv = (TextView)findViewById(ResourceUtil.getIdResIDByName(this, "jolo_ticket_center_check_tv"));

        // Both pull directions are enabled. Listener id 0 comes back in onRefresh, hasMoreData and
        // onLoadMore, which ignore it.
        ticketLv.setPullLoadEnable(true);
        ticketLv.setPullRefreshEnable(true);
        ticketLv.setXListViewListener(this, 0);
        ticketLv.setRefreshTime();

        ticketLv.setAdapter(ticketCenterAdapter);

        //获取当前游戏可领取的代金券列表的请求
        getTicketList();

        //获取不适用的游戏列表
        getUnavailableGameList();

        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                net_error_rl.setVisibility(View.GONE);
                loadingViewPb.setVisibility(View.VISIBLE);
                // The old rows are dropped before the request so that the reply is not appended to
                // them. Unlike onRefresh, this path does not set isQuest.
                ticketInfoList.clear();
                if (null != ticketCenterMgr) {
                    ticketCenterMgr.request();
                }
            }
        });

        ticketLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        /**
         * 设置领取代金券按钮的监听领取接口
         */
        ticketCenterAdapter.setTicketReceiveOnclickListener(new TicketCenterAdapter.TicketReceiveOnclickListener() {
            @Override
            public void ticketReceive(long couponCode) {

                if(null == ticketReceivedMgr){
                    ticketReceivedMgr = new TicketReceivedMgr(ticketReceivedCallBack);
                }

                //记录当前列表的位置，刷新后恢复
                receivePosition = ticketLv.getFirstVisiblePosition();
                // The wait dialog shown next is dismissed at the start of ticketReceivedCallBack.
                ticketReceivedMgr.doReceivedTicket(couponCode);
                CustomWaitingDialog.showWaitDlg(TicketCenterActivity.this);
            }
        });

        //点击展示不适用游戏列表
            check_available_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ticketUnavailableGameDialog = new TicketUnavailableGameDialog(TicketCenterActivity.this);
                    String unavailableContent = "";
                    // Names are joined with "、" and no separator follows the last one. For example
                    // ["A","B","C"] gives "A、B、C", and an empty list gives an empty string.
                    if(unavailableGameList.size() != 0){
                        for (int i = 0; i < unavailableGameList.size(); i++) {
                            if(i == unavailableGameList.size() -1){
                                unavailableContent = unavailableContent+unavailableGameList.get(i);
                            }else{
                                unavailableContent = unavailableContent+unavailableGameList.get(i)+"、";
                            }
                        }
                    }
                    ticketUnavailableGameDialog.showUnavailableGameDlg( unavailableContent,"当前不适用游戏",null);
                }
            });

    }

    /**
     * 领取代金券的回调，处理完成后重新请求获取可领取的代金券列表
     */
    DataManagerCallBack ticketReceivedCallBack = new DataManagerCallBack() {
        @Override
        public void onBack(int eventId, int arg1, int arg2, Object obj) {
            CustomWaitingDialog.dismissWaitDlg();
            // Event 100 means the claim request returned. A reponseCode of 200 sets RESULT_OK with
            // the "ticket_receive_succcess" extra for the caller, and any other code shows the
            // server's message. In both cases the coupon list is cleared and requested again.
            if(eventId == 100 ){
                if(null != obj){
                    AbstractNetData rspBean = (AbstractNetData) obj;
                    if(rspBean.reponseCode == 200){
                        Intent intent = new Intent();
                        intent.putExtra("ticket_receive_succcess","receive_succcess");
                        setResult(RESULT_OK, intent);
                        receiveTicketSuccess = true;
                        CommonUtils.showSingleToast(TicketCenterActivity.this,"恭喜您，代金券领取成功，快去我的代金券看看吧！");
                    }else{
                        CommonUtils.showSingleToast(TicketCenterActivity.this, rspBean.responseMsg);
                    }
                    if(ticketCenterMgr != null){
                        ticketInfoList.clear();
                        if (ticketCenterAdapter != null) {
                            ticketCenterAdapter.notifyDataSetChanged();
                        }
                        ticketCenterMgr.request();
                        // A second wait dialog is shown only while the activity is neither
                        // finishing nor destroyed.
                        if(!isDestroy(TicketCenterActivity.this)){ //如果这个activity已经finish，那么就不弹出2次loading框
                        CustomWaitingDialog.showWaitDlg(TicketCenterActivity.this);
                    }
                }
                }
            }else if(eventId != NetSourceListener.WHAT_NOT_LOGIN && eventId != NetSourceListener.WHAT_SESSION_OUT_DATE){
                CommonUtils.showSingleToast(TicketCenterActivity.this, "代金券领取失败！");
            }else{
                CommonUtils.showSingleToast(TicketCenterActivity.this, "您的登录已过期，请重新登录！");
            }

        }
    };

    /**
     *   获取当前游戏不适用游戏列表
     */
    private void getUnavailableGameList(){
        if(ticketUnavailableGameListMgr == null){
            ticketUnavailableGameListMgr = new TicketUnavailableGameListMgr(unavailableGameCallBack);
        }
        ticketUnavailableGameListMgr.getUnavailableGameList();
    }


    DataManagerCallBack unavailableGameCallBack = new DataManagerCallBack() {
        @Override
        public void onBack(int eventId, int arg1, int arg2, Object obj) {
            List<String> unavailableList = null;
            // A null result changes nothing. Event 100 with names appends them, while an empty
            // list or any other event hides the check row. uiCallBack makes that row visible again
            // whenever coupons arrive, so its final state depends on which reply comes last.
            if(null != obj){
                TicketUnavailableGameListData resultBean = (TicketUnavailableGameListData)obj;
                unavailableList = resultBean.myAvailableGameList;
                if(eventId == 100){
                    if(unavailableList == null || unavailableList.size() == 0){
                        check_available_ll.setVisibility(View.GONE);
                    }else{
                        unavailableGameList.addAll(unavailableList);
                        Log.e("gamelist","unavailableList----"+unavailableList.size());
                        Log.e("gamelist","unavailableList----"+unavailableList.toString());
                    }
                }else{
                    check_available_ll.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 从服务器上请求数据，这个是请求代金券列表的处理
     */
    private void getTicketList(){
        // The manager is created once on first use, and later calls reuse it with the same
        // uiCallBack.
        ticketInfoList.clear();
        if(ticketCenterMgr == null){
            ticketCenterMgr = new TicketCenterMgr(this,uiCallBack);
        }
        ticketCenterMgr.request();
    }

    /**
     * 请求代金券列表的回调的处理
     */
    DataManagerCallBack uiCallBack = new DataManagerCallBack() {
        @Override
        public void onBack(int eventId, int arg1, int arg2, Object obj) {
            // isQuest is cleared and the wait dialog is dismissed for every event, including ones
            // not handled below.
            isQuest = false;
            CustomWaitingDialog.dismissWaitDlg();
            // Event -1 carries the coupon list. A non-empty page is appended, pushed to the
            // adapter and scrolled to receivePosition. An empty page only hides the progress bar.
            if (eventId == -1) {
                if (null != obj) {
                    List<Coupon> ticketInfoLists = (List<Coupon>) obj;
                    Log.e("ticketList", ticketInfoLists.toString() + "");
                    loadingViewPb.setVisibility(View.GONE);
                    if (ticketInfoLists.size() != 0) {
                        ticketLv.setVisibility(View.VISIBLE);
                        check_available_ll.setVisibility(View.VISIBLE);
                        ticketInfoList.addAll(ticketInfoLists);
                        ticketCenterAdapter.setItems(ticketInfoList);
                        ticketCenterAdapter.notifyDataSetChanged();
                        ticketLv.setSelection(receivePosition);
                    }
                }
            } else if(eventId == -2){
                // Event -2 means there are no vouchers: the empty text is shown and the list and
                // check row are hidden.
                loadingViewPb.setVisibility(View.GONE);
                noMoreTv.setVisibility(View.VISIBLE);
                ticketLv.setVisibility(View.INVISIBLE);
                check_available_ll.setVisibility(View.GONE);
            }
            else if(eventId == 403){
                loadingViewPb.setVisibility(View.GONE);
                check_available_ll.setVisibility(View.GONE);
                // The full-screen error with its reload button appears only when nothing is listed
                // yet. Otherwise a toast keeps the current rows visible.
                if(ticketInfoList.size() == 0){
                    net_error_rl.setVisibility(View.VISIBLE);
                }else{
                    CommonUtils.showSingleToast(TicketCenterActivity.this,
                            ResourceUtil.getStringResIDByName(TicketCenterActivity.this, "net_error_connect"));
                }
            }
            else if(eventId == NetSourceListener.WHAT_NOT_LOGIN || eventId == NetSourceListener.WHAT_SESSION_OUT_DATE){ //sessionid 过期
                loadingViewPb.setVisibility(View.GONE);
                CommonUtils.showSingleToast(TicketCenterActivity.this, "您的登录已过期，请重新登录！");
            }
        }
    };

    /**
     * 隐藏浮球
     */
    private void hideFloatView() {
        // Stopping the service removes the floating ball while this screen is open.
        Intent it = new Intent(getApplicationContext(), FloatBallService.class);
        getApplicationContext().stopService(it);
    }
    /**
     * 显示浮球
     */
    private void showFloatView() {
        Intent it = new Intent(getApplicationContext(), FloatBallService.class);
        getApplicationContext().startService(it);
    }

    /**
     * 返回按钮的点击处理，关闭当前界面
     * @param view
     */
    public void onBack(View view){
        finish();
    }


    @Override
    public void onRefresh(int id) {
        // A refresh empties the list and notifies the adapter before requesting, so the old rows
        // vanish right away. It is skipped while an earlier refresh is still pending.
        if(ticketCenterMgr != null && !isQuest){
            ticketInfoList.clear();
            if (ticketCenterAdapter != null) {
                ticketCenterAdapter.notifyDataSetChanged();
            }
            isQuest = true;
            ticketCenterMgr .request();
        }
    }

    @Override
    public boolean hasMoreData(int id) {
        if(ticketCenterMgr != null){
            // The answer comes from the manager's paging state, and is false before the first
            // request creates it.
            return ticketCenterMgr.hasMore();
        }
        return false;
    }

    @Override
    public void onLoadMore(int id) {
        if(ticketCenterMgr != null && !isQuest){
            // Load-more is blocked only by a pending refresh. It does not set isQuest itself.
            ticketCenterMgr.requestMore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ball service is restarted only for the launch sources recorded in onCreate.
        if(showFloatView) {
            showFloatView();
        }
        if(ticketUnavailableGameDialog != null){
            ticketUnavailableGameDialog.dismissUnavailableGameDlg();
        }
        // Closes any wait dialog still showing, for example one opened after a claim.
        CustomWaitingDialog.dismissWaitDlg();
    }

    /**
     * 判断activity是否在finish状态
     * @param mActivity
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isDestroy(Activity mActivity) {
        // Returns true for null, finishing, or (on API 17 and above only) destroyed activities.
        // Older versions lack isDestroyed, so there only null or finishing count.
        if (mActivity == null
                || mActivity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
