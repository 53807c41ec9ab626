/*
 * Runs a checkout screen: it reads an order string and its signature from the launching Intent,
 * asks a server for the allowed payment channels, and lets the user pick one in a grid inside a
 * single ScrollView. Each channel view swaps that ScrollView's content and rebinds the shared
 * submit button. Card and balance payments go straight to DirectPay, while Alipay and UnionPay
 * first hand off to their own SDKs. Every path stores the server order id in mJolopayorderid, then
 * calls checkOrder, which polls every 8 seconds for up to four minutes. A confirmed order ends the
 * activity through onResultBack with RESULT_OK and the signed result.
 */
package com.pelterel.jolopay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelterel.joloalipay.JoloAliPayListener;
import com.pelterel.joloalipay.Jolo_Alipay;
import com.pelterel.jolopay.httpconnect.CheckOrder;
import com.pelterel.jolopay.httpconnect.DirectPay;
import com.pelterel.jolopay.httpconnect.GetChannels;
import com.pelterel.jolopay.httpconnect.GetPayAccount;
import com.pelterel.jolopay.httpconnect.Global;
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
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;

public class JoloPayActivity extends Activity {
	private final static String TAG = "JoloPayActivity";
	private Activity mCtx;
	private LayoutInflater mInflater = null;
	/**
	 * Marks which view is showing: 1 is channel selection, 2 is card entry, 3 is Alipay, 4 is the
	 * UnionPay card view and 5 is the gbao view; onBackPressed uses it to decide between going
	 * back and cancelling.
	 */
	private int viewType = 1;
	private Button mSubmitButton = null;
	private ScrollView mScrollView = null;
	/**
	 * The raw order text and its signature are kept as received and passed unchanged into every
	 * DirectPay call; mOrder holds the parsed form used for display and the other requests.
	 */
	private String mjoloorderString;
	private String mjoloorderSign;
	private OrderBean mOrder;
	/**
	 * Server order id for the current attempt; each payBy method clears it before its request and
	 * sets it on success, and checkOrder does nothing while it is null.
	 */
	private String mJolopayorderid = null;
	private Jolo_Alipay mAlipay = null;
	private JoloPayChannelAdapter mGvAdapter;
	/**
	 * Balance in hundredths, filled by getGBao and updated from a successful order result; it
	 * stays 0 until a fetch succeeds.
	 */
	private int mGBao = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AndroidUtils.getLayoutResIDByName(this, "jolopay_main"));
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		SLog.init(Global.isOpenLog(), false, SLog.LEVEL_DEBUG, false);
		initUserData();
		initTitleBottomView();
		gotoSelectView();
	}

	@Override
	protected void onDestroy() {
		hideCheckOrderDlg();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Any payment view (2 to 5) returns to the channel grid; only the grid itself cancels the
		// payment and closes the activity.
		if(viewType >= 2){
			gotoSelectView();
		}else if(viewType == 1){
			onResultBack(false, null);
		}
	}
	
	private void initUserData(){
		mCtx = this;
		
		Intent intent = getIntent();
		mjoloorderString = intent.getStringExtra("pay_req_order");
		mjoloorderSign = intent.getStringExtra("pay_req_sign");
		SLog.i(TAG, "mjoloorderString = " + mjoloorderString);
		SLog.i(TAG, "mjoloorderSign = " + mjoloorderSign);
		// The order string is parsed once here, so a later change to the Intent extras has no
		// effect on this screen.
		JoloPayJoloOrder joloOrder = new JoloPayJoloOrder(mjoloorderString);
		mOrder = new OrderBean(joloOrder, ClientInfo.getInstance(this));
		
		// Only a successful Alipay result starts polling; a failure is only logged and leaves the
		// user on the Alipay view to retry or go back.
		mAlipay = new Jolo_Alipay(this, new JoloAliPayListener() {
			
			@Override
			public void payNotify(boolean isSuccess) {
				SLog.i(TAG, "alipay result(true: success,false: fail) = "
						+ isSuccess);
				if (isSuccess) {
					checkOrder();
				}
			}
		}, false);
	}
	
	private void initTitleBottomView(){
		mInflater = getLayoutInflater();
		mSubmitButton = (Button) this.findViewById(AndroidUtils
				.getIdResIDByName(mCtx, "jolopay_pay_submit_ok"));

		mScrollView = (ScrollView) this.findViewById(AndroidUtils
				.getIdResIDByName(mCtx, "jolopay_info_area"));
	}
	
	/**
	 * The selection view hides the submit button because a channel is chosen by tapping a grid
	 * item, not by submitting.
	 */
	private void gotoSelectView() {
		setBottomVisible(false, true);
		viewType = 1;
		View selectLayout = mInflater.inflate(
				AndroidUtils.getLayoutResIDByName(mCtx, "jolopay_select"), null);
		// ScrollView accepts only one direct child, so the previous view must be removed before
		// the new layout is added.
		mScrollView.removeAllViews();
		mScrollView.addView(selectLayout);

		// Looking this up on the activity works only because selectLayout is already attached to
		// the ScrollView above.
		TextView productTV = (TextView) this.findViewById(AndroidUtils
				.getIdResIDByName(mCtx, "jolopay_pay_goods_tv"));
		productTV.setText(mOrder.productname);

		TextView priceTV = (TextView) this.findViewById(AndroidUtils
				.getIdResIDByName(mCtx, "jolopay_pay_price_tv"));
		// The amount is divided by 100 for display, so an order amount of 1050 is formatted as
		// 10.5.
		priceTV.setText(getString(AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_price_value"),
				new Object[] { mOrder.amount * 1.0 / 100 }));

		FixGridView mGv = (FixGridView) selectLayout.findViewById(AndroidUtils
				.getIdResIDByName(mCtx, "jolopay_type_gv"));

		// A fresh adapter and a channel request are created on every visit to the grid; the list
		// returned here is only the initial content, and onSuccess may replace it later.
		mGvAdapter = new JoloPayChannelAdapter(this, getChannels());
		mGv.setAdapter(mGvAdapter);
		mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String channel = (String) ((Adapter) parent
						.getAdapter()).getItem(position);
				// The adapter's item id is compared with drawable resource ids, so the grid
				// chooses the payment flow by icon rather than by the channel string; that string
				// is only passed on.
				if (id == AndroidUtils.getDrawableResIDByName(mCtx,
						"jolopay_channel_alipay")) {
					SLog.i(TAG, "goto alipay");
					gotoAlipay(channel);
				} else if (id == AndroidUtils.getDrawableResIDByName(mCtx,
						"jolopay_channel_szx")) {
					SLog.i(TAG, "goto szx");
					gotoCardView(channel);
				} else if (id == AndroidUtils.getDrawableResIDByName(mCtx,
						"jolopay_channel_unicom")) {
					SLog.i(TAG, "goto unicom");
					gotoCardView(channel);
				} else if (id == AndroidUtils.getDrawableResIDByName(mCtx,
						"jolopay_channel_telecom")) {
					SLog.i(TAG, "goto dianxin");
					gotoCardView(channel);
				} else if (id == AndroidUtils.getDrawableResIDByName(mCtx,
						"jolopay_channel_qq")) {
					SLog.i(TAG, "goto QQ pay");
				} else if (id == AndroidUtils.getDrawableResIDByName(mCtx,
						"jolopay_channel_visa")) {
					SLog.i(TAG, "goto visa pay");
					gotoVisa(channel);
				} else if (id == AndroidUtils.getDrawableResIDByName(mCtx,
						 "jolopay_channel_gbao")) {
					SLog.i(TAG, "goto gbao pay");
					gotoGbao(channel);
				}
			}
		});
		mGv.setVisibility(View.VISIBLE);
	}

	/**
	 * Card face value in hundredths, shared between the value picker and the submit check; it must
	 * be at least the order amount before a card payment is sent.
	 */
	int cardamount = 0;

	private void gotoCardView(final String channel) {
		setBottomVisible(true, false);
		viewType = 2;
		// Each time the card view opens, the value falls back to the order amount until the user
		// picks a face value.
		cardamount = mOrder.amount;
		View cardLayout = mInflater.inflate(
				AndroidUtils.getLayoutResIDByName(mCtx, "jolopay_card"), null);
		mScrollView.removeAllViews();
		mScrollView.addView(cardLayout);

		TextView mCardTypeTV = (TextView) cardLayout.findViewById(AndroidUtils
				.getIdResIDByName(mCtx, "jolopay_card_type_tv"));
		TextView mNoteTV = (TextView) cardLayout.findViewById(AndroidUtils
				.getIdResIDByName(mCtx, "jolopay_card_note"));
		// Both the Y_ and S_ variants of a carrier map to the same labels; a channel matching
		// neither keeps the layout's default text.
		if (channel.equalsIgnoreCase(JoloPayChannel.Y_SZX)
				|| channel.equalsIgnoreCase(JoloPayChannel.S_SZX)) {
			mCardTypeTV.setText(AndroidUtils.getStringResIDByName(mCtx,
					"jolopay_card_szx"));
			mNoteTV.setText(AndroidUtils.getStringResIDByName(mCtx,
					"jolopay_note_szx"));
		} else 	if (channel.equalsIgnoreCase(JoloPayChannel.Y_UNICOM)
				|| channel.equalsIgnoreCase(JoloPayChannel.S_UNICOM)) {
			mCardTypeTV.setText(AndroidUtils.getStringResIDByName(mCtx,
					"jolopay_card_unicom"));
			mNoteTV.setText(AndroidUtils.getStringResIDByName(mCtx,
					"jolopay_note_unicom"));
		} else 	if (channel.equalsIgnoreCase(JoloPayChannel.Y_TELECOM)
				|| channel.equalsIgnoreCase(JoloPayChannel.S_TELECOM)) {
			mCardTypeTV.setText(AndroidUtils.getStringResIDByName(mCtx,
					"jolopay_card_telecom"));
			mNoteTV.setText(AndroidUtils.getStringResIDByName(mCtx,
					"jolopay_note_telecom"));
		}
		// Unit suffix appended after the converted value, for both the initial label and every
		// later pick.
		final String yuan = getString(AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_amount_danwei"));
		final TextView mCardValueTV = (TextView) this
				.findViewById(AndroidUtils.getIdResIDByName(mCtx,
						"jolopay_card_price_tv"));
		mCardValueTV.setText(new StringBuilder().append(AndroidUtils
				.convertToYuan(cardamount)).append(yuan).toString());

		Button mSelectBtn = (Button) this.findViewById(AndroidUtils
				.getIdResIDByName(mCtx, "jolopay_card_select"));

		final EditText mCardnoET = (EditText) cardLayout
				.findViewById(AndroidUtils.getIdResIDByName(mCtx,
						"jolopay_edittext_no"));
		ImageView mCardnoClearBtn = (ImageView) cardLayout
				.findViewById(AndroidUtils.getIdResIDByName(mCtx,
						"jolopay_edittext_no_clear"));

		final EditText mCardsnET = (EditText) cardLayout
				.findViewById(AndroidUtils.getIdResIDByName(mCtx,
						"jolopay_edittext_sn"));
		ImageView mCardsnClearBtn = (ImageView) cardLayout
				.findViewById(AndroidUtils.getIdResIDByName(mCtx,
						"jolopay_edittext_sn_clear"));

		mSelectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						SLog.i(TAG, "which = " + which);
						// The dialog's index selects from the value table of the same carrier, so
						// the order of those tables must match the order of the dialog items built
						// by createSelDialog.
						if (channel.equalsIgnoreCase(JoloPayChannel.Y_SZX)
								|| channel.equalsIgnoreCase(JoloPayChannel.S_SZX)) {
							cardamount = AndroidUtils.szxCard[which];
						} else	if (channel.equalsIgnoreCase(JoloPayChannel.Y_UNICOM)
								|| channel.equalsIgnoreCase(JoloPayChannel.S_UNICOM)) {
							cardamount = AndroidUtils.unicom[which];
						} else	if (channel.equalsIgnoreCase(JoloPayChannel.Y_TELECOM)
								|| channel.equalsIgnoreCase(JoloPayChannel.S_TELECOM)) {
							cardamount = AndroidUtils.telecom[which];
						}
						mCardValueTV.setText(new StringBuilder().append(
								AndroidUtils.convertToYuan(cardamount))
								.append(yuan).toString());
						// Entered numbers are cleared after a new face value is picked, so a card
						// entered for another value is not submitted.
						mCardnoET.setText("");
						mCardsnET.setText("");
						dialog.dismiss();
					}

				};
				AlertDialog dialog = DialogHelper.createSelDialog(mCtx,
						listener, channel);
				// createSelDialog can return null, for example for a channel it has no list for,
				// in which case the button does nothing.
				if(dialog != null){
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
				// Returning false leaves the touch unconsumed, so the EditText still handles focus
				// and the cursor normally.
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
				SLog.i(TAG, "SubmitButton 111 click no = " + no);
				SLog.i(TAG, "SubmitButton 111 click sn length = " + pwd.length());
				// Checks run in order: card number empty, then password empty, then face value too
				// low; with cardamount 1000 and an order of 1050, the third check shows the
				// not-enough toast.
				if (AndroidUtils.isEmpty(no)) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx,
							"jolopay_toast_no_empty"));
				} else if (AndroidUtils.isEmpty(pwd)) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx,
							"jolopay_toast_pwd_empty"));
				} else if (cardamount < mOrder.amount) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx,
							"jolopay_toast_pay_notenough"));
				} else {
					// Spaces are stripped only after validation, so the server receives the digits
					// without any spaces shown in the field.
					no = no.replaceAll(" ", "");
					pwd = pwd.replaceAll(" ", "");
					SLog.i(TAG, "SubmitButton 222 click no = " + no);
					SLog.i(TAG, "SubmitButton 222 click sn length = " + pwd.length());
					SLog.i(TAG, "cardamount = " + cardamount);
					payByCard(channel, no, pwd, cardamount);
				}
			}
		});
	}

	private void gotoAlipay(final String channel) {
		setBottomVisible(true, false);
		viewType = 3;
		View cardLayout = mInflater
				.inflate(
						AndroidUtils
								.getLayoutResIDByName(mCtx, "jolopay_alipay"),
						null);
		mScrollView.removeAllViews();
		mScrollView.addView(cardLayout);

		TextView mAlipayTV = (TextView) cardLayout
				.findViewById(AndroidUtils.getIdResIDByName(mCtx,
						"jolopay_alipay_pay_tv"));
		mAlipayTV.setText(getString(AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_price_value"),
				new Object[] { mOrder.amount * 1.0 / 100 }));
		// The submit button is shared by every payment view, so each view replaces its click
		// listener; the last view opened decides what submit does.
		mSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A zero order amount is refused here before any request is made.
				if (mOrder.amount != 0) {
					SLog.i(TAG, "alipayamout = " + mOrder.amount);
					payByAlipay(channel, mOrder.amount);
				} else {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx,
							"jolopay_alipay_input_error"));
				}
			}
		});
	}
	
	private void gotoVisa(final String channel) {
		setBottomVisible(true, false);
		viewType = 4;
		View cardLayout = mInflater
				.inflate(
						AndroidUtils.getLayoutResIDByName(mCtx, "jolopay_visa"),
						null);
		mScrollView.removeAllViews();
		mScrollView.addView(cardLayout);

		TextView mVisaTV = (TextView) cardLayout
				.findViewById(AndroidUtils.getIdResIDByName(mCtx,
						"jolopay_visa_pay_tv"));
		mVisaTV.setText(getString(AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_price_value"), new Object[] { mOrder.amount * 1.0 / 100 }));
		mSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOrder.amount != 0) {
					SLog.i(TAG, "visaamout = " + mOrder.amount);
					payByVisa(channel, mOrder.amount);
				} else {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx,
							"jolopay_visa_input_error"));
				}
			}
		});
	}
	
	private void gotoGbao(final String channel) {
		setBottomVisible(true, false);
		viewType = 5;
		View gbaoLayout = mInflater
				.inflate(
						AndroidUtils.getLayoutResIDByName(mCtx, "jolopay_gbao"),
						null);
		mScrollView.removeAllViews();
		mScrollView.addView(gbaoLayout);

		// Found through the activity, which works only because gbaoLayout was just added to the
		// ScrollView.
		final TextView gbaotv = (TextView) this
				.findViewById(AndroidUtils.getIdResIDByName(mCtx,
						"jolopay_gbao_price_tv"));
		// Shows the last known balance first, which is 0 before any fetch; getGBao overwrites the
		// text when the server answers.
		gbaotv.setText(getString(AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_gbao_value"),
				new Object[] { mGBao / 100 }));
		getGBao(gbaotv);
		TextView gbaoPayTV = (TextView) gbaoLayout
				.findViewById(AndroidUtils.getIdResIDByName(mCtx,
						"jolopay_gbao_pay_tv"));
		gbaoPayTV.setText(getString(AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_price_value"), new Object[] { mOrder.amount * 1.0 / 100 }));
		mSubmitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs a nonzero balance at least equal to the order amount; with mGBao 500 and
				// an order of 600, the error toast appears and nothing is sent.
				if (mGBao != 0 && mGBao >= mOrder.amount) {
					payByGbao(channel, mOrder.amount);
				} else {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx,
							"jolopay_toast_gbao_error"));
				}
			}
		});
	}
	
	/**
	 * The progress dialog is driven by the request's callbacks: shown in onStart and dismissed on
	 * either success or failure.
	 */
	private ArrayList<String> getChannels(){
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this, AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting1"));
		return GetChannels.getPayChannels(mOrder, mCtx, new GetChannels.OnGetChannels() {
			
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onSuccess(ArrayList<String> channels) {
				// mGvAdapter is assigned only after getPayChannels returns, so the null check
				// covers a callback that arrives before that assignment.
				if(channels != null && mGvAdapter != null){
					mGvAdapter.updateChannels(channels);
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
	
	/**
	 * Card payment is settled by the server, so success goes straight to order polling without any
	 * third-party screen.
	 */
	private void payByCard(String channel, String cardno, String cardpwd, int cardamount){
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this, AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		DirectPay.onDirectPay listener = new DirectPay.onDirectPay() {

			@Override
			public void onSuccess(String channel, String jolopayorderid,
					String str, String tn) {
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
			public void onFail(int error) {
				dlg.dismiss();
				showOrderError(error);
			}
		};
		// Cleared first so that a failed request cannot leave checkOrder polling an earlier order
		// id.
		mJolopayorderid = null;
		DirectPay.directPay(mOrder, channel, mjoloorderString, mjoloorderSign, cardno, cardpwd, cardamount, listener);
	}
	
	private void payByAlipay(String channel, int alipayamout){
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this, AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		DirectPay.onDirectPay listener = new DirectPay.onDirectPay() {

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
					String alipayOrder, String tn) {
				mJolopayorderid = jolopayorderid;
				SLog.i(TAG, "mJolopayorderid = " + mJolopayorderid);
				SLog.i(TAG, "channel = " + channel);
				SLog.i(TAG, "alipayOrder = " + alipayOrder);
				// Without an Alipay order string nothing is started, and no polling begins, since
				// polling here comes only from the Alipay listener.
				if(alipayOrder != null){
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
		DirectPay.directPay(mOrder, channel, mjoloorderString, mjoloorderSign, null, null, alipayamout, listener);
	}
	
	private void payByVisa(String channel, int visaamout){
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this, AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting2"));
		DirectPay.onDirectPay listener = new DirectPay.onDirectPay() {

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
					String str, String tn) {
				mJolopayorderid = jolopayorderid;
				SLog.i(TAG, "mJolopayorderid = " + mJolopayorderid);
				SLog.i(TAG, "channel = " + channel);
				SLog.i(TAG, "tn = " + tn);
				try {
					// Launches the UnionPay screen with the transaction number from the server;
					// its outcome comes back through onActivityResult, not through this callback.
					UPPayAssistEx.startPayByJAR(mCtx, PayActivity.class, null,
							null, tn, "00");
				} catch (Exception e) {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx,
							"jolopay_toast_error4"));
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
		DirectPay.directPay(mOrder, channel, mjoloorderString, mjoloorderSign, null, null, visaamout, listener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an explicit "pay_result" of "success" starts polling; any other value, or no
		// extras, leaves the user on the current view.
		if (data != null && data.getExtras() != null){
			String str = data.getExtras().getString("pay_result");
			SLog.i(TAG, "str = " + str);
			if(str.equalsIgnoreCase("success")){
				checkOrder();
			}
		}
	}
	
	private void showOrderError(int error) {
		SLog.i(TAG, "error = " + error);
		DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_toast_error0"));
	}

	private void showNetError() {
		DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx,
				"jolopay_toast_net_error"));
	}
	
	private void payByGbao(String channel, int gbao) {
		final ProgressDialog dlg = DialogHelper.createProgressDialog(this,
				AndroidUtils.getStringResIDByName(mCtx,
						"jolopay_dialog_waiting2"));
		DirectPay.onDirectPay listener = new DirectPay.onDirectPay() {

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
					String str, String tn) {
				mJolopayorderid = jolopayorderid;
				SLog.i(TAG, "mJolopayorderid = " + mJolopayorderid);
				SLog.i(TAG, "channel = " + channel);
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
		DirectPay.directPay(mOrder, channel, mjoloorderString, mjoloorderSign,
				null, null, gbao, listener);
	}

	private ProgressDialog checkOrderDlg = null;
	private long lastchecktime = 0;
	// four minutes
	private final static long CHECKORDER_TIMEOUT = 4 * 60 * 60
			* 1000 / 60;
	/**
	 * Created on the main thread, so delayed re-checks run on the UI thread where dialogs and
	 * toasts can be touched.
	 */
	private Handler checkOrderHandler = new Handler();
	
	/**
	 * Each call sends one status request; while the server reports the order as still paying,
	 * onPaying posts another call, which forms the polling loop.
	 */
	private void checkOrder() {
		CheckOrder.onCheckOrder listener = new CheckOrder.onCheckOrder() {

			@Override
			public void onSuccess(JoloOrderResult result) {
				hideCheckOrderDlg();
				DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx,
						"jolopay_toast_paysuccess"));
				onResultBack(true, result);
			}

			@Override
			public void onStart() {
				SLog.i(TAG, "lastchecktime = " + lastchecktime);
				showCheckOrderDlg();
			}

			@Override
			public void onPaying() {
				// lastchecktime is set only on the first onStart of a run, so dtime measures the
				// whole run; at one check every 8 seconds, about 30 checks fit before 240000 ms is
				// passed.
				long dtime = System.currentTimeMillis() - lastchecktime;
				SLog.i(TAG, "dtime = " + dtime);
				if (dtime < CHECKORDER_TIMEOUT) {
					Runnable r = new Runnable() {
						public void run() {
							checkOrder();
						}
					};
					long DELAY = 8 * 1000;
					checkOrderHandler.postDelayed(r, DELAY);
				} else {
					hideCheckOrderDlg();
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx,
							"jolopay_toast_paytimeout"));
				}
			}

			@Override
			public void onOrderNotExits() {
				hideCheckOrderDlg();
				DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx,
						"jolopay_toast_error1"));
			}

			// Only shows the toast; the dialog, lastchecktime and any polling are left as they
			// are.
			@Override
			public void onNetError() {
				showNetError();
			}

			@Override
			public void onFail(String error) {
				hideCheckOrderDlg();
				if (!TextUtils.isEmpty(error)) {
					DialogHelper.showToast(mCtx, error);
				} else {
					DialogHelper.showToast(mCtx, AndroidUtils.getStringResIDByName(mCtx,
							"jolopay_toast_payfail"));
				}
			}
		};
		// Without an order id from a successful DirectPay call, no request is made and no dialog
		// appears.
		if (mJolopayorderid != null) {
			CheckOrder.checkOrder(mOrder, mJolopayorderid, listener);
		}
	}
	
	/**
	 * Success returns the signed order result and the balance; cancel returns an empty Intent.
	 * Either way the static listener hears first, then setResult runs and the activity finishes.
	 */
	private void onResultBack(boolean isSuccess, JoloOrderResult result){
		if(isSuccess){
			Intent intent = new Intent();
    		intent.putExtra("pay_resp_order", result.getOrderResult());
			intent.putExtra("pay_resp_sign", result.getOrderRusultSign());
			intent.putExtra("pay_resp_gbao", result.getGBao());
			mGBao = result.getGBao();
    		// The static listener is optional; setResult is called regardless, so a caller that
    		// used startActivityForResult still gets the outcome.
    		if(JoloPay.payListener != null){
    			JoloPay.payListener.onPay(Activity.RESULT_OK, intent);
    		}
    		setResult(Activity.RESULT_OK, intent);
		}else{
			Intent intent = new Intent();
			if(JoloPay.payListener != null){
				JoloPay.payListener.onPay(Activity.RESULT_CANCELED, intent);
    		}
			setResult(Activity.RESULT_CANCELED, intent);
		}
		finish();
	}
	
	private void showCheckOrderDlg() {
		// The timestamp is kept across repeated polls and reset only by hideCheckOrderDlg, which
		// defines the start of the timeout window.
		if (lastchecktime == 0) {
			lastchecktime = System.currentTimeMillis();
		}
		if (checkOrderDlg == null) {
			checkOrderDlg = DialogHelper.createProgressDialog(this, AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting3"));
		}
		checkOrderDlg.show();
	}

	private void hideCheckOrderDlg() {
		// Resetting the timestamp even when no dialog is showing makes the next checkOrder run
		// start a fresh four-minute window.
		lastchecktime = 0;
		if (checkOrderDlg != null && checkOrderDlg.isShowing()) {
			checkOrderDlg.dismiss();
			checkOrderDlg = null;
		}
	}
	
	/**
	 * Only the submit button is toggled; it is hidden on the grid and shown on every payment view.
	 */
	private void setBottomVisible(boolean isSubmitVisible, boolean isTipVisible){
		mSubmitButton.setVisibility(isSubmitVisible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * The balance arrives asynchronously, so mGBao and the label update only in onSuccess; a
	 * failure keeps the earlier value and shows the network error.
	 */
	private void getGBao(final TextView gbaotv){
		final ProgressDialog dlg = DialogHelper.createProgressDialog(mCtx, AndroidUtils.getStringResIDByName(mCtx, "jolopay_dialog_waiting0"));
		GetPayAccount.getPayAccount(mOrder, new GetPayAccount.onGetPayAccount() {
			
			@Override
			public void onSuccess(int gbao) {
				dlg.dismiss();
				mGBao = gbao;
				gbaotv.setText(getString(AndroidUtils.getStringResIDByName(mCtx,
						"jolopay_gbao_value"), new Object[] { mGBao / 100 }));
			}
			
			@Override
			public void onStart() {
				dlg.show();
			}
			
			@Override
			public void onFail() {
				dlg.dismiss();
				showNetError();
			}
		});
	}
}
