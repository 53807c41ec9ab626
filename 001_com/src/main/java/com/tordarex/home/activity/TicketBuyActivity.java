/*
 * Sells a ticket through one of several payment channels and turns the ticket's order into a
 * server-side recharge. Order fields come from the launching intent in initUserData, and the
 * ticket details shown on screen come from it in onResume. Picking a channel in the list rewrites
 * the order amount from the displayed sale amount, and the matching rechargeBy method then asks
 * Recharge for a payment order and hands it to the payment app or to a QR-code screen. Each
 * successful recharge stores mJolopayorderid. Results come back through onActivityResult,
 * onIpaynowTransResult or the next onResume, which all lead to an order check against that id.
 */
package com.tordarex.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.BaseActivity;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.JoloQRcodeActivity;
import com.pelterel.jolopay.RsaCheck;
import com.pelterel.jolopay.WXH5Pay;
import com.pelterel.jolopay.httpconnect.CheckOrder;
import com.pelterel.jolopay.httpconnect.Recharge;
import com.pelterel.jolopay.units.JoloOrderResult;
import com.pelterel.jolopay.units.JoloPayChannel;
import com.pelterel.jolopay.units.OrderBean;
import com.pelterel.jolopay.utils.AndroidUtils;
import com.pelterel.jolopay.utils.ClientInfo;
import com.pelterel.jolopay.utils.JoloPayJoloOrder;
import com.pelterel.jolopay.utils.SLog;
import com.pelterel.jolopay.views.DialogHelper;
import com.pelterel.jolopay.views.JoloPayChannelAdapter;
import com.tordarex.home.ui.widget.DronwStateBarUtil;
import com.tordarex.home.utils.SaveDataBeanMgr;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

@SuppressLint("ClickableViewAccessibility")
public class TicketBuyActivity extends BaseActivity implements ReceivePayResult,
		JoloPay.onPayResult {

	private static final String TAG = "TicketBuyActivity";
	/**
	 * Order read from the "recharge_order" extra on every onResume. Its amount is overwritten when
	 * a channel is tapped, and its JSON then replaces mjoloorderString.
	 */
	private JoloPayJoloOrder rechargeOrder;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(mCtx,"jolopayrecharge_ticket_main"));
		DronwStateBarUtil.setDronwStateBar(this);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

		// The current balance is passed to the channel adapter together with the channel list and
		// the RECHARGE_PAY mode.
		int gBao = SaveDataBeanMgr.getInstance().getNewGbao();
		mAdapter = new JoloPayChannelAdapter(this, getChannels(),JoloPayChannelAdapter.RECHARGE_PAY, gBao, true);

		findViewById(ResourceUtil.getIdResIDByName(mCtx,"jolopay_title_pesoncenter_tv")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mCtx,PersonalCentraMainActivity.class));
			}
		});

		gameIconIV = (ImageView) findViewById(ResourceUtil.getIdResIDByName(mCtx,"gameIcon_iv"));
		// May be null, so the layout's own image stays in place in that case.
		Drawable gameDrawable = getApplicationDrawable();
		if (gameDrawable != null) {
			gameIconIV.setImageDrawable(gameDrawable);
		}
		realAmountTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(mCtx,"real_amount_tv"));
		saleAmountTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(mCtx,"sale_amount_tv"));
		applyGameTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(mCtx,"ticket_apply_game_tv"));
		ticketNameTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(mCtx,"ticketname_tv"));
		String title = getString(AndroidUtils.getStringResIDByName(mCtx, "volume_recharge_title"));
		initTitleBottomView(title);
		// Builds and shows the channel list straight away, so the adapter created above must
		// already exist.
		gotoSelectView();
	}

	/**
	 * Runs on every resume. When a payment attempt has produced an order id, it asks the server
	 * for that order's state. Only a successful check acts: it opens TicketActivity with
	 * jump_usabletaicket_key set to 1 and closes this screen. A pending, missing, failed or
	 * unreachable order leaves the screen as it is.
	 */
	private void ticketRechangeBuyLinstener() {
		CheckOrder.onCheckOrder listener = new CheckOrder.onCheckOrder() {
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccess(JoloOrderResult result) {
				Intent intent = new Intent(TicketBuyActivity.this,TicketActivity.class);
				intent.putExtra("jump_usabletaicket_key", 1);
				startActivity(intent);
				finish();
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
		};
		// mJolopayorderid is null until a recharge succeeds, and it is cleared again before each
		// new attempt, so a first resume never triggers a check.
		if(mJolopayorderid!=null){
			CheckOrder.checkOrder(mOrder, mJolopayorderid, listener);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		ticketRechangeBuyLinstener();

		Intent intent = getIntent();

		// Read again on every resume, so the latest intent set on the activity decides which order
		// a channel tap will modify.
		rechargeOrder = (JoloPayJoloOrder) intent.getParcelableExtra("recharge_order");

		String realAmount = intent.getStringExtra("ticket_real_amount");
		// The real amount is inserted into a formatted string resource. The sale amount is shown
		// as raw text because the channel click handler parses that text back into a number.
		realAmountTV.setText(getString(ResourceUtil.getStringResIDByName(mCtx, "ticket_real_money"),realAmount));

		String saleAmount = intent.getStringExtra("ticket_sale_amount");
		saleAmountTV.setText(saleAmount);

		String applyGame = intent.getStringExtra("ticket_apply_game");
		applyGameTV.setText(getString(ResourceUtil.getStringResIDByName(mCtx, "detail_applygame_title2"),applyGame));

		String ticketName = intent.getStringExtra("ticket_name");
		ticketNameTV.setText(ticketName);

	}
	/**
	 * Handles results from payment screens started for a result. Nothing happens unless a
	 * "pay_result" extra equals "success" in any letter case. An intent with no extras is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		SLog.i(TAG, "requestCode = " + requestCode);
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		String str = intent.getExtras().getString("pay_result");
		SLog.i(TAG, "visa str = " + str);
		if(!TextUtils.isEmpty(str) && str.equalsIgnoreCase("success")){
			checkOrder();
		}
	}

	@Override
	public void onResultBack(boolean completed, JoloOrderResult result) {
		if (completed) {
			Intent intent = new Intent();
			intent.putExtra("recharge_resp_gbao", result.getGBao());
			setResult(Activity.RESULT_OK, intent);
		} else {
			Intent intent = new Intent();
			setResult(Activity.RESULT_CANCELED, intent);
		}
		finish();
	}



	@Override
	protected void initUserData() {
		super.initUserData();


		Intent intent = getIntent();
		// The order JSON from "recharge_req_order" seeds both mjoloorderString and the OrderBean.
		// mjoloorderString is later replaced by rechargeOrder's JSON when a channel is picked.
		mjoloorderString = intent.getStringExtra("recharge_req_order");
		mjoloorderSign = "";
		// The integer amount from the intent, defaulting to 0. It becomes mOrder.amount and is the
		// amount every channel passes to Recharge.recharge.
		ticketAmount = intent.getIntExtra("recharge_req_amout", 0);
		ticketCode = intent.getStringExtra("ticket_recharge_ticetcode");

		JoloPayJoloOrder joloOrder = new JoloPayJoloOrder(mjoloorderString);
		mOrder = new OrderBean(joloOrder, ClientInfo.getInstance(this));
		mOrder.amount = ticketAmount;
	}

	@Override
	protected View gotoSelectView() {
		// Goods are hidden before the base layout is built. The layout returned by the base class
		// is expected to contain pay_channel_lv.
		showGoods(false);
		View layout = super.gotoSelectView();
		ListView lv = (ListView) layout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "pay_channel_lv"));
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// sale amount is shown in yuan, the order takes it in fen
				BigDecimal amount = new BigDecimal(saleAmountTV.getText().toString().trim());
				// The displayed text must be a plain decimal number, or the BigDecimal constructor
				// throws. Example: "9.9" becomes 990, and "12.345" becomes 1234.5 and then rounds
				// half-up to 1235.
				long amountValue = amount.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();

				rechargeOrder.setAmount(String.valueOf(amountValue));

				// Must run before the dispatch below, because every rechargeBy method sends
				// mjoloorderString as it stands at call time.
				mjoloorderString = rechargeOrder.toJsonOrder();

				JoloPayChannelAdapter.ViewItem item = (JoloPayChannelAdapter.ViewItem) ((Adapter) parent.getAdapter()).getItem(position);
				// Only list rows with itemtype 2 are channel rows. The two WeChat H5 checks are
				// the exception and match whatever the itemtype.
				if (item.itemtype == 2 && JoloPayChannel.isAlipay(item.channel)) {
					SLog.i(TAG, "goto alipay");
					rechargeByAlipay(item.channel, ticketAmount,ticketCode);
				} else if (item.itemtype == 2 && JoloPayChannel.isMobileCard(item.channel)) {
					SLog.i(TAG, "goto card pay");
					gotoCardView();
				} else if (item.itemtype == 2 && JoloPayChannel.isVISA(item.channel)) {
					SLog.i(TAG, "goto visa pay");
					rechargeByVisa(item.channel, ticketAmount,ticketCode);
				} else if ((item.itemtype == 2 && JoloPayChannel.isWeiXin(item.channel))
						|| JoloPayChannel.isWeiXinH5(item.channel)|| JoloPayChannel.isWeiXinH5Second(item.channel)) {
					SLog.i(TAG, "goto weixin pay");
					rechargeByWeixin(item.channel, ticketAmount,ticketCode);
				} else if (item.itemtype == 2 && JoloPayChannel.isAlipayQRcode(item.channel)) {
					// The QR-code paths pass mOrder.amount, which initUserData set to the same
					// ticketAmount the other paths use.
					rechargeByAlipayQRcode(item.channel, mOrder.amount);
				} else if (item.itemtype == 2 && JoloPayChannel.isWeixinQRcode(item.channel)) {
					rechargeByWeixinQRcode(item.channel, mOrder.amount);
				}
			}
		});
		lv.setVisibility(View.VISIBLE);
		// Always returns null, unlike the base implementation, whose layout is used only locally
		// here.
		return null;
	}

	@Override
	public void onPay(int resultCode, Intent payResult) {

	}
	/**
	 * Selected card face value in the unit AndroidUtils.convertToYuan converts from. 0 means no
	 * denomination has been chosen yet, and submit refuses to continue in that case.
	 */
	int cardamount = 0;
	/**
	 * Starts as "1_SZX" to match the note text set when the card view opens. It also selects which
	 * AndroidUtils array the denomination dialog indexes.
	 */
	String cardChannel = "1_SZX";
	private ImageView gameIconIV;
	private TextView realAmountTV;
	private TextView saleAmountTV;
	private TextView applyGameTV;
	private TextView ticketNameTV;
	private int ticketAmount;
	private String ticketCode;
	private IpaynowPlugin mIpaynowplugin;


	@Override
	protected View gotoCardView() {
		super.gotoCardView();
		View curView = mInflater.inflate(AndroidUtils.getLayoutResIDByName(mCtx, "jolopay_card"), null);
		mScrollView.removeAllViews();
		mScrollView.addView(curView);
		

		final RadioGroup group = (RadioGroup) curView.findViewById(AndroidUtils.getIdResIDByName(mCtx, "radio_card"));
		final TextView mNoteTV = (TextView) curView.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_card_note"));
		mNoteTV.setText(AndroidUtils.getStringResIDByName(mCtx, "jolopay_note_szx"));
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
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
		// Looked up on the activity rather than on curView, so the price view must be reachable
		// from the activity's content once curView is added.
		final TextView mCardValueTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_card_price_tv"));
		mCardValueTV.setText(AndroidUtils.convertToYuan(cardamount) + yuan);
		
		final EditText mCardnoET = (EditText) curView.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_edittext_no"));
		final ImageView mCardnoClearBtn = (ImageView) curView.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_edittext_no_clear"));
		final EditText mCardsnET = (EditText) curView.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_edittext_sn"));
		final ImageView mCardsnClearBtn = (ImageView) curView.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_edittext_sn_clear"));
		
		mCardValueTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener selectListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is an index into the array for the current cardChannel. A channel
						// matching none of the three leaves cardamount unchanged.
						SLog.i(TAG, "which = " + which);
						if (cardChannel.equalsIgnoreCase("1_SZX")) {
							cardamount = AndroidUtils.szxCard[which];
						} else if (cardChannel.equalsIgnoreCase("1_UNICOM")) {
							cardamount = AndroidUtils.unicom[which];
						} else if (cardChannel.equalsIgnoreCase("1_TELECOM")) {
							cardamount = AndroidUtils.telecom[which];
						}


						mCardValueTV.setText(AndroidUtils.convertToYuan(cardamount) + yuan);
						dialog.dismiss();
					}
				};
				// The dialog is built for the current cardChannel and may be null, in which case
				// nothing is shown.
				AlertDialog dlg = DialogHelper.createSelDialog(mCtx, selectListener, cardChannel);
				if (dlg != null) {
					dlg.show();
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
			public boolean onTouch(View v, MotionEvent e) {
				// Returning false leaves the touch unconsumed, so normal focus and editing still
				// happen.
				return false;
			}
		});
		AndroidUtils.fillBankNumSpeace(mCardnoET, mCardnoClearBtn);
		
		mCardsnET.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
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
				SLog.i(TAG, "SubmitButton 111 click no = " + no);
				// Checks run in order: denomination, then card number, then password. Only the
				// first missing one is reported.
				if (cardamount == 0) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_card_empty"));
				} else if (AndroidUtils.isEmpty(no)) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_no_empty"));
				} else if (AndroidUtils.isEmpty(pwd)) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_pwd_empty"));
				} else {
					// Strips the spaces that fillBankNumSpeace adds for display before the values
					// are used.
					no = no.replaceAll(" ", "");
					pwd = pwd.replaceAll(" ", "");
					SLog.i(TAG, "SubmitButton 222 click no = " + no);
					
			        SLog.i(TAG, "cardamount = "+cardamount);
				}
			}
		});
		
		return null;
	}

	@Override
	protected void gotoGbao(String realCardNo) {

		return;
	}


	/**
	 * Each rechargeBy method follows the same pattern. A progress dialog is shown in onStart and
	 * dismissed on every outcome. Failure and network errors are handed to the base class's error
	 * display. On success the returned order id is stored so that resume and result handlers can
	 * check it.
	 */
	private void rechargeByAlipay(String channel, final int alipayamout, String ticketCode) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this,
				AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		Recharge.onRecharge listener = new Recharge.onRecharge() {
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onSuccess(String channel, String jolopayorderid, String alipayOrder, String tn, String sign) {
				mJolopayorderid = jolopayorderid;
				SLog.i(TAG, "mJolopayorderid = " + mJolopayorderid);
				SLog.i(TAG, "channel = " + channel);
				SLog.i(TAG, "alipayOrder = " + alipayOrder);
				if (alipayOrder != null) {
					// The order string is handed to the Alipay helper only when the server
					// returned one; otherwise the dialog just closes.
					mAlipay.pay(alipayOrder);
				}
				dlg.dismiss();
			}
			
			@Override
			public void onFail(int error) {
				dlg.dismiss();
				showOrderError(error);
			}
			
			@Override
			public void onNetError() {
				dlg.dismiss();
				showNetError();
			}
		};
		// Cleared before the request so that a resume during the request does not check an order
		// id left from an earlier attempt.
		mJolopayorderid = null;
		Log.e("dzq","mOrder:"+mOrder.toString());
		Log.e("dzq","channel:"+channel);
		Log.e("dzq","mjoloOrderString:"+mjoloorderString);
		Log.e("dzq","weixinamount:"+alipayamout);
		Recharge.recharge(mOrder, channel, mjoloorderString, null, null, alipayamout, listener,true);
	}

	private void rechargeByWeixin(String channel, final int weixinamout, String ticketCode) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this,
				AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		Recharge.onRecharge listener = new Recharge.onRecharge() {
			@Override
			public void onStart() {
				dlg.show();
			}

			@Override
			public void onSuccess(String channel, String jolopayorderid, String alipayOrder, String tn, String sign) {
				mJolopayorderid = jolopayorderid;
				SLog.i(TAG, "mJolopayorderid = " + mJolopayorderid);
				SLog.i(TAG, "channel = " + channel);
				SLog.i(TAG, "alipayOrder = " + alipayOrder);
				SLog.i(TAG, "tn = " + tn);
				// H5 channels return a signed order string that is verified with RsaCheck against
				// the embedded public key before WXH5Pay opens it. Other WeChat channels open the
				// IpaynowPlugin with the returned tn, and its result arrives in
				// onIpaynowTransResult.
				if (JoloPayChannel.isWeiXinH5(channel)|| JoloPayChannel.isWeiXinH5Second(channel)) {

					// the H5 order is only opened when its signature checks out
					boolean vererify = RsaCheck.doCheck(alipayOrder, sign,"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCh91cVO8kjM8gBjVkQq0lPChn7Pw5wZfF6KWpcjkCUIqLJ7I2rIJg6f46HQcnOn5Luu6Iwjaa+OnKQV18wVNaEz5HgLA8IHuoU1XzCqqHruCIdGz+lb0G/RprREhHydIngeSBIZ4UdWEAE1S6Sg0dFi6DwTHrm2LpUykrHpLEqOwIDAQAB");
					// When verification fails, only a log line is written and no payment page
					// opens. The dialog is still dismissed below.
					if(vererify){
						SLog.i(TAG, "RSA验证通过");
						WXH5Pay.pay(mCtx, alipayOrder);
						// Cleared only after the H5 page has been launched.
						isWeiXinH5Pay = false;
					}else{
						SLog.i(TAG, "RSA验证失败");
					}
				}else if(!TextUtils.isEmpty(tn)){
					mIpaynowplugin = IpaynowPlugin.getInstance().init(
							TicketBuyActivity.this);

					Log.e("wechat_pay","order---"+tn);
					mIpaynowplugin.setCallResultReceiver(TicketBuyActivity.this)
							.pay(tn);
				}
				dlg.dismiss();
			}

			@Override
			public void onFail(int error) {
				dlg.dismiss();
				showOrderError(error);
			}

			@Override
			public void onNetError() {
				dlg.dismiss();
				showNetError();
			}
		};

		mJolopayorderid = null;
		Log.e("dzq", "mOrder:" + mOrder.toString());
		Log.e("dzq", "channel:" + channel);
		Log.e("dzq", "mjoloOrderString:" + mjoloorderString);
		Log.e("dzq", "weixinamount:" + weixinamout);
		Recharge.recharge(mOrder, channel, mjoloorderString, null, null, weixinamout,
				listener,true);
	}


	private void rechargeByAlipayQRcode(String channel, final int alipayamout) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this,
				AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		Recharge.onRecharge listener = new Recharge.onRecharge() {
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onSuccess(String channel, String jolopayorderid, String alipayOrder, String tn, String sign) {
				mJolopayorderid = jolopayorderid;
				SLog.i(TAG, "mJolopayorderid = " + mJolopayorderid);
				SLog.i(TAG, "channel = " + channel);
				SLog.i(TAG, "alipayOrder = " + alipayOrder);
				// The order string becomes QR content shown by JoloQRcodeActivity. That activity
				// is started without a result, so the payment outcome is picked up by the order
				// check on the next onResume.
				if (JoloPayChannel.isAlipayQRcode(channel) && alipayOrder != null) {
					Intent intent = new Intent(TicketBuyActivity.this, JoloQRcodeActivity.class);
					intent.putExtra("channel", channel);
					intent.putExtra("orderString", alipayOrder);
					startActivity(intent);
				}
				dlg.dismiss();
			}
			
			@Override
			public void onFail(int error) {
				dlg.dismiss();
				showOrderError(error);
			}
			
			@Override
			public void onNetError() {
				dlg.dismiss();
				showNetError();
			}
		};
		mJolopayorderid = null;
		Recharge.recharge(mOrder, channel, mjoloorderString, null, null, alipayamout, listener,true);
	}


	private void rechargeByWeixinQRcode(String channel, final int weixinamout) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this,
				AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		Recharge.onRecharge listener = new Recharge.onRecharge() {
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onSuccess(String channel, String jolopayorderid, String alipayOrder, String tn, String sign) {
				mJolopayorderid = jolopayorderid;
				SLog.i(TAG, "mJolopayorderid = " + mJolopayorderid);
				SLog.i(TAG, "channel = " + channel);
				SLog.i(TAG, "alipayOrder = " + alipayOrder);
				SLog.i(TAG, "tn = " + tn);
				if (JoloPayChannel.isWeixinQRcode(channel) && alipayOrder != null) {
					Intent intent = new Intent(TicketBuyActivity.this, JoloQRcodeActivity.class);
					intent.putExtra("channel", channel);
					intent.putExtra("orderString", alipayOrder);
					startActivity(intent);
				}
				dlg.dismiss();
			}
			
			@Override
			public void onFail(int error) {
				dlg.dismiss();
				showOrderError(error);
			}
			
			@Override
			public void onNetError() {
				dlg.dismiss();
				showNetError();
			}
		};
		mJolopayorderid = null;
		Recharge.recharge(mOrder, channel, mjoloorderString, null, null, weixinamout, listener,true);
	}


	private void rechargeByVisa(String channel, final int visaamout, String ticketCode) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this,
				AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		Recharge.onRecharge listener = new Recharge.onRecharge() {
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onSuccess(String channel, String jolopayorderid, String alipayOrder, String tn, String sign) {
				mJolopayorderid = jolopayorderid;
				SLog.i(TAG, "mJolopayorderid = " + mJolopayorderid);
				SLog.i(TAG, "channel = " + channel);
				SLog.i(TAG, "tn = " + tn);
				try {
					// Starts the UPPayAssistEx payment screen with the tn returned by the server.
					// onActivityResult looks for a "pay_result" extra equal to success. An
					// exception while starting it shows an error toast instead of leaving the
					// screen stuck.
					UPPayAssistEx.startPayByJAR(mCtx, PayActivity.class, null, null, tn, "00");
				} catch (Exception e) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_error4"));
				}
				dlg.dismiss();
			}
			
			@Override
			public void onFail(int error) {
				dlg.dismiss();
				showOrderError(error);
			}
			
			@Override
			public void onNetError() {
				dlg.dismiss();
				showNetError();
			}
		};
		mJolopayorderid = null;
		Recharge.recharge(mOrder, channel, mjoloorderString, null, null, visaamout, listener,true);
	}



	/**
	 * Reads this app's own launcher icon through PackageManager for the game icon view.
	 */
	private Drawable getApplicationDrawable() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		Drawable d = packageManager.getApplicationIcon(applicationInfo);
		return d;
	}

	@Override
	public void onIpaynowTransResult(ResponseParams arg0) {

		String respCode = arg0.respCode;
		String errorCode = arg0.errorCode;
		String errorMsg = arg0.respMsg;
		StringBuilder temp = new StringBuilder();

		if (respCode.equals("00")) {
			temp.append("交易状态:支付成功");
		} else if (respCode.equals("02")) {
			temp.append("交易状态:支付取消");
		} else if (respCode.equals("01")) {
			temp.append("交易状态:支付失败").append("\n")
					.append("错误码:" + errorCode)
					.append("原因:" + errorMsg);
		} else if (respCode.equals("03")) {
			temp.append("交易状态:未知").append("\n")
					.append("原因:" + errorMsg);
		} else {
			temp.append("respCode=").append(respCode).append("\n")
					.append("respMsg=").append(errorMsg);
		}
		if (!TextUtils.isEmpty(respCode) && respCode.equals("00")) {
			checkOrder();
		}

		Toast.makeText(TicketBuyActivity.this, temp.toString(),
				Toast.LENGTH_LONG).show();
	}
}
