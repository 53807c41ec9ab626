/*
 * Base screen for a payment flow. It swaps one panel at a time into a shared scroll area, tracks
 * which panel is current in viewType, and redraws that panel on every resume. After an Alipay or
 * WeChat H5 payment it asks the server for the order result. The Alipay check repeats while the
 * order is still paying. On success it refreshes the account balance, broadcasts a completion
 * action and reports back through onResultBack. Subclasses must call initTitleBottomView before
 * the first resume, because every panel method writes to the views found there.
 */
package com.pelterel.jolopay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.joloalipay.JoloAliPayListener;
import com.pelterel.joloalipay.Jolo_Alipay;
import com.pelterel.jolopay.bean.PayChannel;
import com.pelterel.jolopay.cache.PicMgr;
import com.pelterel.jolopay.httpconnect.CheckOrder;
import com.pelterel.jolopay.httpconnect.GetChannels;
import com.pelterel.jolopay.httpconnect.GetPayAccount;
import com.pelterel.jolopay.httpconnect.NetworkDef;
import com.pelterel.jolopay.units.JoloOrderResult;
import com.pelterel.jolopay.units.OrderBean;
import com.pelterel.jolopay.utils.AndroidUtils;
import com.pelterel.jolopay.utils.ClientInfo;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.pelterel.jolopay.utils.SLog;
import com.pelterel.jolopay.views.DialogHelper;
import com.pelterel.jolopay.views.JoloPayChannelAdapter;
import com.pelterel.jolopay.views.JolopayTicketAdapter;
import com.pelterel.jolopay.widget.BigImageDialog;
import com.pelterel.jolopay.widget.OKDialog;
import com.tordarex.home.utils.SaveDataBeanMgr;

import java.util.ArrayList;

/**
 * Subclasses supply the Gbao panel and the final result handling; the Gbao panel is selected by
 * viewType 5.
 */
public abstract class BaseActivity extends Activity {
	private final String TAG = "BaseActivity";
	protected static final int TICKET_CENTER_REQUESTCODE = 1000;
	protected static final int REQUESTCODE_RECHARGE = 1234;
	protected Activity mCtx;
	protected LayoutInflater mInflater = null;
	protected JoloPayChannelAdapter mAdapter;
	
	/**
	 * Panel state used by onResume and onBackPressed: 1 select, 2 card, 3 Alipay, 4 Visa, 5 Gbao,
	 * 7 WeChat, 8 Alipay QR, 9 WeChat QR.
	 */
	protected int viewType = 1;

	protected JolopayTicketAdapter ticketAdapter;
	protected String chooseCouponNumber = null;
    /**
     * Order string and signature slots; nothing in this class reads or writes them.
     */
    protected String mjoloorderString;
    protected String mjoloorderSign;
	
	public OrderBean mOrder;
	/**
	 * Server order id; while it is null both order checks return without querying.
	 */
	protected String mJolopayorderid = null;
	protected Jolo_Alipay mAlipay = null;
	/**
	 * Cleared when the Alipay callback arrives; nothing in this class sets it to true.
	 */
	protected boolean alipayIsLoading = false;
	
	/**
	 * One Intent is reused for every completion broadcast, so its action is set again before each
	 * send.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = new Intent();
		// Logging is switched on or off from the network settings before anything else logs.
		SLog.init(NetworkDef.isOpenLog(), false, SLog.LEVEL_DEBUG, false);
		mCtx = this;
		mInflater = getLayoutInflater();
		
    	initUserData();
	}
	
	/**
	 * Builds the Alipay client whose callback starts order polling after a reported success; a
	 * reported failure only clears the loading flag.
	 */
	protected void initUserData() {
		mAlipay = new Jolo_Alipay(this, new JoloAliPayListener() {
			
			@Override
			public void payNotify(boolean isSuccess) {
				alipayIsLoading = false;
				Log.e("alipayResult", "alipayIsLoading======"+alipayIsLoading);
				SLog.i(TAG, "alipay result(true: success,false: fail) = " + isSuccess);
				if (isSuccess) {
					
					checkOrder();
				}
			}
		}, false);		
	}
	
	@Override
	protected void onDestroy() {
		// Drops any queued 8 second re-check so checkOrder cannot run against a destroyed
		// activity.
		checkOrderHandler.removeCallbacksAndMessages(null);
		hideCheckOrderDlg();
		super.onDestroy();
	}
	
	//从微信H5支付返回时，在onResume中查询订单结果
	protected boolean isWeiXinH5Pay = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs the H5 result query at most once per return, because the flag is cleared right
		// after.
		if (isWeiXinH5Pay) {
			checkWeiXinH5Order();
			isWeiXinH5Pay = false;
		}
		// Re-renders the current panel. A value of 6, or any value not listed in the branches,
		// leaves the panel as it is.
		if (viewType == 1) {
			gotoSelectView();
		} else if (viewType == 2) {
			gotoCardView();
		} else if (viewType == 3) {
			gotoAlipay("2_ALIPAY");
		} else if (viewType == 5) {
			gotoGbao("0_GB");
		} else if (viewType == 4) {			
			gotoVisa("3_DNA");
		} 
		else if (viewType == 7)
		{
			gotoWeixin("5_WEIXIN");
		}
		else if (viewType == 8)
		{
			gotoAlipayQRcode("10_ALIPAYQR");
		}
		else if (viewType == 9)
		{
			gotoWeixinQRcode("11_WEIXINQR");
		}
	}

	@Override
	public void onBackPressed() {
		
		// Any payment panel goes back to the selection panel; only the selection panel ends the
		// flow, reporting failure with no result. Values below 1 do nothing.
		if (viewType >= 2) {
			gotoSelectView();
		} else if (viewType == 1) {
			onResultBack(false, null);
		}
	}

	/**
	 * Selection panel: shows the ads image instead of the submit button and replaces whatever
	 * panel was in the scroll area.
	 */
	protected View gotoSelectView() {
		setBottomVisible(false, true, false);
		viewType = 1;
	
		View selectLayout = mInflater.inflate(
				AndroidUtils.getLayoutResIDByName(mCtx, "jolopay_select"), null);

		mScrollView.removeAllViews();
		mScrollView.addView(selectLayout);
		
		final String url = CommonPreferences.getSmallImg(mCtx);
		
		SLog.i(TAG, "small Image url = " + url);
		if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
			PicMgr.getInstance(mCtx).loadBitmap(mAds, url);
			String bigurl = CommonPreferences.getBigImg(mCtx);
			if (!TextUtils.isEmpty(bigurl)) {
				// The large image is requested up front with no target view.
				PicMgr.getInstance(mCtx).loadBitmap(null, bigurl);
			}
			
			int swidth = ClientInfo.getInstance(mCtx).getScreenWidth();
			int sheight = ClientInfo.getInstance(mCtx).getScreenHeight();
			// The banner uses the shorter screen side as its width, at a 7:1 ratio; for example
			// 1080x1920 gives 1080 by 154 pixels.
			int lwidth = swidth > sheight? sheight : swidth;
			int lheight = lwidth / 7;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(lwidth, lheight);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			mAds.setLayoutParams(lp);
			mAds.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The big image URL is read again when tapped, so a preference change after
					// rendering is picked up.
					String bigurl = CommonPreferences.getBigImg(mCtx);
					SLog.i(TAG, "small Image bigurl = " + bigurl);
					if (!TextUtils.isEmpty(bigurl)) {
						BigImageDialog dialog = new BigImageDialog(mCtx, bigurl);
						dialog.show();
					}					
				}
			});
		} else {
			mAds.setVisibility(View.GONE);
		}
		return selectLayout;
	}

	/**
	 * Card state only toggles the bottom bar and returns null, leaving the scroll area contents
	 * untouched.
	 */
	protected View gotoCardView() {
		setBottomVisible(true, false, false);
		viewType = 2;
		return null;
	}

	/**
	 * Each payment panel follows the same steps: show the submit button, set viewType, inflate its
	 * layout into the emptied scroll area and print the price. Requires mOrder to be set.
	 */
	protected View gotoAlipay(String channel) {
		setBottomVisible(true, false, false);
		viewType = 3;
		View alipayLayout = mInflater.inflate(
				AndroidUtils.getLayoutResIDByName(mCtx, "jolopay_alipay"),
				null);

		mScrollView.removeAllViews();
		mScrollView.addView(alipayLayout);
		
		TextView mAlipayTV = (TextView) alipayLayout
				.findViewById(AndroidUtils.getIdResIDByName(mCtx,
						"jolopay_alipay_pay_tv"));
		// amount is in hundredths, so 1999 is passed to the format string as 19.99.
		mAlipayTV.setText(getString(AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_price_value"), mOrder.amount * 1.0 / 100));

		return alipayLayout;
	}

	protected View gotoVisa(String channel) {
				
		setBottomVisible(true, false, false);		
		viewType = 4;
		
		View visaLayout = mInflater.inflate(
				AndroidUtils.getLayoutResIDByName(mCtx, "jolopay_visa"), null);

		mScrollView.removeAllViews();
		mScrollView.addView(visaLayout);
		TextView visaTV = (TextView) visaLayout
				.findViewById(AndroidUtils.getIdResIDByName(mCtx,
						"jolopay_visa_pay_tv"));
		visaTV.setText(getString(AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_price_value"), mOrder.amount * 1.0 / 100));
		
		return visaLayout;
	}

	protected View gotoWeixin(String channel) {
				
		setBottomVisible(true, false, false);	
		viewType = 7;
		
		View weixinLayout = mInflater.inflate(
				AndroidUtils.getLayoutResIDByName(mCtx, "jolopay_wxpay"), null);

		mScrollView.removeAllViews();
		mScrollView.addView(weixinLayout);
		
		TextView weixinTV = (TextView) weixinLayout
				.findViewById(AndroidUtils.getIdResIDByName(mCtx,
						"jolopay_wxpay_pay_tv"));
		weixinTV.setText(getString(AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_price_value"), mOrder.amount * 1.0 / 100));
		
		return weixinLayout;
	}
	
	/**
	 * QR variant reuses the Alipay layout and differs only in viewType 8, which onResume maps back
	 * to this method.
	 */
	protected View gotoAlipayQRcode(String channel) {
		setBottomVisible(true, false, false);
		viewType = 8;
		View alipayLayout = mInflater.inflate(
				AndroidUtils.getLayoutResIDByName(mCtx, "jolopay_alipay"),
				null);

		mScrollView.removeAllViews();
		mScrollView.addView(alipayLayout);
		
		TextView mAlipayTV = (TextView) alipayLayout
				.findViewById(AndroidUtils.getIdResIDByName(mCtx,
						"jolopay_alipay_pay_tv"));
		
		mAlipayTV.setText(getString(AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_price_value"), mOrder.amount * 1.0 / 100));

		return alipayLayout;
	}
	
	/**
	 * QR variant reuses the WeChat layout under viewType 9.
	 */
	protected View gotoWeixinQRcode(String channel) {
		setBottomVisible(true, false, false);	
		viewType = 9;
		
		View weixinLayout = mInflater.inflate(
				AndroidUtils.getLayoutResIDByName(mCtx, "jolopay_wxpay"), null);

		mScrollView.removeAllViews();
		mScrollView.addView(weixinLayout);
		
		TextView weixinTV = (TextView) weixinLayout
				.findViewById(AndroidUtils.getIdResIDByName(mCtx,
						"jolopay_wxpay_pay_tv"));
		
		weixinTV.setText(getString(AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_price_value"), mOrder.amount * 1.0 / 100));
		
		return weixinLayout;
	}
	
	protected abstract void gotoGbao(String channel);

	private ProgressDialog checkOrderDlg = null;
	/**
	 * Start of the current polling window in milliseconds; 0 means no window is open.
	 */
	private long lastchecktime = 0;
	/**
	 * Polling stops once 240000 ms (four minutes) have passed since the window opened.
	 */
	private static final long CHECKORDER_TIMEOUT = 240000;
	private Handler checkOrderHandler = new Handler();

	/**
	 * Single query after returning from WeChat H5 payment. It shows no progress dialog and retries
	 * nothing. Only success is acted on; paying, missing order, network error and failure are
	 * ignored.
	 */
	private void checkWeiXinH5Order() {
		CheckOrder.onCheckOrder listener = new CheckOrder.onCheckOrder() {

			@Override
			public void onStart() {

			}

			@Override
			public void onPaying() {

			}

			@Override
			public void onOrderNotExits() {

			}

			@Override
			public void onNetError() {

			}

			@Override
			public void onFail(JoloOrderResult result) {

			}

			@Override
			public void onSuccess(final JoloOrderResult result) {
				hideCheckOrderDlg();
				// The balance refresh runs alongside the success message; its failure is ignored
				// and does not block onResultBack.
				GetPayAccount.getPayAccount(mOrder, new GetPayAccount.onGetPayAccount() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int gbao) {
						// A new balance is stored and announced only after the balance request
						// succeeds.
						SaveDataBeanMgr.getInstance().setNewGbao(gbao);
						intent.setAction("success_callball_complete");
						mCtx.sendBroadcast(intent);
					}

					@Override
					public void onFail() {

					}
				});
				String servertip = result.getSuccessRespMsg();
				byte tipType = result.getTipType();
				SLog.i(TAG, "Success GBao = " + result.getGBao());
				SLog.i(TAG, "SuccessRespMsg= " + servertip);
				SLog.i(TAG, "tipType= " + tipType);
				if (TextUtils.isEmpty(servertip)) {
					DialogHelper.showToast(
							mCtx,
							AndroidUtils.getStringResIDByName(mCtx,
									"jolopay_toast_paysuccess"));
					onResultBack(true, result);
				} else {
					// A server tip is shown in a dialog, with the result delivered when OK is
					// tapped, only for tip type 1 inside JoloPayActivity; otherwise it is shown as
					// a toast and the result is delivered at once.
					if (tipType == 1 && mCtx instanceof JoloPayActivity) {
						OKDialog.OnOKClickListener listener = new OKDialog.OnOKClickListener() {

							@Override
							public void onOKClick() {
								onResultBack(true, result);
							}
						};
						OKDialog dialog = new OKDialog(mCtx, null, servertip,
								listener);
						dialog.show();
					} else {
						DialogHelper.showToast(mCtx, servertip);
						onResultBack(true, result);
					}
				}
			}
		};
		if (mJolopayorderid != null) {
			CheckOrder.checkOrder(mOrder, mJolopayorderid,
					listener);
		}
	}
	
	/**
	 * Polls the server for the order result. Each still-paying reply schedules another checkOrder
	 * 8 seconds later until the window expires. Any final outcome hides the dialog, which also
	 * closes the window.
	 */
	protected void checkOrder() {
		CheckOrder.onCheckOrder listener = new CheckOrder.onCheckOrder() {

			@Override
			public void onStart() {
				SLog.i(TAG, "lastchecktime = " + lastchecktime);
				// lastchecktime is set only when it is 0, so repeated onStart calls during polling
				// keep the original start time.
				showCheckOrderDlg();
			}

			@Override
			public void onPaying() {
				// For example, a still-paying reply 250000 ms after the window opened exceeds
				// 240000, so polling stops with the timeout toast.
				final long dtime = System.currentTimeMillis() - lastchecktime;
				SLog.i(TAG, "dtime = " + dtime);
				// 未超时则8秒后再次查询订单
				if (dtime < CHECKORDER_TIMEOUT) {
					Runnable r = new Runnable() {

						@Override
						public void run() {
							checkOrder();
						}
					};
					checkOrderHandler.postDelayed(r, 8000);
				} else {
					// Hiding here also resets lastchecktime, so a later check starts a fresh
					// four-minute window.
					hideCheckOrderDlg();
					DialogHelper.showToast(mCtx, AndroidUtils
							.getStringResIDByName(mCtx,
									"jolopay_toast_paytimeout"));
				}
			}

			@Override
			public void onOrderNotExits() {
				hideCheckOrderDlg();
				DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(
						mCtx, "jolopay_toast_error1"));
			}

			@Override
			public void onNetError() {
				// The progress dialog is hidden here and lastchecktime is reset.
				hideCheckOrderDlg();
				showNetError();
			}

			@Override
			public void onFail(JoloOrderResult result) {
				hideCheckOrderDlg();
				String error = result.getSuccessRespMsg();
				byte tipType = result.getTipType();
				SLog.i(TAG, "error= " + error);
				SLog.i(TAG, "tipType= " + tipType);
				if (!TextUtils.isEmpty(error)) {
					// Without an OK listener, the dialog only shows the error, and onResultBack is
					// never called on failure.
					if (tipType == 1 && mCtx instanceof JoloPayActivity) {
						OKDialog dialog = new OKDialog(mCtx, null, error, null);
						dialog.show();
					} else {
						DialogHelper.showToast(mCtx, error);
					}
				} else {
					// Falls back to the generic failure text when the server sends no message.
					DialogHelper.showToast(mCtx, AndroidUtils
							.getStringResIDByName(mCtx, "jolopay_toast_payfail"));
				}
			}

			@Override
			public void onSuccess(final JoloOrderResult result) {
				hideCheckOrderDlg();
				// Same balance refresh and broadcast as the H5 path.
				GetPayAccount.getPayAccount(mOrder, new GetPayAccount.onGetPayAccount() {
					
					@Override
					public void onStart() {
						
					}
					@Override
					public void onSuccess(int gbao) {
						
						SaveDataBeanMgr.getInstance().setNewGbao(gbao);
						intent.setAction("success_callball_complete");
						mCtx.sendBroadcast(intent);
						
					}
					@Override
					public void onFail() {
						
					}
				});
				
				final String servertip = result.getSuccessRespMsg();
				byte tipType = result.getTipType();
				SLog.i(TAG, "Success GBao = " + result.getGBao());
				SLog.i(TAG, "SuccessRespMsg= " + servertip);
				SLog.i(TAG, "tipType= " + tipType);
				if (TextUtils.isEmpty(servertip)) {
					DialogHelper.showToast(
							mCtx,
							AndroidUtils.getStringResIDByName(mCtx,
									"jolopay_toast_paysuccess"));
					onResultBack(true, result);
					
				} else {
					if (tipType == 1 && mCtx instanceof JoloPayActivity) {
						OKDialog.OnOKClickListener listener = new OKDialog.OnOKClickListener() {
							
							@Override
							public void onOKClick() {
								onResultBack(true, result);
							}
						};
						OKDialog dialog = new OKDialog(mCtx, null, servertip,
								listener);
						dialog.show();
					} else {
						DialogHelper.showToast(mCtx, servertip);
						onResultBack(true, result);
					}
				}
				
				
			}
		};
		if (mJolopayorderid != null) {
			CheckOrder.checkOrder(mOrder, mJolopayorderid,
					listener);
		}
	}

	/**
	 * Opens the timeout window on first use and creates the progress dialog lazily.
	 */
	protected void showCheckOrderDlg() {
		if (lastchecktime == 0) {
			lastchecktime = System.currentTimeMillis();
		}
		if (checkOrderDlg == null) {
			checkOrderDlg = DialogHelper.createProgressDialog(
					this,
					AndroidUtils.getStringResIDByName(mCtx,
							"jolopay_dialog_waiting3"));
		}
		checkOrderDlg.show();
	}

	protected void hideCheckOrderDlg() {
		// Resetting the start time comes first, so it happens even when no dialog is showing. The
		// dialog reference is dropped only after it is dismissed, and the next show builds a new
		// one.
		lastchecktime = 0;
		if (checkOrderDlg != null && checkOrderDlg.isShowing()) {
			checkOrderDlg.dismiss();
			checkOrderDlg = null;
		}
	}

	/**
	 * Shows two toasts: the raw error code and the localized generic error text.
	 */
	protected void showOrderError(int error) {
		SLog.e(TAG, "error = " + error);
		Toast.makeText(mCtx, "error:" + error, Toast.LENGTH_SHORT).show();
		DialogHelper.showToast(mCtx,
				AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_error0"));
	}

	protected void showOrderError(int error, String errorMsg) {
		SLog.e(TAG, "error = " + error + "   errorMsg=" + errorMsg);
		// Shows the raw code with the message when a message exists; otherwise only the localized
		// generic text.
		if (!TextUtils.isEmpty(errorMsg)) {
			Toast.makeText(mCtx,
					"error:" + error + "    errorMessage=" + errorMsg,
					Toast.LENGTH_SHORT).show();
		} else {
			DialogHelper.showToast(
					mCtx,
					AndroidUtils.getStringResIDByName(mCtx,
							"jolopay_toast_error0"));
		}
	}

	protected void showNetError() {
		DialogHelper.showToast(
				mCtx,
				AndroidUtils.getStringResIDByName(mCtx,
						"jolopay_toast_net_error"));
	}

	public abstract void onResultBack(boolean isSuccess, JoloOrderResult result);

	/**
	 * Returns whatever GetChannels.getPayChannels returns. The callback also refreshes the
	 * adapter, but only when both the channel list and the adapter are non-null, and always closes
	 * the progress dialog.
	 */
	protected ArrayList<PayChannel> getChannels() {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this,
				AndroidUtils.getStringResIDByName(mCtx,
						"jolopay_dialog_waiting1"));
		return GetChannels.getPayChannels(mOrder, mCtx, new GetChannels.OnGetChannels() {

			@Override
			public void onStart() {
				dlg.show();
			}

			@Override
			public void onSuccess(ArrayList<PayChannel> channels) {
				// The dialog is dismissed even when the list is null, so a null success never
				// leaves the spinner open.
				if (channels != null && mAdapter != null) {
					mAdapter.updateChannels(channels);
					
				}
				dlg.dismiss();
			}

			@Override
			public void onFail() {
				dlg.dismiss();
				showNetError();
			}
		});
	}

	protected Button mSubmitButton = null;
	protected ImageView mAds = null;
	protected ScrollView mScrollView = null;
	protected TextView mSdkVersion = null;

	/**
	 * Looks up the shared title bar, scroll area, submit button, version label and ad view. The
	 * panel methods and setBottomVisible dereference these, so this must run before onResume.
	 */
	protected void initTitleBottomView(String title) {
		ImageView backIV = (ImageView) findViewById(AndroidUtils
				.getIdResIDByName(mCtx, "jolopay_back_iv"));
		backIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow follows the same panel-or-exit rule as the hardware back key.
				onBackPressed();
			}
		});
		TextView titleTV = (TextView) findViewById(AndroidUtils
				.getIdResIDByName(mCtx, "jolopay_title_tv"));
		titleTV.setText(title);

		mSubmitButton = (Button) findViewById(AndroidUtils.getIdResIDByName(
				mCtx, "jolopay_pay_submit_ok"));
		mScrollView = (ScrollView) findViewById(AndroidUtils
				.getIdResIDByName(mCtx, "jolopay_info_area"));
		mSdkVersion = (TextView) findViewById(AndroidUtils.getIdResIDByName(
				mCtx, "tordarex_version_tv"));
		mAds = (ImageView) findViewById(AndroidUtils.getIdResIDByName(mCtx,
				"jolopay_pay_ads"));
	}

	/**
	 * Fills the product name, price and current account name; the goods block is shown or hidden
	 * by isShow.
	 */
	protected void showGoods(boolean isShow) {
		TextView productTV = (TextView) findViewById(AndroidUtils
				.getIdResIDByName(mCtx, "jolopay_pay_goods_tv"));
		productTV.setText(mOrder.productname);

		TextView priceTV = (TextView) findViewById(AndroidUtils
				.getIdResIDByName(mCtx, "jolopay_pay_price_tv"));
		priceTV.setText(getString(AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_price_value"), mOrder.amount * 1.0 / 100));
		
		//设置币宝账户
        TextView currentAccountTV = (TextView)findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_gbao_account"));
        JoloAccoutUtil.getCurUser();
        String currenUserName = JoloAccoutUtil.getCurUserName();
		// When there is no signed-in user name, the account label keeps its layout text.
		if(currenUserName != null) {
			currentAccountTV.setText(currenUserName);
		}
		

		View goods = findViewById(AndroidUtils.getIdResIDByName(mCtx,
				"jolopay_goods_lv"));
		goods.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sets visibility of the submit button and version label, then resets the button text and
	 * version string each time.
	 */
	protected void setBottomVisible(boolean isSubmitVisible,
			boolean isAdsVisible, boolean isVersionVisible) {
		mSubmitButton.setVisibility(isSubmitVisible ? View.VISIBLE : View.GONE);
		mSdkVersion.setVisibility(isVersionVisible ? View.VISIBLE : View.GONE);

		mSubmitButton.setText(AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_input_pay"));
		mSdkVersion.setText("version: " + com.pelterel.account.beans.ClientInfo.apkVerName );
	}
}
