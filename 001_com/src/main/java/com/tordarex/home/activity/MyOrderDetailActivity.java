/*
 * Shows the details of one order, passed in as a serialized OrderRecord extra, and lets the user
 * cancel it. onCreate binds the views in initView and then fills them in initData. Without a
 * record, only the empty-state text is shown, and the scroll area and buttons are hidden. Amounts
 * arrive in hundredths and are shown in 元 after dividing by 100, and the payment deadline drives a
 * countdown. Cancelling goes through OrderCancelMgr, whose result arrives in cancelCallBack; on
 * success it reports back to the caller with RESULT_OK and finishes.
 */
package com.tordarex.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.tordarex.home.bean.OrderRecord;
import com.tordarex.home.datamgr.OrderCancelMgr;
import com.tordarex.home.ui.widget.DronwStateBarUtil;
import com.tordarex.home.ui.widget.TimeRunTextView;
import com.tordarex.home.ui.widget.floatball.FloatBallService;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.JoloDateUtils;

/**
 * @Description: 我的订单详情Activity
 */

public class MyOrderDetailActivity extends Activity {
	/**
	 * Intent extra key under which the caller puts the Serializable OrderRecord to display.
	 */
	public static final String KEY_ORDER_RECORD = "OrderRecord";
	/**
	 * Result extra key, set only when cancellation succeeds, alongside RESULT_OK.
	 */
	public static final String ORDER_CANCEL_SUCCESS = "order_cancel_result";
	private ScrollView order_detail_sv;//订单详情的ScrollView
	private RelativeLayout order_detail_btn_rl;//订单详情下面的按钮区域
	private TextView no_order_detail_tv;//缺省时“无订单详情”

	private TextView jolo_my_order_product_name_tv,
			jolo_my_order_price_tv, jolo_my_order_need_pay_tv,
			jolo_my_order_time_tv,jolo_my_order_discount_tv,jolo_my_order_discount_amount_tv,jolo_my_order_discount_type_tv;//商品名称、商品原价、需要支付、下单时间、订单优惠、抵扣金额、抵扣方式
	private RelativeLayout jolo_my_order_discount_rl,jolo_my_order_discount_amount_rl,jolo_my_order_discount_type_rl;//订单优惠、抵扣、抵扣方式
	private TimeRunTextView jolo_my_order_pay_last_time_tv;//订单过期时间
	private Button jolo_unpaid_order_detail_cancel_btn,jolo_unpaid_order_detail_go_pay_btn;//取消订单、去支付
	private String joloOrderId;//订单号
	/**
	 * Button IDs resolved by name and kept in fields; the Buttons below are found with them.
	 */
	private int jolo_unpaid_order_detail_cancel_id, jolo_unpaid_order_detail_go_pay_id;
	/**
	 * Created on the first cancel click and then reused for later clicks.
	 */
	private OrderCancelMgr orderCancelMgr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_my_order_detail"));
		DronwStateBarUtil.setDronwStateBar(this);
		hideFloatView();

		ImageView titileBackIV = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "back_iv"));
		titileBackIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyOrderDetailActivity.this.finish();
			}
		});

		// initView must run first, since initData writes into the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		order_detail_btn_rl = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "order_detail_btn_rl"));
		no_order_detail_tv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "no_order_detail_tv"));
		order_detail_sv = (ScrollView) findViewById(ResourceUtil.getIdResIDByName(this, "order_detail_sv"));

		jolo_my_order_discount_rl = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_my_order_discount_rl"));
		jolo_my_order_discount_amount_rl = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_my_order_discount_amount_rl"));
		jolo_my_order_discount_type_rl = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_my_order_discount_type_rl"));
		jolo_my_order_pay_last_time_tv = (TimeRunTextView) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_my_order_pay_last_time_tv"));
		jolo_my_order_product_name_tv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_my_order_product_name_tv"));
		jolo_my_order_price_tv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_my_order_price_tv"));
		jolo_my_order_need_pay_tv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_my_order_need_pay_tv"));
		jolo_my_order_time_tv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_my_order_time_tv"));
		jolo_my_order_discount_tv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_my_order_discount_tv"));
		jolo_my_order_discount_amount_tv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_my_order_discount_amount_tv"));
		jolo_my_order_discount_type_tv = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "jolo_my_order_discount_type_tv"));
		jolo_unpaid_order_detail_cancel_id = ResourceUtil.getIdResIDByName(this, "jolo_unpaid_order_detail_cancel_btn");
		jolo_unpaid_order_detail_go_pay_id = ResourceUtil.getIdResIDByName(this, "jolo_unpaid_order_detail_go_pay_btn");
		jolo_unpaid_order_detail_cancel_btn = (Button) findViewById(jolo_unpaid_order_detail_cancel_id);
		jolo_unpaid_order_detail_go_pay_btn = (Button) findViewById(jolo_unpaid_order_detail_go_pay_id);
		
		/**
		 * 取消订单按钮的点击监听
		 */
		jolo_unpaid_order_detail_cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderCancelMgr == null) {
					orderCancelMgr = new OrderCancelMgr(cancelCallBack);
				}
				// Starts the cancel request for the current order ID and shows the waiting dialog.
				// cancelCallBack dismisses the dialog when the result comes back, and onDestroy
				// dismisses it if the screen closes first.
				orderCancelMgr.doCancelOrder(joloOrderId);
                CustomWaitingDialog.showWaitDlg(MyOrderDetailActivity.this);
			}

		});
		
		/**
		 * 去支付按钮的点击监听
		 */
		jolo_unpaid_order_detail_go_pay_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}
	
	/**
	 * Handles the cancel result, dismissing the waiting dialog first on every path. When what is
	 * 100 and obj is an AbstractNetData whose reponseCode is 200, it shows a success toast,
	 * returns the result and closes the screen. Any other code shows responseMsg, which appears as
	 * "null" when unset because of the string concatenation. For any other what, a toast appears
	 * only when CommonUtils reports no usable network; otherwise the failure passes silently.
	 */
	DataManagerCallBack cancelCallBack = new DataManagerCallBack() {
		public void onBack(int what, int arg1, int arg2, Object obj) {
            CustomWaitingDialog.dismissWaitDlg();
			if (what == 100) {
				if (obj != null) {
					AbstractNetData netData = (AbstractNetData) obj;
					if (netData.reponseCode == 200) {
						ToastUtils.showToast(MyOrderDetailActivity.this, "订单取消成功");
						Intent intent = new Intent();
						intent.putExtra(ORDER_CANCEL_SUCCESS, "order_cancel_succcess");
						setResult(Activity.RESULT_OK, intent);
						MyOrderDetailActivity.this.finish();
					} else {
						ToastUtils.showToast(MyOrderDetailActivity.this, netData.responseMsg + "");
					}
				}
			} else {
				if (!CommonUtils.checkNetWorkUse(MyOrderDetailActivity.this)) {
					ToastUtils.showToast(MyOrderDetailActivity.this, "网络异常，请检查您的网络后重试！");
				}
			}
		};
	};
	
	private void initData() {
		Intent intent = getIntent();
		OrderRecord orderRecord = (OrderRecord) intent.getSerializableExtra(KEY_ORDER_RECORD);
		if (orderRecord != null) {
			no_order_detail_tv.setVisibility(View.GONE);
			order_detail_sv.setVisibility(View.VISIBLE);
			order_detail_btn_rl.setVisibility(View.VISIBLE);
			joloOrderId = orderRecord.getJoloOrderId();
			// Seconds left to pay, from integer division of the millisecond gap. A close date
			// 90,500 ms ahead gives 90, so the countdown starts at 90. A gap under one second
			// gives 0, and the order is shown as expired.
			long lastTime = (orderRecord.getPayCloseDate() - System.currentTimeMillis()) / 1000;
			if (lastTime > 0) {
				jolo_my_order_pay_last_time_tv.startTime(lastTime);
			} else {
				jolo_my_order_pay_last_time_tv.setText("订单已失效");
			}
			jolo_my_order_product_name_tv.setText(orderRecord.getProductName());
			// Amounts are whole hundredths: 1999 becomes 1999 * 1.0 / 100 = 19.99 and displays as
			// 19.99元.
			jolo_my_order_price_tv.setText(orderRecord.getAmount() * 1.0 / 100 + "元");

			// A zero discount hides the discount row instead of showing 0.0元.
			if (orderRecord.getDiscountAmount() == 0) {
				jolo_my_order_discount_rl.setVisibility(View.GONE);
			} else {
				jolo_my_order_discount_rl.setVisibility(View.VISIBLE);
				jolo_my_order_discount_tv.setText(orderRecord.getDiscountAmount() * 1.0 / 100 + "元");
			}
			
			// The deduction amount and deduction type rows are shown or hidden together. A
			// deduction of 500 shows as -5.0元 next to the record details text.
			if(orderRecord.getDeductionAmount() == 0) {
				jolo_my_order_discount_amount_rl.setVisibility(View.GONE);
				jolo_my_order_discount_type_rl.setVisibility(View.GONE);
			} else {
				jolo_my_order_discount_type_tv.setText(orderRecord.getRecordDetails());
				jolo_my_order_discount_type_rl.setVisibility(View.VISIBLE);
				jolo_my_order_discount_amount_tv.setText("-" + orderRecord.getDeductionAmount() * 1.0 / 100 + "元");
				jolo_my_order_discount_amount_rl.setVisibility(View.VISIBLE);
			}
			jolo_my_order_need_pay_tv.setText(orderRecord.getRealAmount() * 1.0 / 100 + "元");
			jolo_my_order_time_tv.setText(JoloDateUtils.getTimeYMDHMS(orderRecord.getOrderDate()));
		} else {
			// With no record, only the empty-state text is visible, so the cancel button cannot be
			// reached while joloOrderId is unset.
			no_order_detail_tv.setVisibility(View.VISIBLE);
			order_detail_sv.setVisibility(View.GONE);
			order_detail_btn_rl.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Stops FloatBallService through the application context, the same way the order list screen
	 * does.
	 */
	private void hideFloatView() {
		//停止悬浮球服务
		Intent intent = new Intent(getApplicationContext(), FloatBallService.class);
		getApplicationContext().stopService(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        CustomWaitingDialog.dismissWaitDlg();
	}
}
