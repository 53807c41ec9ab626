/*
 * Collects a real name, a certificate type and a card number, sends them through VerifiedDataMgr
 * for identity verification, and reports the outcome to the host activity through
 * Verified_Listener. onAttach captures the activity as both context and listener, and onCreateView
 * wires the form: submit starts disabled, a TextWatcher on the card field enables it, and a
 * dropdown PopupWindow changes certificateType. submitVerified validates the input, shows a
 * waiting dialog and calls the data manager. The manager's callback updates the current UserBean,
 * shows a toast and dismisses. Back presses and outside touches are ignored, so the code closes
 * the dialog only from the skip link, from a reply whose response code is 200, or on destruction.
 */
package com.pelterel.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.datasource.verified.UserAuthenData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.VerifiedDataMgr;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.tordarex.home.utils.CommonUtils;
import com.pelterel.account.net.NetSourceListener;

public class VerifiedDialogFragment extends DialogFragment implements
		OnClickListener {

	private static final String TAG = "VerifiedDialogFragment";

	/**
	 * Set in onAttach from the host activity; both the skip link and a successful verification
	 * report through it.
	 */
	private Verified_Listener verified_Listener;

	/**
	 * The host activity, stored before super.onAttach so that resource lookups in onCreateView and
	 * in the callback have a context.
	 */
	private Context mContext;
	/**
	 * Created on the first tap on the type row; later taps toggle it between shown and dismissed.
	 */
	private PopupWindow popupWindow;

	private TextView chooseVerifiedTv;
	private EditText realNameET;
	private EditText cardNumberET;
	private Button submitVerifiedBtn;

	private ImageView chooseVerifiedBtn;
	private LinearLayout chooseVerifiedTypeLl;

	private TextView jumpBindPhone;

	/**
	 * Read at the end of onCreateView; submitVerified dereferences user.userName, so a current
	 * user must exist when the form is submitted.
	 */
	private UserBean user;

	/**
	 * Resource ids looked up by name in onCreateView, then compared against v.getId() in the
	 * shared click listener.
	 */
	private int submitVerifiedBtnId;
	private int chooseVerifiedTypeId;
	private int jumpVerifiedId;

	private String realName;
	private String cardNumber;
	/**
	 * Holds one of the four VERIFIED_ constants below and is passed unchanged to
	 * VerifiedDataMgr.verified. Only the popup items change it after onCreateView.
	 */
	private int certificateType;

	/**
	 * Codes for certificateType. VERIFIED_OVER_SEA is the only type whose card number may be
	 * empty, and it is always sent as "".
	 */
	private static int VERIFIED_ID_DARD = 1;
	private static int VERIFIED_HK_AND_MACAU_PASS = 2;
	private static int VERIFIED_MTPS = 3;
	private static int VERIFIED_OVER_SEA = 4;

	@Override
	public void onAttach(Activity activity) {
		mContext = activity;
		super.onAttach(activity);
		try {
			this.verified_Listener = (Verified_Listener) activity;
		} catch (ClassCastException e) {
			// The cast fails when the host does not implement Verified_Listener; the exception is
			// rethrown with the activity named, so the problem shows up at attach time.
			throw new ClassCastException(activity.toString()
					+ " must implementon MyDialogFragment_Listener");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate: ");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// getDialog is null when the fragment is embedded rather than shown as a dialog, so the
		// window setup is skipped in that case. requestWindowFeature must run before content is
		// set, which is why it is done here.
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			// 不响应返回键
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Consuming KEYCODE_BACK by returning true keeps the dialog open. Every other
					// key returns false, so normal key handling goes on.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
		}

		View view = inflater.inflate(ResourceUtil.getLayoutResIDByName(
				mContext, "dialog_fragment_verified"), container, false);

		// Reset each time the view is built, so a new view always starts on the ID card type,
		// which is also the type the popup first highlights.
		certificateType = VERIFIED_ID_DARD;

		chooseVerifiedTv = (TextView) view
				.findViewById(ResourceUtil.getIdResIDByName(mContext,
						"jolo_verified_card_type_tv"));
		realNameET = (EditText) view.findViewById(ResourceUtil.getIdResIDByName(
				mContext, "jolo_verified_name_tv"));
		cardNumberET = (EditText) view
				.findViewById(ResourceUtil.getIdResIDByName(mContext,
						"jolo_verified_card_number_tv"));

		submitVerifiedBtnId = ResourceUtil.getIdResIDByName(mContext,
				"jolo_verified_btn");
		chooseVerifiedTypeId = ResourceUtil.getIdResIDByName(mContext,
				"jolo_verified_card_type_ll");

		jumpVerifiedId = ResourceUtil.getIdResIDByName(mContext,
				"jolo_jump_verified_tv");

		submitVerifiedBtn = (Button) view.findViewById(submitVerifiedBtnId);
		chooseVerifiedTypeLl = (LinearLayout) view
				.findViewById(chooseVerifiedTypeId);
		jumpBindPhone = (TextView) view.findViewById(jumpVerifiedId);

		// A single listener serves three views and dispatches by id. Submit validates and sends
		// the form. The type row builds the popup on its first tap. The skip link reports to the
		// host and closes the dialog.
		OnClickListener onViewClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == submitVerifiedBtnId) {
					submitVerified();
				} else if (v.getId() == chooseVerifiedTypeId) {
					// 选择实名认证类型PopupWindow
					if (popupWindow != null) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						} else {
							popupWindow.showAsDropDown(chooseVerifiedTypeLl);
						}
					} else {
						initPopupWindow();
					}
				} else if (v.getId() == jumpVerifiedId) {
					// Uses the same host callback as a successful result, but with the fixed
					// values 0, "" and 2 in place of server data.
					verified_Listener.getVerrifiedData(0, "", 2);
					dismiss();
				}
			}
		};
		submitVerifiedBtn.setOnClickListener(onViewClickListener);
        // Starts disabled. Only the watcher below and the over-sea popup item enable it.
        submitVerifiedBtn.setEnabled(false);
        submitVerifiedBtn.setClickable(false);
		chooseVerifiedTypeLl.setOnClickListener(onViewClickListener);
		jumpBindPhone.setOnClickListener(onViewClickListener);

		// Only edits to the card field re-evaluate the button. For example, name "A" with card "1"
		// gives an enabled orange button, and clearing the card gives a disabled gray one. Lengths
		// here are untrimmed, while submitVerified trims, so a name made only of spaces enables
		// the button but is then rejected with a toast.
		cardNumberET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (realNameET.getText().toString().length() > 0) {
					// 姓名输入框有输入内容
					if (s.length() > 0) {
						// 按钮可点击
                        submitVerifiedBtn.setEnabled(true);
                        submitVerifiedBtn.setClickable(true);
						submitVerifiedBtn.setBackgroundResource(ResourceUtil
								.getDrawableResIDByName(mContext, "btn_orange_shape_rect5"));
					} else {
						// 按钮不可点击
                        submitVerifiedBtn.setEnabled(false);
                        submitVerifiedBtn.setClickable(false);
						submitVerifiedBtn.setBackgroundResource(ResourceUtil
								.getDrawableResIDByName(mContext, "btn_gray_shape_rect5"));
					}
				} else {
					// 按钮不可点击
                    submitVerifiedBtn.setEnabled(false);
                    submitVerifiedBtn.setClickable(false);
					submitVerifiedBtn
							.setBackgroundResource(ResourceUtil
									.getDrawableResIDByName(mContext, "btn_gray_shape_rect5"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Captured here for submitVerified; the callback fetches it again before writing the
		// verification result.
		user = JoloAccoutUtil.getCurUser();

		return view;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs once the dialog exists. A transparent background, zero decor padding and
		// MATCH_PARENT width let the layout span the screen width, centred vertically.
		Window dialogWindow = getDialog().getWindow();
		if (dialogWindow != null) {
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;
			lp.windowAnimations = 16973910;
			dialogWindow.setAttributes(lp);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The name is checked first, then the card number. Each failure shows a toast and returns
	 * before any request is made, and only VERIFIED_OVER_SEA may have an empty card number.
	 */
	private void submitVerified() {
		realName = realNameET.getText().toString().trim();
		if (TextUtils.isEmpty(realName)) {
			ToastUtils.showToast(
					mContext,
					ResourceUtil.getStringResIDByName(mContext,
							"jolo_verified_real_name"));
			return;
		}

		cardNumber = cardNumberET.getText().toString().trim();
		if (TextUtils.isEmpty(cardNumber)
				&& certificateType != VERIFIED_OVER_SEA) {
			ToastUtils.showToast(
					mContext,
					ResourceUtil.getStringResIDByName(mContext,
							"jolo_verified_card_number"));
			return;
		}

		// The manager is built once and reused. It is bound to verifiedCallBack, so every result
		// arrives in onBack.
		if (verifiedDataMgr == null) {
			verifiedDataMgr = new VerifiedDataMgr(verifiedCallBack);
		}
		// The card field is only hidden for over-sea, so text typed earlier is discarded here. For
		// example, "123" typed under ID card, followed by a switch to over-sea, sends "".
		if(certificateType == VERIFIED_OVER_SEA) {
			cardNumber = "";
		}
		verifiedDataMgr.verified(mContext, user.userName, realName, cardNumber,
				certificateType);
		// Shown after the request starts; onBack or onDestroy dismisses it.
		CustomWaitingDialog.showWaitDlg(mContext);
	}

	private VerifiedDataMgr verifiedDataMgr;

	/**
	 * Handles the verification result. The waiting dialog is dismissed on every path, including
	 * the ones that only show a toast (once the fragment is gone, its onDestroy has done so).
	 */
	private DataManagerCallBack verifiedCallBack = new DataManagerCallBack() {
		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			Log.e("verified", "回调了");
			// A reply that comes after the fragment has left its activity is dropped.
			if (!isAdded()) {
				return;
			}
			// Branches on what. A 100 with a UserAuthenData payload is parsed; a 100 with a null
			// or other payload shows nothing. 403 and WHAT_NOT_LOGIN show fixed messages, and any
			// other value shows the generic failure string.
			if (what == 100) {
				if (obj != null && obj instanceof UserAuthenData) {
					UserAuthenData verifiedData = (UserAuthenData) obj;
					// Only reponseCode 200 writes to the user and closes the dialog. Any other
					// code shows responseMsg and leaves the form open for another attempt.
					if (verifiedData.reponseCode == 200) {
						String verifiedBirthday = verifiedData.userAuthen
								.getBirthday();
						int verifiedOVersea = verifiedData.userAuthen
								.getOversea().shortValue();
						int verifiedRealNameType = verifiedData.authenStatus
								.shortValue();
						// 修改当前用户对象的实名认证信息
						user = JoloAccoutUtil.getCurUser();
						user.setRealnameType(verifiedRealNameType);
						user.setBirthday(verifiedBirthday);
						user.setOversea(verifiedOVersea);

						// 1：认证成功
						if (verifiedData.authenStatus.shortValue() == 1) {
							CommonUtils
									.showSingleToast(
											mContext,
											getString(ResourceUtil
													.getStringResIDByName(
															mContext,
															"jolo_verified_success")));

							// 通知监听者认证结果
							verified_Listener.getVerrifiedData(
									verifiedRealNameType, verifiedBirthday,
									verifiedOVersea);
						} else { // 认证未成功，提示服务器返回信息
							CommonUtils.showSingleToast(mContext,
									verifiedData.responseMsg);
						}
						// Runs for both statuses once the response code is 200.
						dismiss();
					} else {
						ToastUtils.showToast(mContext,
								verifiedData.responseMsg);

					}
				}
			} else if (what == 403) {
				CommonUtils
						.showSingleToast(
								mContext,
								getString(ResourceUtil.getStringResIDByName(
										mContext, "net_error_connect")));
			} else if (what == NetSourceListener.WHAT_NOT_LOGIN) {
				CommonUtils.showSingleToast(mContext, "实名认证前请先登录");
			}

			else {
				CommonUtils
						.showSingleToast(
								mContext,
								getString(ResourceUtil.getStringResIDByName(
										mContext, "jolo_verified_failed")));
			}
			CustomWaitingDialog.dismissWaitDlg();
		}
	};

	/**
	 * Inflates the type list and sizes it to the type row, then shows it below the row and
	 * highlights the current certificateType. Each of the four items recolours all four texts,
	 * updates the label, sets certificateType, shows or hides the card field and dismisses the
	 * popup.
	 */
	private void initPopupWindow() {
		// 获取自定义布局文件的视图
		View contentView = LayoutInflater.from(mContext).inflate(
				ResourceUtil.getLayoutResIDByName(mContext,
						"jolo_verified_popup_window"), null);
		// 身份证
		int idCardId = ResourceUtil.getIdResIDByName(mContext,
				"jolo_verified_id_card");
		// 港澳通行证
		int hkAndMacauPassId = ResourceUtil.getIdResIDByName(mContext,
				"jolo_verified_hk_and_macau_pass");
		// 台湾通行证
		int MTPsId = ResourceUtil.getIdResIDByName(mContext,
				"jolo_verified_mtps");
		// 其他国家和地区
		int overSeaId = ResourceUtil.getIdResIDByName(mContext,
				"jolo_verified_over_sea");

		final TextView idCardTV = (TextView) contentView
				.findViewById(idCardId);
		final TextView hkAndMacauPassTV = (TextView) contentView
				.findViewById(hkAndMacauPassId);
		final TextView MTPsTV = (TextView) contentView.findViewById(MTPsId);
		final TextView overSeaTV = (TextView) contentView
				.findViewById(overSeaId);

		// Read at tap time, after the row has been laid out, so the popup is exactly as wide as
		// the row.
		int popupWindowWidth = chooseVerifiedTypeLl.getWidth();
		popupWindow = new PopupWindow(contentView, popupWindowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(contentView);
		// 设置点击外部取消
		popupWindow.setOutsideTouchable(true);

		// The background drawable, together with setOutsideTouchable, lets a tap outside dismiss
		// the popup.
		popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(ResourceUtil
				.getDrawableResIDByName(mContext, "jolo_white")));
		popupWindow.setFocusable(true);// 设置允许获取焦点
		popupWindow.update();

		popupWindow.showAsDropDown(chooseVerifiedTypeLl);

		// ARGB colours for the chosen item and the unchosen items.
		int selectColor = 0xffff6602;
		int unselectColor = 0xff999999;

		// Only the current type is coloured here, and the other items keep their layout colour.
		// Because the popup is built once and reused, later highlighting comes from the item
		// clicks below.
		if (certificateType == VERIFIED_ID_DARD) {
			idCardTV.setTextColor(selectColor);
		} else if (certificateType == VERIFIED_HK_AND_MACAU_PASS) {
			hkAndMacauPassTV.setTextColor(selectColor);
		} else if (certificateType == VERIFIED_MTPS) {
			MTPsTV.setTextColor(selectColor);
		} else if (certificateType == VERIFIED_OVER_SEA) {
			overSeaTV.setTextColor(selectColor);
		}

		// 身份证
		idCardTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				idCardTV.setTextColor(selectColor);
				hkAndMacauPassTV.setTextColor(unselectColor);
				MTPsTV.setTextColor(unselectColor);
				overSeaTV.setTextColor(unselectColor);

				chooseVerifiedTv.setText(ResourceUtil.getStringResIDByName(
						mContext, "jolo_verified_id_card"));

				certificateType = VERIFIED_ID_DARD;
				// Brings back the card field in case over-sea had hidden it. This item leaves the
				// submit button as it was, and submitVerified still rejects an empty card number
				// for this type.
				cardNumberET.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
			}
		});
		// 港澳通行证
		hkAndMacauPassTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				idCardTV.setTextColor(unselectColor);
				hkAndMacauPassTV.setTextColor(selectColor);
				MTPsTV.setTextColor(unselectColor);
				overSeaTV.setTextColor(unselectColor);

				chooseVerifiedTv.setText(ResourceUtil.getStringResIDByName(
						mContext, "jolo_verified_hk_and_macau_pass"));

				certificateType = VERIFIED_HK_AND_MACAU_PASS;
				cardNumberET.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
			}
		});
		// 台湾通行证
		MTPsTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				idCardTV.setTextColor(unselectColor);
				hkAndMacauPassTV.setTextColor(unselectColor);
				MTPsTV.setTextColor(selectColor);
				overSeaTV.setTextColor(unselectColor);

				chooseVerifiedTv.setText(ResourceUtil.getStringResIDByName(
						mContext, "jolo_verified_mtps"));

				certificateType = VERIFIED_MTPS;
				cardNumberET.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
			}
		});
		// 其他国家和地区
		overSeaTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				idCardTV.setTextColor(unselectColor);
				hkAndMacauPassTV.setTextColor(unselectColor);
				MTPsTV.setTextColor(unselectColor);
				overSeaTV.setTextColor(selectColor);

				chooseVerifiedTv.setText(ResourceUtil.getStringResIDByName(
						mContext, "jolo_verified_over_sea"));

				// Over-sea hides the card field and enables submit whatever that field contains,
				// because only the name is checked for this type.
				certificateType = VERIFIED_OVER_SEA;
				cardNumberET.setVisibility(View.GONE);
				submitVerifiedBtn.setBackgroundResource(ResourceUtil
						.getDrawableResIDByName(mContext, "btn_orange_shape_rect5"));
                submitVerifiedBtn.setEnabled(true);
                submitVerifiedBtn.setClickable(true);
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i(TAG, "onDetach: ");
	}

	/**
	 * The host activity must implement this interface, as onAttach checks. It is called with
	 * server values on success, or with 0, "" and 2 from the skip link.
	 */
	public interface Verified_Listener {
		void getVerrifiedData(int realNameType, String birthday, int oversea);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing both windows here keeps them from outliving the fragment. This also covers
		// replies that onBack drops after detach.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		CustomWaitingDialog.dismissWaitDlg();
		Log.i(TAG, "onDestroy: ");
	}
}
