/*
 * Drives the recharge screen, where the user picks or types an amount, chooses a payment channel
 * and starts the matching payment flow. onCreate builds the amount grid and channel list, and
 * initUserData supplies the order objects every later step reads. The grid and the text field both
 * keep mOrder.amount, rechargeOrder and mjoloorderString in step. A channel tap calls one of the
 * rechargeBy methods, each of which asks Recharge for a server order and then hands off to a
 * payment SDK, a QR code screen or the card form. Card and UnionPay results, plus IpaynowPlugin
 * results with code "00", go to checkOrder; onResultBack returns the final result to the calling
 * activity.
 */
package com.pelterel.jolopay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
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
import com.pelterel.jolopay.widget.FixGridView;
import com.tordarex.home.activity.PersonalCentraMainActivity;
import com.tordarex.home.adapter.GBaoRechargeMoneyRVAdapter;
import com.tordarex.home.ui.widget.DronwStateBarUtil;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.SaveDataBeanMgr;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * Implements ReceivePayResult so the IpaynowPlugin can deliver its results to
 * onIpaynowTransResult.
 */
public class JoloRechargeActivity extends BaseActivity 
	implements ReceivePayResult{
	private static final String TAG = "JoloRechargeActivity";
	private TextView gbaoBalanceTV;
	private TextView currentAccountTV;
	/**
	 * Adapter for the preset amount grid; it remembers the selected cell so the grid can highlight
	 * it.
	 */
	private GBaoRechargeMoneyRVAdapter moneyRVAdapter;
	/**
	 * Order received from the launching Intent; its amount is rewritten and it is serialised into
	 * mjoloorderString whenever the amount changes.
	 */
	private JoloPayJoloOrder rechargeOrder;
	/**
	 * Refreshes the account name and balance each time the screen returns to the front, so a
	 * balance changed elsewhere shows here.
	 */
	protected void onResume() {
		super.onResume();
		currentAccountTV.setText(JoloAccoutUtil.getCurUserName());
		int gbao = SaveDataBeanMgr.getInstance().getNewGbao();
		// Integer division by 100 drops the remainder, so a stored value of 1250 shows as 12.
		gbaoBalanceTV.setText(String.valueOf(gbao / 100));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Layout and view ids are looked up by resource name rather than generated R constants.
		setContentView(AndroidUtils.getLayoutResIDByName(this, "jolopayrecharge_main"));
		DronwStateBarUtil.setDronwStateBar(this);
		
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		gbaoBalanceTV = (TextView)findViewById(ResourceUtil.getIdResIDByName(this, "gbao_balance_tv"));
		currentAccountTV = (TextView)findViewById(ResourceUtil.getIdResIDByName(this, "gbao_current_account_tv"));
		
		
		// The title link opens the personal centre without finishing this screen.
		findViewById(ResourceUtil.getIdResIDByName(mCtx, "jolopay_title_pesoncenter_tv")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mCtx,PersonalCentraMainActivity.class));
			}
		});
		
		FixGridView moneyGridView = (FixGridView)findViewById(ResourceUtil.getIdResIDByName(this, "gbao_recharge_gridview"));
		moneyRVAdapter = new GBaoRechargeMoneyRVAdapter(this);
		moneyGridView.setAdapter(moneyRVAdapter);
		moneyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Marks the tapped cell and redraws so only that cell looks selected.
				moneyRVAdapter.setCurrentPosition(position);
				moneyRVAdapter.notifyDataSetChanged();
				String selectBalance = (String) parent.getAdapter().getItem(position);
				if (selectBalance != null) {
					// Example: tapping "10" first sets mOrder.amount to 10 and the order amount to
					// "1000.0". The inputET.setText below then fires the watcher from
					// showRechargeInput, which sets mOrder.amount to 1000 and the order amount to
					// "1000".
					mOrder.amount = Integer.parseInt(selectBalance);
					Float amount = Float.valueOf(selectBalance);
					float amountValue = amount * 100f;
					rechargeOrder.setAmount(String.valueOf(amountValue));
					mjoloorderString = rechargeOrder.toJsonOrder();
					inputET.setText(String.valueOf(mOrder.amount));
				}
			}
		});

		// The balance is passed to the channel adapter so it can take the current balance into
		// account when showing channels.
		int gbao = SaveDataBeanMgr.getInstance().getNewGbao();
		mAdapter = new JoloPayChannelAdapter(this, getChannels(), JoloPayChannelAdapter.RECHARGE_PAY, gbao, false);
		String title = getString(AndroidUtils.getStringResIDByName(mCtx, "jolopay_recharge_title"));
		initTitleBottomView(title);
		// Builds the channel list immediately so the screen opens on channel selection.
		gotoSelectView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SLog.i("JoloRechargeActivity", "requestCode = " + requestCode);
		// Only an Intent that carries extras is inspected; a "pay_result" of "success", ignoring
		// case, is taken as payment done and confirmed with the server through checkOrder.
		if (data != null && data.getExtras() != null) {
			String str = data.getExtras().getString("pay_result");
			SLog.i("JoloRechargeActivity", "visa str = " + str);
			if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("success")) {
				checkOrder();
			}
			return;
		}
		
		
	}
	
	/**
	 * A success sends the returned balance back under "recharge_resp_gbao" with RESULT_OK;
	 * anything else returns RESULT_CANCELED. The screen finishes in both cases.
	 */
	@Override
	public void onResultBack(boolean isSuccess, JoloOrderResult result) {
		if (isSuccess) {
			Intent intent = new Intent();
			intent.putExtra("recharge_resp_gbao", result.getGBao());
			setResult(Activity.RESULT_OK, intent);
		} else {
			Intent intent = new Intent();
			setResult(Activity.RESULT_CANCELED, intent);
		}
		finish();
	}
	
	/**
	 * Reads the order object and its JSON form from the launching Intent and builds mOrder from
	 * them. gotoSelectView dereferences mOrder, so this must run before it.
	 */
	@Override
	protected void initUserData() {
		super.initUserData();
		
		Intent intent = getIntent();
		rechargeOrder = (JoloPayJoloOrder)intent.getParcelableExtra("recharge_order");
		mjoloorderString = intent.getStringExtra("recharge_req_order");
		mOrder = new OrderBean(rechargeOrder, ClientInfo.getInstance(mCtx));
	}

	/**
	 * Shows the amount input instead of the goods header, then fills the base layout's channel
	 * list with mAdapter and routes taps to the payment method for each channel.
	 */
	@Override
	protected View gotoSelectView() {
		showGoods(false);
		showRechargeInput(true);
		
		View selectLayout = super.gotoSelectView();
		ListView lv = (ListView)selectLayout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "pay_channel_lv"));
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A zero amount, whether never chosen or reset by unparsable input, stops here
				// with a toast before any request is made.
				if (0 == mOrder.amount) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_error5"));
					return ;
				}
				
				if (!CommonUtils.checkNetWorkUse(mCtx)) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx, "net_error_connect"));
					return ;
				}
				
				JoloPayChannelAdapter.ViewItem item = 
						(JoloPayChannelAdapter.ViewItem)parent.getAdapter().getItem(position);
				// Branches are tried in order, and the first channel test that matches picks the
				// flow. Except for the WeChat H5 variants, each branch also needs itemtype 2.
				if (2 == item.itemtype && JoloPayChannel.isAlipay(item.channel)) {
					SLog.i("JoloRechargeActivity", "goto alipay");
					rechargeByAlipay(item.channel, mOrder.amount);
				} else if (2 == item.itemtype && JoloPayChannel.isMobileCard(item.channel)) {
					SLog.i("JoloRechargeActivity", "goto card pay");
					gotoCardView();
				} else if (2 == item.itemtype && JoloPayChannel.isVISA(item.channel)) {
					SLog.i("JoloRechargeActivity", "goto visa pay");
					rechargeByVisa(item.channel, mOrder.amount);
				} else if ((2 == item.itemtype && JoloPayChannel.isWeiXin(item.channel)) || JoloPayChannel.isWeiXinH5(item.channel) || JoloPayChannel.isWeiXinH5Second(item.channel)) {
					SLog.i("JoloRechargeActivity", "goto weixin pay");
					rechargeByWeixin(item.channel, mOrder.amount);
				} else if (2 == item.itemtype && JoloPayChannel.isAlipayQRcode(item.channel)) {
					rechargeByAlipayQRcode(item.channel, mOrder.amount);
				} else if (2 == item.itemtype && JoloPayChannel.isWeixinQRcode(item.channel)) {
					rechargeByWeixinQRcode(item.channel, mOrder.amount);
				}
			}
		});
		lv.setVisibility(View.VISIBLE);
		
		// Callers receive null rather than the base layout.
		return null;
	}
	
	/**
	 * Face value chosen in the card dialog; zero means none picked yet, and submit is refused
	 * until it changes.
	 */
	int cardamount = 0;
	/**
	 * Card type sent to the server; the default matches the radio button and note shown when the
	 * form opens.
	 */
	String cardChannel = "1_SZX";
	/**
	 * Replaces the scroll view content with the card form, where the user picks card type and
	 * value, enters number and password, and submits.
	 */
	@Override
	protected View gotoCardView() {
		super.gotoCardView();
		showGoods(true);
		showRechargeInput(false);
		
		View cardLayout = mInflater.inflate(AndroidUtils.getLayoutResIDByName(mCtx, "jolopay_card"), null);
		
		mScrollView.removeAllViews();
		mScrollView.addView(cardLayout);
		
		RadioGroup group=(RadioGroup)cardLayout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "radio_card")); 
		final TextView mNoteTV = (TextView)cardLayout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_card_note"));
		mNoteTV.setText(AndroidUtils.getStringResIDByName(mCtx, "jolopay_note_szx"));
		// Switching card type changes the note text and cardChannel, and cardChannel decides which
		// value table the next value dialog reads.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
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
		final TextView mCardValueTV = (TextView)findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_card_price_tv"));
		// Shows the current face value as yuan followed by the localised unit.
		mCardValueTV.setText(AndroidUtils.convertToYuan(cardamount) + yuan);
		
		final EditText mCardnoET = (EditText)cardLayout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_edittext_no"));
		final ImageView mCardnoClearBtn = (ImageView)cardLayout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_edittext_no_clear"));
		
		final EditText mCardsnET = (EditText)cardLayout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_edittext_sn"));
		final ImageView mCardsnClearBtn = (ImageView)cardLayout.findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_edittext_sn_clear"));
		
		mCardValueTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SLog.i("JoloRechargeActivity", "which = " + which);
						

						if (cardChannel.equalsIgnoreCase("1_SZX")) {
							// The dialog's item index selects from the value table of the current
							// card type, so the dialog built from cardChannel and this table must
							// list items in the same order.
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
				
				// createSelDialog may return null, in which case no dialog appears and the value
				// stays unchanged.
				AlertDialog dialog = DialogHelper.createSelDialog(mCtx, listener, cardChannel);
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
		// Returning false leaves touch handling to the EditText itself.
		mCardnoET.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Hooks number formatting and the clear button to the card number field.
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
		
		// Submit checks the value first, then the number, then the password, and shows a toast for
		// the first one that is empty.
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String no = mCardnoET.getEditableText().toString();
				String pwd = mCardsnET.getEditableText().toString();
				SLog.i("JoloRechargeActivity", "SubmitButton 111 click no = " + no);
				if (0 == cardamount) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_card_empty"));
				} else if (AndroidUtils.isEmpty(no)) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_no_empty"));
				} else if (AndroidUtils.isEmpty(pwd)) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_pwd_empty"));
				} else {
				
					// Spaces are removed so any spacing shown in the fields is never sent with the
					// card data.
					no = no.replaceAll(" ", "");
					pwd = pwd.replaceAll(" ", "");
					SLog.i("JoloRechargeActivity", "SubmitButton 222 click no = " + no);
					
					SLog.i("JoloRechargeActivity", "cardamount = " + cardamount);
					rechargeByCard(cardChannel, no, pwd, cardamount);
				}
			}
		});
		
		return null;
	}
	
	@Override
	protected View gotoAlipay(String channel) {
		super.gotoAlipay(channel);
		showGoods(true);
		showRechargeInput(false);
		
		return null;
	}
	
	@Override
	protected View gotoVisa(String channel) {
		super.gotoVisa(channel);
		showGoods(true);
		showRechargeInput(false);
		
		return null;
	}
	
	@Override
	protected View gotoWeixin(String channel) {
		super.gotoWeixin(channel);
		showGoods(true);
		showRechargeInput(false);
		
		return null;
	}
	
	@Override
	protected void gotoGbao(String channel) {
	}
	
	private EditText inputET;
	private IpaynowPlugin mIpaynowplugin;
	/**
	 * Shows or hides the amount input and attaches a watcher that keeps mOrder.amount, the product
	 * name, rechargeOrder and mjoloorderString in step with what is typed.
	 */
	private void showRechargeInput(boolean isShow) {
		View input = findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_recharge_input_lv"));
		input.setVisibility(isShow ? View.VISIBLE : View.GONE);
		
		inputET = (EditText)findViewById(AndroidUtils.getIdResIDByName(mCtx, "jolopay_recharge_input_et"));
		// mOrder.amount appears to hold hundredths of the typed value: 1500 is shown as 15, and
		// zero leaves the field as it is.
		if (mOrder.amount > 0) {
			inputET.setText(String.valueOf(mOrder.amount / 100));
		}
		mOrder.productname = getString(AndroidUtils.getStringResIDByName(mCtx, "jolopay_gbao_value"), mOrder.amount / 100);
		
		inputET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Example: typing "25" sets mOrder.amount to 2500 and the order amount to the
					// string "2500" by adding two zeros.
					mOrder.amount = Integer.valueOf(s.toString()) * 100;
					mOrder.productname = getString(AndroidUtils.getStringResIDByName(mCtx, "jolopay_gbao_value"), Integer.valueOf(s.toString()));
					rechargeOrder.setAmount(s.toString() + "00");
					mjoloorderString = rechargeOrder.toJsonOrder();
				} catch (NumberFormatException e) {
					mOrder.amount = 0;
				}
			}
		});
	}
	
	/**
	 * The cardamount parameter shadows the field of the same name, so the value passed in at
	 * submit time is what gets sent.
	 */
	private void rechargeByCard(String channel, String cardno, String cardpwd, final int cardamount) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(JoloRechargeActivity.this,
				AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		Recharge.onRecharge listener = new Recharge.onRecharge() {
			
			@Override
			public void onSuccess(String channel, String jolopayorderid,
					String alipayOrder, String tn, String sign) {
				mJolopayorderid = jolopayorderid;
				SLog.i("JoloRechargeActivity", "mJolopayorderid = " + mJolopayorderid);
				SLog.i("JoloRechargeActivity", "channel = " + channel);
				dlg.dismiss();
				// A card order has no external payment step, so success goes straight to
				// checkOrder to confirm the order.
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
			public void onFail(int error) {
				dlg.dismiss();
				showOrderError(error);
			}
		};
		// The order id is cleared before each request, so a failed attempt never leaves an earlier
		// attempt's id behind.
		mJolopayorderid = null;
		Recharge.recharge(mOrder, channel, mjoloorderString, cardno, cardpwd, cardamount, listener, false);
	}
	
	/**
	 * Creates the server order and, on success, passes the returned order string to mAlipay; a
	 * null string skips payment and just closes the progress dialog.
	 */
	private void rechargeByAlipay(String channel, int alipayamout) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(JoloRechargeActivity.this,
				AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		Recharge.onRecharge listener = new Recharge.onRecharge() {
			
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onFail(int error) {
				dlg.dismiss();
				showOrderError(error);
			}
			
			@Override
			public void onSuccess(String channel, String jolopayorderid,
					String alipayOrder, String tn, String sign) {
				mJolopayorderid = jolopayorderid;
				SLog.i("JoloRechargeActivity", "mJolopayorderid = " + mJolopayorderid);
				SLog.i("JoloRechargeActivity", "channel = " + channel);
				SLog.i("JoloRechargeActivity", "alipayOrder = " + alipayOrder);
				// The payment SDK only starts when the server returned an order string.
				if (null != alipayOrder) {
					mAlipay.pay(alipayOrder);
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
		Recharge.recharge(mOrder, channel, mjoloorderString, null, null, alipayamout, listener, false);
	}
	
	/**
	 * Requests a WeChat order; H5 channels open a checked H5 page, and other channels pay through
	 * the IpaynowPlugin using the returned tn.
	 */
	private void rechargeByWeixin(String channel, int weixinamout) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(JoloRechargeActivity.this,
				AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		Recharge.onRecharge listener = new Recharge.onRecharge() {
			
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onFail(int error) {
				dlg.dismiss();
				showOrderError(error);
			}
			
			@Override
			public void onSuccess(String channel, String jolopayorderid,
					String alipayOrder, String tn, String sign) {
				mJolopayorderid = jolopayorderid;
				SLog.i("JoloRechargeActivity", "mJolopayorderid = " + mJolopayorderid);
				SLog.i("JoloRechargeActivity", "channel = " + channel);
				SLog.i("JoloRechargeActivity", "alipayOrder = " + alipayOrder);
				SLog.i("JoloRechargeActivity", "tn = " + tn);
				// For H5 channels the order string travels in alipayOrder and is only opened if
				// RsaCheck accepts its signature; on rejection the failure is only logged and no
				// payment starts.
				if (JoloPayChannel.isWeiXinH5(channel) || JoloPayChannel.isWeiXinH5Second(channel)) {
					// verify the server signature of the H5 order before opening it
					boolean chkRet = RsaCheck.doCheck(alipayOrder, sign, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCh91cVO8kjM8gBjVkQq0lPChn7Pw5wZfF6KWpcjkCUIqLJ7I2rIJg6f46HQcnOn5Luu6Iwjaa+OnKQV18wVNaEz5HgLA8IHuoU1XzCqqHruCIdGz+lb0G/RprREhHydIngeSBIZ4UdWEAE1S6Sg0dFi6DwTHrm2LpUykrHpLEqOwIDAQAB");
					if (chkRet) {
						SLog.i("JoloRechargeActivity", "RSA验证通过");
						WXH5Pay.pay(mCtx, alipayOrder);
						isWeiXinH5Pay = true;

					} else {
						Log.i(TAG, "微信H5合法性校验失败");
					}
				} else {
					if (!TextUtils.isEmpty(tn)) {
						// The plugin is initialised with this activity each time, and its result
						// comes back to onIpaynowTransResult because this activity is the result
						// receiver.
						mIpaynowplugin = IpaynowPlugin.getInstance().init(JoloRechargeActivity.this);
						Log.e("wechat_pay", "order---" + tn);
						mIpaynowplugin.setCallResultReceiver(JoloRechargeActivity.this).pay(tn);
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
		Recharge.recharge(mOrder, channel, mjoloorderString, null, null, weixinamout, listener, false);
	}
	/**
	 * Creates an order and opens JoloQRcodeActivity with the channel and order string to display.
	 */
	private void rechargeByAlipayQRcode(String channel, int alipayamout) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(JoloRechargeActivity.this,
				AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		Recharge.onRecharge listener = new Recharge.onRecharge() {
			
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onFail(int error) {
				dlg.dismiss();
				showOrderError(error);
			}
			
			@Override
			public void onSuccess(String channel, String jolopayorderid,
					String alipayOrder, String tn, String sign) {
				mJolopayorderid = jolopayorderid;
				SLog.i("JoloRechargeActivity", "mJolopayorderid = " + mJolopayorderid);
				SLog.i("JoloRechargeActivity", "channel = " + channel);
				SLog.i("JoloRechargeActivity", "alipayOrder = " + alipayOrder);
				// The channel check and the null check must both pass before the QR screen opens;
				// otherwise the dialog just closes.
				if (JoloPayChannel.isAlipayQRcode(channel) && null != alipayOrder) {
					Intent intent = new Intent(JoloRechargeActivity.this, JoloQRcodeActivity.class);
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
		Recharge.recharge(mOrder, channel, mjoloorderString, null, null, alipayamout, listener, false);
	}
	
	/**
	 * Same flow as rechargeByAlipayQRcode, but only WeChat QR channels open the QR screen.
	 */
	private void rechargeByWeixinQRcode(String channel, int weixinamout) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(JoloRechargeActivity.this,
				AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		Recharge.onRecharge listener = new Recharge.onRecharge() {
			
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onFail(int error) {
				dlg.dismiss();
				showOrderError(error);
			}
			
			@Override
			public void onSuccess(String channel, String jolopayorderid,
					String alipayOrder, String tn, String sign) {
				mJolopayorderid = jolopayorderid;
				SLog.i("JoloRechargeActivity", "mJolopayorderid = " + mJolopayorderid);
				SLog.i("JoloRechargeActivity", "channel = " + channel);
				SLog.i("JoloRechargeActivity", "alipayOrder = " + alipayOrder);
				SLog.i("JoloRechargeActivity", "tn = " + tn);

				if (JoloPayChannel.isWeixinQRcode(channel) && null != alipayOrder) {
					Intent intent = new Intent(JoloRechargeActivity.this, JoloQRcodeActivity.class);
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
		Recharge.recharge(mOrder, channel, mjoloorderString, null, null, weixinamout, listener, false);
	}
	

	/**
	 * Requests an order and starts the UnionPay payment screen with the returned tn; its result
	 * comes back through onActivityResult.
	 */
	private void rechargeByVisa(String channel, int visaamout) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(JoloRechargeActivity.this,
				AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		Recharge.onRecharge listener = new Recharge.onRecharge() {
			
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onFail(int error) {
				dlg.dismiss();
				showOrderError(error);
			}
			
			@Override
			public void onSuccess(String channel, String jolopayorderid,
					String alipayOrder, String tn, String sign) {
				mJolopayorderid = jolopayorderid;
				SLog.i("JoloRechargeActivity", "mJolopayorderid = " + mJolopayorderid);
				SLog.i("JoloRechargeActivity", "channel = " + channel);
				SLog.i("JoloRechargeActivity", "tn = " + tn);
				
				try {
					// If startPayByJAR throws, an error toast is shown and the progress dialog is
					// still dismissed below.
					UPPayAssistEx.startPayByJAR(mCtx, PayActivity.class, null, null, tn, "00");
				} catch (Exception e) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx, "jolopay_toast_error4"));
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
		Recharge.recharge(mOrder, channel, mjoloorderString, null, null, visaamout, listener, false);
	}
	
	/**
	 * Turns the IpaynowPlugin response code into a status message and shows it as a long toast.
	 */
	@Override
	public void onIpaynowTransResult(ResponseParams params) {
		String respCode = params.respCode;
		String errorCode = params.errorCode;
		String errorMsg = params.respMsg;

		StringBuilder temp = new StringBuilder();
		// The known codes mean success, cancel, failure with error code and reason, and unknown
		// status; any other code is shown raw with its message.
		if (respCode.equals("00")){
			temp.append("交易状态:支付成功");
		} else if (respCode.equals("02")){
			temp.append("交易状态:支付取消");
		} else if (respCode.equals("01")){
			temp.append("交易状态:支付失败").append("\n").append("错误码:").append(errorCode).append("原因:").append(errorMsg);
		} else if (respCode.equals("03")){
			temp.append("交易状态:未知").append("\n").append("原因:").append(errorMsg);
		} else {
			temp.append("respCode=").append(respCode).append("\n").append("respMsg=").append(errorMsg);
		}
		
		// Only code "00" leads to checkOrder; cancel, failure and unknown results just show the
		// toast.
		if (!TextUtils.isEmpty(respCode) && respCode.equals("00")) {
			checkOrder();
		}
		
		Toast.makeText(JoloRechargeActivity.this, temp.toString(), Toast.LENGTH_LONG).show();
	}
}
