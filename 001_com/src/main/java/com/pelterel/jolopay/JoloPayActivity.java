/*
 * Runs the checkout screen for one game order. It reads the signed order from the launching
 * intent, fetches goods and coupon data to show discounts and the payable total, and lets the user
 * pick a payment channel. Each channel's goto or do method checks the amount. A payBy method then
 * sends the order through DirectPay with the chosen coupon, and its success callback either hands
 * off to Alipay, WeChat H5 or the Ipaynow plugin, UnionPay or a QR-code screen, or calls
 * checkOrder directly. Results return through onActivityResult, onIpaynowTransResult and a local
 * ticket broadcast, and onResultBack reports the outcome to JoloPay.payListener and finishes.
 * mOrder, chooseCouponNumber, mGBao and hasDiscount are shared by all these paths, and
 * initUserData must build mOrder before any of them run.
 */
package com.pelterel.jolopay;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.dialog.ConfirmDlg;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.httpconnect.DirectPay;
import com.pelterel.jolopay.httpconnect.GetPayAccount;
import com.pelterel.jolopay.units.JoloOrderResult;
import com.pelterel.jolopay.units.JoloPayChannel;
import com.pelterel.jolopay.units.JolopayOrderBean;
import com.pelterel.jolopay.units.OrderBean;
import com.pelterel.jolopay.utils.AndroidUtils;
import com.pelterel.jolopay.utils.ClientInfo;
import com.pelterel.jolopay.utils.JoloPayJoloOrder;
import com.pelterel.jolopay.utils.SLog;
import com.pelterel.jolopay.views.DialogHelper;
import com.pelterel.jolopay.views.GbaoPayTipDialog;
import com.pelterel.jolopay.views.JoloPayChannelAdapter;
import com.pelterel.jolopay.views.JolopayTicketAdapter;
import com.pelterel.jolopay.widget.FixListView;
import com.tordarex.home.activity.PersonalCentraMainActivity;
import com.tordarex.home.activity.TicketActivity;
import com.tordarex.home.activity.TicketCenterActivity;
import com.tordarex.home.activity.TicketPayListDialogActivity;
import com.tordarex.home.bean.GameTicketNumber;
import com.tordarex.home.bean.TicketNumberData;
import com.tordarex.home.datamgr.GetGoodsDataMgr;
import com.tordarex.home.datamgr.TicketUsableMgr;
import com.tordarex.home.net.TicketNetSrc;
import com.tordarex.home.ui.widget.DronwStateBarUtil;
import com.tordarex.home.ui.widget.floatball.FloatBallService;
import com.tordarex.home.utils.SaveDataBeanMgr;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;

public class JoloPayActivity extends BaseActivity implements ReceivePayResult {
	private static final String TAG = "JoloPayActivity";
	/**
	 * 是否有代金券和折扣
	 * 0 没有代金券和折扣
	 * 1 有代金券没有折扣
	 * 2 没有代金券有折扣
	 * 3 有代金券而且有折扣
	 */
	private int hasDiscount = 0;
	/**
	 * These four rows are looked up only in showGoodsInfo, so they stay null until the first goods
	 * reply arrives; gotoSelectView and gotoGbao null-check them for that reason.
	 */
	private RelativeLayout ticketListRl;
	private RelativeLayout totalRl;
	private LinearLayout ticketListll;
	private LinearLayout discountPricell;
	
	/**
	 * G-bao balance in hundredths of a yuan. It is seeded from SaveDataBeanMgr and then replaced
	 * by getGBao, by recharge results (request 1234) and by successful pay results.
	 */
	private int mGBao;
	/**
	 * True while the G-bao panel is shown, so that a goods refresh in showGoodsInfo keeps the
	 * discount row hidden instead of bringing it back over that panel.
	 */
	private boolean gBaoViewShow=false;
	private TextView discoutPriceTV;
	private TextView totalPriceTV;
	private JolopayOrderBean orderInfo;
	
	/**
	 * Stays false until a goods reply carrying coupons is rendered. It decides whether
	 * showGoodsInfo applies the server's default coupon or tries to keep the user's earlier
	 * choice.
	 */
	private boolean isInit =false;
	/**
	 * onStart runs each time the screen becomes visible, so this flag keeps the ticket receiver
	 * from being registered more than once.
	 */
	private boolean ticketPayReceiverRegistered = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, and mOrder (from initUserData)
		// must already exist before initGoodsView reads its amount.
		setContentView(AndroidUtils.getLayoutResIDByName(this, "jolopay_main"));
		DronwStateBarUtil.setDronwStateBar(this);
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		mGBao=SaveDataBeanMgr.getInstance().getNewGbao();
		// The channel adapter starts with the cached balance; getGBao and the recharge result
		// later push fresh values through updateGbao.
		mAdapter=new JoloPayChannelAdapter(this, getChannels(), JoloPayChannelAdapter.DIRECT_PAY, mGBao,false);
		ticketAdapter=new JolopayTicketAdapter(mCtx);
		// The personal-center link only opens that activity and does not change any state on this
		// screen.
		findViewById(ResourceUtil.getIdResIDByName(mCtx, "jolopay_title_pesoncenter_tv")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mCtx,PersonalCentraMainActivity.class));
			}
		});
		String title = getString(AndroidUtils.getStringResIDByName(mCtx, "jolopay_title"));
		initTitleBottomView(title);
		// The Ipaynow plugin is initialized once here, and onDestroy calls onActivityDestroy on
		// it.
		mIpaynowplugin = IpaynowPlugin.getInstance().init(this);
		initGoodsView();
		// This runs before the goods reply arrives, so the coupon and total rows are still null
		// here, which the null checks inside gotoSelectView allow for.
		gotoSelectView();
		// The floating ball service is stopped while this screen exists and restarted in
		// onDestroy.
		hideFloatView();
	}
	private void initGoodsView() {
		
		showGoods(true);
		//获取订单信息
		getGoodsData();
		totalPriceTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(mCtx,  "jolopay_pay_amount_tv"));
		// This is a placeholder total taken from the raw order amount until showGoodsInfo replaces
		// it, for example 650 shows as "¥6.5".
		totalPriceTV.setText("¥"+mOrder.amount*1.0/100); 
	}
	@Override
	protected void initUserData() {
		super.initUserData();
		// Reads the serialized order and its signature from the launching intent. Both strings are
		// passed unchanged to every DirectPay call.
		Intent intent = getIntent();
		mjoloorderString = intent.getStringExtra("pay_req_order");
		mjoloorderSign = intent.getStringExtra("pay_req_sign");
		SLog.i(TAG, "mjoloorderString = " + mjoloorderString);
		SLog.i(TAG, "mjoloorderSign = " + mjoloorderSign);
		// A missing signature only shows a toast and does not stop the flow, so the empty value
		// still reaches later payment requests.
		if (TextUtils.isEmpty(mjoloorderSign)) {
			DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_pkcs8_error"));
		}
		JoloPayJoloOrder joloOrder = new JoloPayJoloOrder(mjoloorderString);
		// OrderBean joins the order with client info, and its amount field drives every amount
		// check and payment request in this screen.
		mOrder = new OrderBean(joloOrder, ClientInfo.getInstance(this));
	}
	private void getGoodsData() {
		// The manager is created once and kept, so onResume can issue the same request again
		// without rebuilding it.
		if (null == getGoodsDataMgr) {
			getGoodsDataMgr = new GetGoodsDataMgr(goodsCallBack);
		}
		getGoodsDataMgr.request(mOrder);
		// The wait dialog shown here is dismissed in goodsCallBack whatever the reply is.
		CustomWaitingDialog.showWaitDlg(mCtx);
		
		
	}
	
	
	/**
	 * Renders the goods reply. Only a non-null AbstractNetData object is passed to showGoodsInfo,
	 * so any other reply just closes the wait dialog and leaves the previous view.
	 */
	DataManagerCallBack goodsCallBack = new DataManagerCallBack() {
		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			CustomWaitingDialog.dismissWaitDlg();
			if (null != obj && obj instanceof AbstractNetData) {
			
					JolopayOrderBean data = (JolopayOrderBean) obj;
					if (null != data) {
						showGoodsInfo(data);
					}
			}
		}
	};
	private TicketUsableMgr ticketUsableMgr;
	private GetGoodsDataMgr getGoodsDataMgr;
	
	/**
	 * 初始化商品信息
	 * @param orderInfo
	 */
	private void showGoodsInfo(final JolopayOrderBean orderInfo) {
		// Fills the coupon rows, the discount row and the total from a goods reply, and binds the
		// coupon list. It can run many times because onResume requests the goods again, and isInit
		// together with chooseCouponNumber decide which coupon is shown as selected. A null reply
		// leaves the screen unchanged.
		if (null == orderInfo) {
			return ;
		}
		final TextView ticketPriceTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_ticket_vaule_tv"));
		TextView ticketNumberTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_ticket_number_tv"));
		
		TextView gBaoTipTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_pay_total_tip_tv"));
		
		// Example: two usable coupons with discount 0 gives HAS_TICKET, while two coupons with
		// discount 300 gives HAS_TICKET_AND_DISCOUNT. hasDiscount then picks the warning text when
		// G-bao is chosen.
		if (orderInfo.usableCouponQuantity > 0 && orderInfo.orderDetails.getDiscountAmount() > 0) {
			hasDiscount = JoloPayActivity.HAS_TICKET_AND_DISCOUNT;
		}else if(orderInfo.usableCouponQuantity > 0){
			hasDiscount = JoloPayActivity.HAS_TICKET;
		}else if(orderInfo.orderDetails.getDiscountAmount() > 0){
			hasDiscount = JoloPayActivity.HAS_DISCOUNT;
		} else{
			hasDiscount = 0;
		}
		discountPricell = (LinearLayout) findViewById(AndroidUtils.getIdResIDByName(mCtx,  "jolopay_discount_price_ll")); 
		discoutPriceTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_pay_discount_price_tv"));
		discoutPriceTV.setText(getString(AndroidUtils.getStringResIDByName(mCtx, "jolopay_price_value"), orderInfo.orderDetails.getDiscountAmount()*1.0/100));
		// The discount row appears only when a discount exists and the G-bao panel is not showing.
		if (orderInfo.orderDetails.getDiscountAmount() > 0 && !gBaoViewShow) {
			discountPricell.setVisibility(View.VISIBLE);
		}else{
			discountPricell.setVisibility(View.GONE);
		}
		ticketListll =(LinearLayout) findViewById(AndroidUtils.getIdResIDByName(mCtx,  "jolopay_ticket_ll")); 
		RelativeLayout getTicketRl = (RelativeLayout) findViewById(AndroidUtils.getIdResIDByName(mCtx,  "jolopay_get_ticket_rl"));
		ticketListRl = (RelativeLayout) findViewById(AndroidUtils.getIdResIDByName(mCtx,  "jolopay_ticket_list_rl"));
		totalRl = (RelativeLayout) findViewById(AndroidUtils.getIdResIDByName(mCtx,  "jolopay_pay_total_rl")); 
		final FixListView ticketListlv = (FixListView) findViewById(AndroidUtils.getIdResIDByName(mCtx,  "jolopay_ticket_lv")); 
		// Request code 1000 is ignored in onActivityResult. Coupons claimed in the ticket center
		// show up because onResume requests the goods again when the user returns.
		getTicketRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JoloPayActivity.this,TicketCenterActivity.class);
				startActivityForResult(intent, 1000);
			}
		});
		// Tapping the coupon header only toggles the list; picking an item hides the list again.
		ticketListRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ticketListlv.isShown()) {
					ticketListlv.setVisibility(View.GONE);
				} else {
					ticketListlv.setVisibility(View.VISIBLE);
				}
			}
		});
		ticketListlv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ticketListlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				ticketListlv.setVisibility(View.GONE);
				// A position at or past the coupon count means no coupon is used. The no-coupon
				// branch further down selects the index equal to the list size for the same
				// reason.
				if (position >= orderInfo.getMyCouponNumberList().size()) {
					ticketAdapter.setSelectId(position);
					ticketAdapter.notifyDataSetChanged();
					chooseCouponNumber = null; 
					ticketPriceTV.setText("-¥0.0");
					
					
					// The total is never shown below 1. Example: amount 500 and discount 600 give
					// -100, which is raised to 1 and shown as "¥0.01".
					double total = orderInfo.orderDetails.getAmount() -orderInfo.orderDetails.getDiscountAmount();
					if (total <=0) {
						total=1;
					}
					totalPriceTV.setText("¥"+total*1.0/100); 
				} else {
					// Only coupons with status 1 can be chosen. Tapping any other coupon just
					// closes the list and keeps the previous choice and total.
					if (orderInfo.getMyCouponNumberList().get(position).getCouponStatusDes() == 1) {
						ticketAdapter.setSelectId(position);
						ticketAdapter.notifyDataSetChanged();
						chooseCouponNumber = orderInfo.getMyCouponNumberList().get(position).getCouponNumber(); 
						ticketPriceTV.setText("-¥"+orderInfo.getMyCouponNumberList().get(position).getDeductionAmount()/100.0);
						// Example: amount 1000, discount 200 and a coupon worth 500 give 300,
						// shown as "¥3.0".
						double total = orderInfo.orderDetails.getAmount()-orderInfo.orderDetails.getDiscountAmount()-orderInfo.getMyCouponNumberList().get(position).getDeductionAmount();
						if (total <=0) {
							total=1;
						}
						totalPriceTV.setText("¥"+total*1.0/100); 
					}
				}
			}

		});
		
		// This branch runs when the reply has coupons. It hides the get-coupon row and binds the
		// list and the usable count.
		if (null != orderInfo.myCouponNumberList && orderInfo.myCouponNumberList.size()>0 ) {
			getTicketRl.setVisibility(View.GONE); 
			ticketListRl.setVisibility(View.VISIBLE);
			ticketListlv.setAdapter(ticketAdapter);
			ticketAdapter.setDatas(orderInfo.myCouponNumberList);
			ticketNumberTV.setText(orderInfo.usableCouponQuantity+"张可用");
			
			//第一次进来
			if (!isInit) {
				// On the first load the server's default coupon is used. The selection follows the
				// row whose number matches, and the deduction and total come from the server's
				// defaultCouponAmount and realAmount rather than being computed here.
				Log.e("null", "初始化"+chooseCouponNumber);
				if (!TextUtils.isEmpty(orderInfo.couponNumber)) {
					chooseCouponNumber=orderInfo.couponNumber;
				}else{
					chooseCouponNumber=null;
				}
				for (int i = 0; i < orderInfo.myCouponNumberList.size(); i++) {
					if (orderInfo.myCouponNumberList.get(i).getCouponNumber().equals(orderInfo.getCouponNumber())) {
						ticketAdapter.setSelectId(i);
						ticketAdapter.notifyDataSetChanged();
						
					}
				}
				ticketPriceTV.setText("-¥"+orderInfo.defaultCouponAmount*1.0/100);
				totalPriceTV.setText("¥"+(orderInfo.getOrderDetails().getRealAmount())*1.0/100); 
				
			}else {
				// On later loads the user's earlier coupon is kept if it is still listed with
				// status 1.
				if (chooseCouponNumber != null) {
					Log.e("null", "上一次"+chooseCouponNumber);
					int usablePosition = -1;
					// The loop records the last row that matches and is usable, and -1 means none
					// matched.
					for (int i = 0; i < orderInfo.myCouponNumberList.size(); i++) {
						if (orderInfo.myCouponNumberList.get(i).getCouponNumber().equals(chooseCouponNumber)&&orderInfo.myCouponNumberList.get(i).getCouponStatusDes()==1) {
							usablePosition=i;
						}
					}
					//上一次选择的优惠券可用
					if (usablePosition != -1) {
						ticketAdapter.setSelectId(usablePosition);
						ticketAdapter.notifyDataSetChanged();
						ticketPriceTV.setText("-¥"+orderInfo.getMyCouponNumberList().get(usablePosition).getDeductionAmount()/100.0);
						
						double total = orderInfo.orderDetails.getAmount()-orderInfo.orderDetails.getDiscountAmount()-orderInfo.getMyCouponNumberList().get(usablePosition).getDeductionAmount();
						if (total <=0) {
							total=1;
						}
						totalPriceTV.setText("¥"+total*1.0/100); 
					}else{
						// The earlier coupon is gone or not usable, so this falls back to the
						// server default exactly as on the first load.
						Log.e("null", "已占用"+chooseCouponNumber);
						if (!TextUtils.isEmpty(orderInfo.couponNumber)) {
							chooseCouponNumber=orderInfo.couponNumber;
						}else{
							chooseCouponNumber=null;
						}
						
						
						for (int i = 0; i < orderInfo.myCouponNumberList.size(); i++) {
							if (orderInfo.myCouponNumberList.get(i).getCouponNumber().equals(orderInfo.getCouponNumber())) {
								ticketAdapter.setSelectId(i);
								ticketAdapter.notifyDataSetChanged();
								
							}
						}
						ticketPriceTV.setText("-¥"+orderInfo.defaultCouponAmount*1.0/100);
						totalPriceTV.setText("¥"+(orderInfo.getOrderDetails().getRealAmount())*1.0/100); 
					}
					
				}else{
					// The user chose no coupon, so this shows zero deduction, the clamped
					// amount-minus-discount total, and selects the no-coupon index.
					Log.e("null", "不使用"+chooseCouponNumber);
					ticketPriceTV.setText("-¥0.0");
					double total = orderInfo.orderDetails.getAmount() -orderInfo.orderDetails.getDiscountAmount();
					if (total <=0) {
						total=1;
					}
					totalPriceTV.setText("¥"+total*1.0/100);
					ticketAdapter.setSelectId(orderInfo.myCouponNumberList.size());
					ticketAdapter.notifyDataSetChanged();
				}
				
			}
			// isInit is set only in this coupon branch, so if the first reply has no coupons, the
			// first later reply that has coupons still takes the default path.
			isInit =true;
		}else{
			// This branch runs when there are no coupons. It hides the list and shows the
			// get-coupon row only when couponsAvailable is 1.
			ticketListRl.setVisibility(View.GONE);
			ticketListlv.setVisibility(View.GONE);
			//0不显示1显示
			if (orderInfo.couponsAvailable == 1) {
				getTicketRl.setVisibility(View.VISIBLE); 
			}else{
				getTicketRl.setVisibility(View.GONE); 
			}
			totalPriceTV.setText("¥"+(orderInfo.getOrderDetails().getRealAmount())*1.0/100); 
		}
		View goods = findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_goods_lv"));
		goods.setVisibility(View.VISIBLE);
	}
	@Override
	protected View gotoSelectView() {
		// Returns to the channel list and undoes what gotoGbao hid. The discount row is restored
		// here only for HAS_DISCOUNT; in the other cases it returns with the next goods refresh.
		View select = super.gotoSelectView();
		
		if (null != ticketListll) {
			ticketListll.setVisibility(View.VISIBLE);
		}
		if (null != totalRl) {
			totalRl.setVisibility(View.VISIBLE);
		}
		gBaoViewShow =false;
		if (null != discountPricell &&  hasDiscount ==JoloPayActivity.HAS_DISCOUNT ) {
			discountPricell.setVisibility(View.VISIBLE);
		}
		
		setBottomVisible(false, true, true);
		ListView lv= (ListView) select.findViewById(AndroidUtils.getIdResIDByName(mCtx, "pay_channel_lv"));
		// The channel list is rebound to the same adapter each time this screen is entered.
		lv.setAdapter(mAdapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
					// Only rows whose itemtype is 2 start a payment, and other rows are ignored.
					final JoloPayChannelAdapter.ViewItem item = (JoloPayChannelAdapter.ViewItem) parent.getAdapter().getItem(position);
					if (item.itemtype == 2) {
						if (JoloPayChannel.isAlipay(item.channel)) {
							doAlipay(item.channel);
						}else if (JoloPayChannel.isMobileCard(item.channel)) {
							
							// The mobile card channel opens an input form instead of paying at
							// once.
							gotoCardView();
						}else if (JoloPayChannel.isVISA(item.channel)) {
							doUnionPay(item.channel);
						}else if (JoloPayChannel.isGBAO(item.channel)) {
							//代金券，折扣，代金券+折扣都需要提示用户
							if (hasDiscount == HAS_TICKET_AND_DISCOUNT || hasDiscount == HAS_TICKET || hasDiscount == HAS_DISCOUNT) {
								// G-bao payments ignore coupons and discounts, so the user is
								// warned first and gotoGbao runs only after the dialog's button is
								// tapped.
								final GbaoPayTipDialog gbaoPayTipDialog = new GbaoPayTipDialog(mCtx);
								View.OnClickListener tipListener = new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										gbaoPayTipDialog.dismissConfirmDlg();
										gotoGbao(item.channel);
									}
								};
								String tipContent="";
								if (hasDiscount == HAS_TICKET) {
									tipContent = "使用G宝支付不可使用代金券，支付总计金额将按照商品原价计算！";
								}else if(hasDiscount == HAS_DISCOUNT){
									tipContent = "使用G宝支付不参与折扣活动，支付总计金额将按照商品原价计算！";
								}else{
									tipContent = "使用G宝支付不参与折扣和代金券的使用，支付总计金额将按照商品原价计算！";
								}
								// No warning is needed when only coupons exist and none is chosen,
								// because nothing would be lost; for example HAS_TICKET with
								// chooseCouponNumber null goes straight to the G-bao panel.
								if (hasDiscount == HAS_TICKET && chooseCouponNumber == null) {
									gotoGbao(item.channel);
								} else {
									gbaoPayTipDialog.showConfirmDlg(tipContent, "我知道了", null, tipListener);
								}
							} else{
								gotoGbao(item.channel);
							}
						} else if ( JoloPayChannel.isTICKET(item.channel)) { 
							doTicket(item.channel);
						}
						else if (JoloPayChannel.isWeiXin(item.channel) || JoloPayChannel.isWeiXinH5(item.channel) || JoloPayChannel.isWeiXinH5Second(item.channel)) {
							doWeixinPay(item.channel); 
						}else if (JoloPayChannel.isAlipayQRcode(item.channel)) {
							doAlipayQRcode(item.channel); 
						}else if (JoloPayChannel.isWeixinQRcode(item.channel)) {
							doWeixinQRcode(item.channel); 
						}
					}else{
						int itemtype = item.itemtype;
					}
				}
			}
			);
			lv.setVisibility(View.VISIBLE);
			return select;
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		Log.e("onResume", "alipayIsLoading===="+alipayIsLoading);
		// getGoodsDataMgr already exists after onCreate, so the goods are requested again on every
		// resume, the first one included. The request is skipped only while alipayIsLoading is
		// true.
		if (null != getGoodsDataMgr) {
			if (!alipayIsLoading) {
				getGoodsDataMgr.request(mOrder);
				CustomWaitingDialog.showWaitDlg(mCtx);
			}
		}
		// The balance is refreshed on every resume, for example after a recharge made elsewhere.
		getGBao(null);
	}

	/**
	 * Face value of the chosen card in hundredths of a yuan. A value of 0 means nothing is chosen,
	 * and submit refuses it.
	 */
	int cardamount=0;
	/**
	 * The default channel matches the default radio button and the note set in gotoCardView.
	 */
	String cardChannel= "1_SZX";
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected View gotoCardView() {
		// Replaces the scroll content with the card form and rebinds the shared submit button to
		// card payment. It returns null rather than the form view.
		super.gotoCardView();
		View cardLayout= mInflater.inflate(AndroidUtils.getLayoutResIDByName(mCtx,"jolopay_card"), null);
		mScrollView.removeAllViews();
		mScrollView.addView(cardLayout);
		
		RadioGroup group = (RadioGroup) cardLayout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "radio_card"));
		final TextView mNoteTV=(TextView) cardLayout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_card_note"));
		mNoteTV.setText(AndroidUtils.getStringResIDByName(mCtx, "jolopay_note_szx"));
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching carrier changes only the note and cardChannel; the face value picked
				// earlier stays in cardamount.
				if (checkedId == AndroidUtils.getIdResIDByName(mCtx, "radio_card_szx")) {
					mNoteTV.setText(AndroidUtils.getStringResIDByName(mCtx, "jolopay_note_szx"));
					cardChannel = "1_SZX";
				} else if (checkedId == AndroidUtils.getIdResIDByName(mCtx, "radio_card_unicom")) {
					mNoteTV.setText(AndroidUtils.getStringResIDByName(mCtx, "jolopay_note_unicom"));
					cardChannel = "1_UNICOM";
				} else if (checkedId == AndroidUtils.getIdResIDByName(mCtx, "radio_card_telecom")) {
					mNoteTV.setText(AndroidUtils.getStringResIDByName(mCtx, "jolopay_note_telecom"));
					cardChannel = "1_TELECOM";
				}
			}
		});
		final String yuan = getString(AndroidUtils.getStringResIDByName(mCtx, "jolopay_amount_danwei"));
		
		final TextView mCardValueTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_card_price_tv"));
		mCardValueTV.setText(AndroidUtils.convertToYuan(cardamount)+yuan );
		
		final EditText mCardnoET = (EditText) cardLayout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_edittext_no"));
		ImageView mCardnoClearBtn = (ImageView) cardLayout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_edittext_no_clear"));
		final EditText mCardsnET = (EditText) cardLayout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_edittext_sn"));
		ImageView mCardsnClearBtn = (ImageView) cardLayout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_edittext_sn_clear"));
		mCardValueTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SLog.i(TAG, "which = " + which);
						if (cardChannel.equalsIgnoreCase("1_SZX")) {
							// which is the index of the item picked in the dialog, and it indexes
							// the value table for the current carrier.
							cardamount=AndroidUtils.szxCard[which];
						}else if (cardChannel.equalsIgnoreCase("1_UNICOM")) {
							cardamount=AndroidUtils.unicom[which];
						}else if (cardChannel.equalsIgnoreCase("1_TELECOM")) {
							cardamount=AndroidUtils.telecom[which];
						}
						
						mCardValueTV.setText(AndroidUtils.convertToYuan(cardamount)+yuan);
						dialog.dismiss();
					}
				};
				// The selection dialog is built for the current carrier, and a null dialog means
				// nothing is shown.
				final AlertDialog dialog = DialogHelper.createSelDialog(mCtx, listener ,cardChannel);
				if (null != dialog) {
					dialog.show();
				}
			}
		});
		
		mCardnoClearBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCardnoET.setText("");
			}
		});
		mCardnoET.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the edit text handle the touch as usual.
				return false;
			}
		});
		AndroidUtils.fillBankNumSpeace(mCardnoET, mCardnoClearBtn);
		mCardsnET.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		mCardsnClearBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCardsnET.setText("");
			}
		});
		AndroidUtils.fillBankNumSpeace(mCardsnET, mCardsnClearBtn);
		
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String no = mCardnoET.getEditableText().toString();
				String pwd = mCardsnET.getEditableText().toString();
				
				// The checks run in order: card value picked, card number, card password, then the
				// value must cover the order.
				if (cardamount == 0) {
					DialogHelper.showToast(mCtx,AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_card_empty"));
					return;
				}
				
				if (AndroidUtils.isEmpty(no)) {
					DialogHelper.showToast(mCtx,AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_no_empty"));
					return;
				}
				
				if (AndroidUtils.isEmpty(pwd)) {
					DialogHelper.showToast(mCtx,AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_pwd_empty"));
					return;
				}
				
				// Example: a card worth 5000 against an order of 6000 is refused with the
				// not-enough toast.
				if (cardamount < mOrder.amount) {
					DialogHelper.showToast(mCtx,AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_pay_notenough"));
					return;
				}
				
				// Spaces are removed from both fields before they are sent.
				no = no.replaceAll(" ", "");
				pwd = pwd.replaceAll(" ", "");
				
				SLog.i(TAG, "cardamount = " + cardamount);
				// The card's face value, not the order amount, is sent as the payment amount.
				payByCard(cardChannel,no,pwd,cardamount);
			}
		});
		return null;
	}
	@Override
	protected View gotoAlipay(final String channel) {
		
		super.gotoAlipay(channel);
		
		// Every goto method rebinds the shared submit button, so the last channel opened decides
		// what submit does.
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doAlipay(channel);
			}
		});
		
		return null;
	}
	
	private void doAlipay(final String channel) {
		// Only an amount of exactly 0 is rejected here, while the WeChat paths also reject
		// negative amounts.
		if (mOrder.amount != 0) {
			payByAlipay(channel,mOrder.amount);
		} else {
			DialogHelper.showToast(mCtx,AndroidUtils.getStringResIDByName(mCtx, "jolopay_alipay_input_error"));
		}
	}
	
	@Override
	protected View gotoVisa(final String channel) {
		
		super.gotoVisa(channel);
		mSubmitButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				doUnionPay(channel);
			}
		});
		
		return null;
	}
	private void doUnionPay(final String channel) {
		if (mOrder.amount != 0) {
			payByVisa(channel, mOrder.amount);
		} else {
			DialogHelper.showToast(mCtx,AndroidUtils.getStringResIDByName(mCtx, "jolopay_visa_input_error"));
		}
	}
	@Override
	protected View gotoWeixin(final String channel) {
		
		super.gotoWeixin(channel);
		
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doWeixinPay(channel);
			}
		});
		return null;
	}
	private void doWeixinPay(final String channel){
		// Amounts of zero or below are rejected before any request is made.
		if (mOrder.amount <= 0) {
			DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx, "jolopay_visa_input_error"));
			return;
		}
		
		// The WeChat paths need the app with package com.tencent.mm to be installed; otherwise
		// only a toast is shown.
		if ( AndroidUtils.isAppExist(mCtx, "com.tencent.mm"))  {
			payByWeixin(channel, mOrder.amount);
		} else {
			DialogHelper.showToast(mCtx,AndroidUtils.getStringResIDByName(mCtx, "jolopay_install_wechat_tip"));
		}
	}
	
	@Override
	protected View gotoAlipayQRcode(final String channel) {
		super.gotoAlipayQRcode(channel);
		
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doAlipayQRcode(channel);
			}
		});
		return null;
	}
	private void doAlipayQRcode(final String channel) {
		if (mOrder.amount != 0) {
			payByAlipayQRcode(channel,mOrder.amount);
		} else {
			DialogHelper.showToast(mCtx,AndroidUtils.getStringResIDByName(mCtx, "jolopay_alipay_input_error"));
		}
	}
	
	@Override
	protected View gotoWeixinQRcode(final String channel) {
		super.gotoWeixinQRcode(channel);
		
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doWeixinQRcode(channel);
			}
		});
		return null;
	}
	
	private void doWeixinQRcode(final String channel) {
		if (mOrder.amount <= 0) {
			DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx, "jolopay_visa_input_error"));
			return;
		}
		
		// The QR-code path skips the installed-app check because the payment is made by scanning.
		payByWeixinQRcode(channel, mOrder.amount);
	}
	
	@Override
	protected void gotoGbao(final String channel) {
		
		// The coupon, total and discount rows are hidden because a G-bao payment uses the full
		// order amount.
		if (null != ticketListll) {
			ticketListll.setVisibility(View.GONE);
		}
		if (null != totalRl) {
			totalRl.setVisibility(View.GONE); 
		}
		if (null != discountPricell) {
			discountPricell.setVisibility(View.GONE);
		}
		setBottomVisible(true, false, false);
		viewType=5;
		View gbaoLayout= mInflater.inflate(AndroidUtils.getLayoutResIDByName(mCtx,"jolopay_gbao"), null);
		mScrollView.removeAllViews();
		mScrollView.addView(gbaoLayout);
		gBaoViewShow =true;
		TextView gbaotv = (TextView) findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_gbao_price_tv"));
		// Integer division drops the remainder, so a balance of 1550 shows as 15.
		gbaotv.setText(getString(AndroidUtils.getStringResIDByName(mCtx, "jolopay_gbao_value"), mGBao/100));
		// The panel first shows the cached balance, and this asynchronous refresh then updates the
		// same text view.
		getGBao(gbaotv);
		
		TextView gbaoPayTV = (TextView) gbaoLayout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_gbao_pay_tv"));
		gbaoPayTV.setText(getString(AndroidUtils.getStringResIDByName(mCtx, "jolopay_gbao_value"), mOrder.amount/100));
		
		TextView rechargeTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_gbao_recharge_tv"));
		View arrow = findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_arrow_right"));
		TextView warningTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_gbao_warning_tv"));

		// Example: an order of 1000 with a balance of 600 shows a shortfall of (1000-600)/100 = 4
		// and turns submit into a recharge for 400.
		if (mGBao == 0 || mGBao < mOrder.amount) {
			mSubmitButton.setText(AndroidUtils.getStringResIDByName(mCtx, "jolopay_input_recharge"));
			rechargeTV.setVisibility(View.GONE);
			arrow.setVisibility(View.GONE);
			warningTV.setVisibility(View.VISIBLE);
			warningTV.setText(getString(AndroidUtils.getStringResIDByName(mCtx, "jolopay_gbao_warning"), (mOrder.amount - mGBao)/100));
		} else {
			mSubmitButton.setText(AndroidUtils.getStringResIDByName(mCtx, "jolopay_input_pay"));
			rechargeTV.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.VISIBLE);
			warningTV.setVisibility(View.GONE);
		}
		
		rechargeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoRecharge(0);
			}
		});
		
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mGBao is read when the button is tapped, so a balance refreshed by getGBao after
				// the panel opened decides whether submit recharges or pays.
				if (mGBao == 0 || mGBao < mOrder.amount) {
					gotoRecharge(mOrder.amount - mGBao);
				} else {
					payByGbao(channel,mOrder.amount);
				}
			}
		});
	}
	/**
	 * These values match the hasDiscount codes described on that field.
	 */
	private static int HAS_TICKET=1;
	private static int HAS_DISCOUNT=2;
	private static int HAS_TICKET_AND_DISCOUNT=3;
	/**
	 * Each payBy method follows the same pattern: a progress dialog is shown in onStart, dismissed
	 * in every callback, and DirectPay is called with the order, the signature and the chosen
	 * coupon.
	 */
	private void payByCard(final String channel,String cardno,String cardpwd,int cardamount) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this, AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		DirectPay.onDirectPay listener = new DirectPay.onDirectPay() {
			@Override
			public void onSuccess(String channel,String jolopayorderid,String alipayOrder,String tn,String sign) {
				mJolopayorderid = jolopayorderid;
				SLog.i(TAG, "mJolopayorderid = " + mJolopayorderid);
				SLog.i(TAG, "channel = " + channel);
				dlg.dismiss();
				checkOrder();
			}
			
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onNetError() {
				dlg.dismiss();
				showNetError();
			}
			
			@Override
			public void onFail(int error,String errorMsg) {
				dlg.dismiss();
				showOrderError(error,errorMsg);
			}
		};
		
		// The order id from any earlier attempt is cleared before a new order is created, and
		// onSuccess stores the new one.
		mJolopayorderid = null;
		DirectPay.directPay(mOrder, channel,mjoloorderString,mjoloorderSign,cardno,cardpwd,cardamount, listener, null,chooseCouponNumber);
	}
	
	private void payByAlipay(final String channel,final int alipayamout) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this, AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		DirectPay.onDirectPay listener = new DirectPay.onDirectPay() {
			
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onFail(int error,String errorMsg) {
				dlg.dismiss();
				Log.e("支付宝",errorMsg);
				showOrderError(error,errorMsg);
			}
			
			@Override
			public void onSuccess(String channel,String jolopayorderid,String alipayOrder,String tn,String sign) {
				mJolopayorderid = jolopayorderid;
				// Alipay is launched only when the server returned an order string, and the
				// progress dialog is closed either way.
				if (alipayOrder != null) {
					mAlipay.pay(alipayOrder);
					// While this is true, onResume does not request the goods again when the
					// Alipay screen returns control.
					alipayIsLoading = true;
				}
				dlg.dismiss();
			}
			
			@Override
			public void onNetError() {
				dlg.dismiss();
				showNetError();
			}
		};
		mJolopayorderid = null;
		Log.d("生成订单","代金券编号："+chooseCouponNumber);
		DirectPay.directPay(mOrder, channel,mjoloorderString,mjoloorderSign,null,null,alipayamout,listener,null ,chooseCouponNumber);
	}
	
	private void payByWeixin(final String channel,final int weixinamout) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this, AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		DirectPay.onDirectPay listener = new DirectPay.onDirectPay() {
			
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onFail(int error,String errorMsg) {
				dlg.dismiss();
				showOrderError(error,errorMsg);
			}
			@Override
			public void onSuccess(String channel,String jolopayorderid,String alipayOrder,String tn,String sign) {
				mJolopayorderid = jolopayorderid;
				if (JoloPayChannel.isWeiXinH5(channel) || JoloPayChannel.isWeiXinH5Second(channel)) {
					// For the H5 channels the returned order string is checked against its
					// signature with the embedded key before WXH5Pay opens it. A failed check is
					// only logged, and no payment starts.
					boolean doCheck = RsaCheck.doCheck(alipayOrder,sign, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCh91cVO8kjM8gBjVkQq0lPChn7Pw5wZfF6KWpcjkCUIqLJ7I2rIJg6f46HQcnOn5Luu6Iwjaa+OnKQV18wVNaEz5HgLA8IHuoU1XzCqqHruCIdGz+lb0G/RprREhHydIngeSBIZ4UdWEAE1S6Sg0dFi6DwTHrm2LpUykrHpLEqOwIDAQAB");
					if(doCheck){
						SLog.i(TAG, "RSA验证通过");
						WXH5Pay.pay(mCtx,alipayOrder);
						isWeiXinH5Pay = true;
					}else{
						SLog.i(TAG, "RSA验证失败");
					}
				} else {
					if (!TextUtils.isEmpty(tn)) {
						Log.e("order==", tn);
						// Other WeChat channels go through the Ipaynow plugin with tn, and the
						// plugin reports back through onIpaynowTransResult.
						mIpaynowplugin.setCallResultReceiver(JoloPayActivity.this).pay(tn);
					}
				}
				dlg.dismiss();
			}
			
			@Override
			public void onNetError() {
				dlg.dismiss();
				showNetError();
			}
		};
		mJolopayorderid = null;
		DirectPay.directPay(mOrder, channel,mjoloorderString,mjoloorderSign,null, null,weixinamout, listener, null ,chooseCouponNumber);
	}
	
	private void payByVisa(final String channel, final int visaamout) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this, AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		DirectPay.onDirectPay listener = new DirectPay.onDirectPay() {
			
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onFail(int error,String errorMsg) {
				dlg.dismiss();
				showOrderError(error,errorMsg);
			}
			
			@Override
			public void onSuccess(String channel,String jolopayorderid,String alipayOrder,String tn,String sign) {
				mJolopayorderid = jolopayorderid;

				try {
					// UnionPay reports its result through onActivityResult, where the default
					// branch reads "pay_result".
					UPPayAssistEx.startPayByJAR(mCtx, PayActivity.class, null, null, tn,"00");
					dlg.dismiss();
				} catch (Exception e) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_error4"));
				}
			}
			
			@Override
			public void onNetError() {
				dlg.dismiss();
				showNetError();
			}
		};
		mJolopayorderid = null;
		DirectPay.directPay(mOrder, channel,mjoloorderString,mjoloorderSign,null,null,visaamout,listener,null,chooseCouponNumber);
	}
	
	@Override
	public void onResultBack(boolean isSuccess,JoloOrderResult result) {
		if (isSuccess) {
			Intent intent = new Intent();
			intent.putExtra("pay_resp_order", result.getOrderResult());
			intent.putExtra("pay_resp_sign", result.getOrderRusultSign());
			intent.putExtra("pay_resp_gbao", result.getGBao());
			mGBao = result.getGBao();
			
			if (JoloPay.payListener != null) {
				JoloPay.payListener.onPay(Activity.RESULT_OK, intent);
			}
			setResult(Activity.RESULT_OK, intent);
		}else {
			Intent intent = new Intent();
			if (JoloPay.payListener != null) {
				JoloPay.payListener.onPay(Activity.RESULT_CANCELED, intent);
			}
			setResult(Activity.RESULT_CANCELED, intent);
		}
		// The screen finishes on both outcomes.
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SLog.i(TAG, "requestCode = " + requestCode);
		Log.e("取消支付","cancel pay--------"+requestCode);
		
		// Results without extras are ignored, including a plain back press from the ticket center
		// or the recharge screen.
		if (data == null || data.getExtras() == null) {
			return;
		}
		switch (requestCode) {
		case 1000:
			break;
		// 1234 is the request code used by gotoRecharge.
		case 1234:
			// 充值页面结果
			int gbao = data.getIntExtra("recharge_resp_gbao", 0);
			SLog.e("test", "gbao = " + gbao);
			// A returned balance of 0 is treated as no update, so the cached balance is kept.
			if (gbao != 0) {
				mGBao = gbao;
				if (mAdapter != null) {
					mAdapter.updateGbao(mGBao);
				}
			}
			break;

		default:
			// Any other request code is treated as a UnionPay result, and only "success" (in any
			// case) leads to checkOrder.
			String str = data.getExtras().getString("pay_result");
			SLog.i(TAG, "visa result str = " + str);
			if(!TextUtils.isEmpty(str)){
				if(str.equalsIgnoreCase("success")){
					checkOrder();
					return;
				}
			}
			break;
		}
	}
	private void payByGbao(final String channel,final int gbao) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this, AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		DirectPay.onDirectPay listener = new DirectPay.onDirectPay() {
			
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onFail(int error,String errorMsg) {
				dlg.dismiss();
				showOrderError(error,errorMsg);
			}
			
			@Override
			public void onSuccess(String channel,String jolopayorderid,String alipayOrder,String tn,String sign) {
				mJolopayorderid = jolopayorderid;
				SLog.i(TAG, "mJolopayorderid = " + mJolopayorderid);
				SLog.i(TAG, "channel = " + channel);
				dlg.dismiss();
				checkOrder();
				// After a G-bao payment the balance is fetched again so the adapter shows the
				// reduced amount.
				getGBao(null);
			}
			
			@Override
			public void onNetError() {
				dlg.dismiss();
				showNetError();
			}
		};
		mJolopayorderid = null;
		// No coupon number is sent for G-bao, in line with the warning that coupons don't apply.
		DirectPay.directPay(mOrder, channel,mjoloorderString,mjoloorderSign,null,null,gbao,listener,null,null);
	}
	
	private void payByAlipayQRcode(final String channel,final int alipayamout){
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this, AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		DirectPay.onDirectPay listener = new DirectPay.onDirectPay() {
			
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onFail(int error,String errorMsg) {
				dlg.dismiss();
				Log.e("支付宝",errorMsg);
				showOrderError(error,errorMsg);
			}
			
			@Override
			public void onSuccess(String channel,String jolopayorderid,String alipayOrder,String tn,String sign) {
				mJolopayorderid = jolopayorderid;
				// The QR screen opens only for the Alipay QR channel with a non-null order string,
				// and it receives the channel and that string.
				if (JoloPayChannel.isAlipayQRcode(channel) && alipayOrder != null) {
					Intent intent = new Intent(JoloPayActivity.this, JoloQRcodeActivity.class);
					intent.putExtra("channel", channel);
					intent.putExtra("orderString", alipayOrder);
					startActivity(intent);
				}
				dlg.dismiss();
			}
			
			@Override
			public void onNetError() {
				dlg.dismiss();
				showNetError();
			}
		};
		mJolopayorderid = null;
		DirectPay.directPay(mOrder, channel,mjoloorderString,mjoloorderSign,null,null,alipayamout,listener,null,chooseCouponNumber);
	}
	
	private void payByWeixinQRcode(final String channel, final int weixinamout){
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this, AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		DirectPay.onDirectPay listener = new DirectPay.onDirectPay() {
			
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onFail(int error,String errorMsg) {
				dlg.dismiss();
				showOrderError(error,errorMsg);
			}
			@Override
			public void onSuccess(String channel,String jolopayorderid,String alipayOrder,String tn,String sign) {
				mJolopayorderid = jolopayorderid;
				// As for Alipay, the QR screen receives the channel and the order string returned
				// by the server.
				if (JoloPayChannel.isWeixinQRcode(channel) && alipayOrder != null) {
					Intent intent = new Intent(JoloPayActivity.this, JoloQRcodeActivity.class);
					intent.putExtra("channel", channel);
					intent.putExtra("orderString", alipayOrder);
					startActivity(intent);
				}
				dlg.dismiss();
			}
			
			@Override
			public void onNetError() {
				dlg.dismiss();
				showNetError();
			}
		};
		mJolopayorderid = null;
		DirectPay.directPay(mOrder, channel,mjoloorderString,mjoloorderSign,null,null,weixinamout,listener,null,chooseCouponNumber);
	}
	
	private void getGBao(final TextView gbaotv) {
		// Fetches the balance asynchronously. On success it updates mGBao, the adapter and the
		// optional text view, while start and failure do nothing, so the cached value is kept.
		GetPayAccount.getPayAccount(mOrder,  new GetPayAccount.onGetPayAccount() {
			
			@Override
			public void onSuccess(int gbao) {
				mGBao = gbao;
				SLog.i(TAG, "onSuccess mGBao = " + mGBao);
				if (mAdapter != null) {
					mAdapter.updateGbao(mGBao);
				}
				if (gbaotv != null) {
					gbaotv.setText(getString(AndroidUtils.getStringResIDByName(mCtx, "jolopay_gbao_value"), mGBao/100));
				}
			}
			
			@Override
			public void onStart() {
			}
			@Override
			public void onFail() {
			}
		});
	}
	
	private void gotoRecharge(int amount) {
		String gamename = mOrder.gamename;
		String gamecode = mOrder.gamecode;
		String gameorderid = mOrder.gameorderid;
		String usercode = mOrder.usercode;
		String sessionid = mOrder.sessionid;
		
		// Builds a separate recharge order from the current game and user fields with a fixed
		// product and a zero price; the amount to recharge is passed on its own.
		JoloPayJoloOrder order = new JoloPayJoloOrder(gamename,gamecode,gameorderid,"N100","充值G宝","充值G宝","0","",usercode,sessionid);
		// Request code 1234 routes the returned balance to onActivityResult.
		JoloPay.startRecharge(this, order.toJsonOrder(), amount,1234);
	}
	private void doTicket(final String channel){
		// TicketPayListDialogActivity reads the channel, the price and the tickets from here.
		SaveDataBeanMgr.getInstance().mChannel = channel;
		SaveDataBeanMgr.getInstance().mGoodAmount = mOrder.amount;
		// The data manager and the net source are created on the first ticket payment and reused
		// afterwards.
		if (null == ticketDataMgr) {
			ticketDataMgr = new AbstractDataManager(ticketCallBack) {
				@Override
				protected void handleMessage(int what, int arg1, int arg2, Object obj) {
				}
			};
			ticketNetSrc = new TicketNetSrc();
			ticketNetSrc.setListener(ticketDataMgr.new DataManagerListener<TicketNumberData>());
		}
		ticketNetSrc.request((byte) 1);
		// The wait dialog is closed in ticketCallBack.
		CustomWaitingDialog.showWaitDlg(mCtx);
	}
	private AbstractDataManager ticketDataMgr;
	private TicketNetSrc ticketNetSrc;
	DataManagerCallBack ticketCallBack = new DataManagerCallBack() {
		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			CustomWaitingDialog.dismissWaitDlg();
			// Any failure code or unexpected object ends with the network error message.
			if (what != NetSourceListener.WHAT_SUCCESS || !(obj instanceof TicketNumberData)) {
				showNetError();
				return;
			}
			ArrayList<GameTicketNumber> tickets = ((TicketNumberData) obj).gameTicketNumberList;
			if (null != tickets && tickets.size() > 0) {
				// The ticket list is handed over through the shared SaveDataBeanMgr before the
				// dialog activity starts; an empty or null list shows the hint dialog instead.
				SaveDataBeanMgr.getInstance().mArrayList = tickets;
				startActivity(new Intent(mCtx, TicketPayListDialogActivity.class));
			} else {
				showTicketHintDialog();
			}
		}
	};
	private void showTicketHintDialog() {

		final ConfirmDlg okCancelDlg = new ConfirmDlg(mCtx);
		String content = getString(ResourceUtil.getStringResIDByName(mCtx, "ticket_no_ticket_dialog_content"));
		final String ok = getString(ResourceUtil.getStringResIDByName(mCtx, "jolo_ok"));
		String cancel = getString(ResourceUtil.getStringResIDByName(mCtx, "jolo_cancel"));
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The two buttons are told apart by comparing the clicked view's tag with the OK
				// text, and both of them close the dialog.
				String tag = (String) v.getTag();
				if (ok != null && ok.equals(tag)) {
					okCancelDlg.dismissConfirmDlg();
					mCtx.startActivity(new Intent(JoloPayActivity.this,TicketActivity.class));
				} else {
					okCancelDlg.dismissConfirmDlg();
				}
			}
		};
		okCancelDlg.showConfirmDlg(content, ok, cancel, listener);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (ticketPayReceiverRegistered) {
			return;
		}
		ticketPayReceiverRegistered = true;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ticket_pay_broadcast");
		// Registered with the in-process broadcast manager, so on every SDK only this app's
		// ticket dialogs can deliver it.
		LocalBroadcastManager.getInstance(this).registerReceiver(ticketPayReceiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != ticketPayReceiver) {
			// The receiver is registered once, in the first onStart, and only unregistered here. It
			// must stay non-null, or the registration will leak.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(ticketPayReceiver);
		}
		// The floating ball service stopped in onCreate is restarted when this screen is
		// destroyed.
		showFloatView();
		if(null != mIpaynowplugin)
		mIpaynowplugin.onActivityDestroy();
	}
	
	
	private BroadcastReceiver ticketPayReceiver = new  BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing amount extra becomes 0, and a missing ticket number becomes null.
			int selectAmount = intent.getIntExtra("ticket_select_good_key", 0);
			String selectTicketNum = intent.getStringExtra("ticket_select_number_key");
			// The channel comes from SaveDataBeanMgr, where doTicket stored it before the ticket
			// dialog opened.
			payTicket(SaveDataBeanMgr.getInstance().mChannel,selectAmount,selectTicketNum);
		}
	};
	
	private void payTicket(final String channel,final int gbao,final String ticketSeqId) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this, AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		DirectPay.onDirectPay listener = new DirectPay.onDirectPay() {
			@Override
			public void onStart() {
				dlg.show();
			}
			@Override
			public void onFail(int error,String errorMsg) {
				dlg.dismiss();
				showOrderError(error,errorMsg);
			}
			@Override
			public void onSuccess(String channel,String jolopayorderid,String alipayOrder,String tn,String sign) {
				mJolopayorderid = jolopayorderid;
				dlg.dismiss();
				checkOrder();
			}
			@Override
			public void onNetError() {
				dlg.dismiss();
				showNetError();
			}
		};
		mJolopayorderid = null;
		// Ticket payments send both the selected ticket and the coupon chosen on this screen.
		DirectPay.directPay(mOrder, channel,mjoloorderString,mjoloorderSign,null,null,gbao,listener,ticketSeqId,chooseCouponNumber);
	}
	
	private void hideFloatView() {
		Intent service = new Intent(getApplicationContext(), FloatBallService.class);
		getApplicationContext().stopService(service);
	}
	
	private void showFloatView(){
		Intent service = new Intent(getApplicationContext(), FloatBallService.class);
		getApplicationContext().startService(service);
	}


	/**
	 * 判断当前Activity是否被销毁
	 * 
	 * @return
	 */
	@TargetApi(17)
	public static boolean isDestroy(Activity mActivity) {
		// Counts null, finishing or destroyed activities as gone; isDestroyed is only called on
		// API 17 and above, where it exists.
		if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
			return true;
		} else {
			return false;
		}
	}
	
	private IpaynowPlugin mIpaynowplugin;
	public void onIpaynowTransResult(ResponseParams response) {
		// The response code decides the toast text: "00" success, "01" failure with the error
		// code, "02" cancel, "03" unknown, and anything else raw.
		String respCode = response.respCode; // 响应码
		String errorCode = response.errorCode; // 响应错误码
		String errorMsg = response.respMsg; // 响应消息

		StringBuilder temp = new StringBuilder();
		if (respCode.equals("00")) {
			temp.append("交易状态:支付成功");
		} else if (respCode.equals("02")) {
			temp.append("交易状态:支付取消");
		} else if (respCode.equals("01")) {
			temp.append("交易状态:支付失败").append("\n").append("错误码:")
					.append(errorCode).append(("原因:" + errorMsg));
		} else if (respCode.equals("03")) {
			temp.append("交易状态:未知").append("\n").append("原因:" + errorMsg);
		} else {
			temp.append("respCode=").append(respCode).append("\n")
					.append("respMsg=").append(errorMsg);
		}
		// Only a "00" response confirms the order with checkOrder, and every response still shows
		// a toast.
		if (!TextUtils.isEmpty(respCode) && respCode.equals("00")) {
			checkOrder();
		}
		Toast.makeText(this, "" +temp.toString(), Toast.LENGTH_LONG).show();
	}
}
