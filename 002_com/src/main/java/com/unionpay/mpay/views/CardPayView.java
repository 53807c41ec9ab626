/*
 * Card-payment screen that shows the user's bound cards, or a read-only placeholder pan entry when
 * there are none, plus an optional agreement checkbox, an optional auth link and one submit
 * button. Controller requests are tracked through the shared step field: 1 after picking a card, 2
 * after pan-view verification, 3 after submitting payment and 4 while polling payment status.
 * onResponse and handleError branch on step, so each request must set step before its reply
 * arrives. With bound cards the button runs PayClickListener; without them it runs
 * QueryClickListener. A poll that reports success stores the result fields in config and navigates
 * on.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.languages.LanguageBundle;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.widgets.FormField;
import com.unionpay.mpay.widgets.ItemRowLayout;
import com.unionpay.mpay_2.upview.PanView;
import com.unionpay.mpay_2.upview.ResultListener;
import com.unionpay.mpay_2.upview.StatusMessage;
import com.unionpay.mpay_2.upview.listview.CollapsibleItemPanel;
import com.unionpay.mpay_2.upview.listview.ItemRowView;
import com.unionpay.mpay_2.upview.listview.PanelListener;
import com.unionpay.mpay_2.upwidget.CheckBoxRow;
import com.unionpay.mpay_2.upwidget.LinkItem;
import com.unionpay.mpay_2.uputils.RulesParser;
import com.unionpay.uppay.model.DimenConfig;
import com.unionpay.uppay.util.UpLog;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CardPayView extends BaseLayoutView implements
		ResultListener, PanelListener {

	/**
	 * Holds which reply is awaited: 0 at start or after success, 1 card selection, 2 verification,
	 * 3 payment submission, 4 status query.
	 */
	int step = 0;

	PanView panView = null;
	private View.OnClickListener nextClickListener = null, queryClickListener = null;
	private TextView submitButton = null;
	private ItemRowView listAdapter = null;
	CollapsibleItemPanel listView = null;
	LinearLayout listContainer = null;

	/**
	 * previousIndex keeps the selection from before the latest onItemSelected, so a rejected or
	 * failed selection can be rolled back.
	 */
	private int selectedIndex = 0, previousIndex = 0;
	/**
	 * Query number from the payment reply; every status poll reuses it.
	 */
	private String queryNumber = "";
	/**
	 * Number of status polls still allowed. It is reset to 5 for each payment and drops by one
	 * after each poll is sent.
	 */
	private int retryCount = 5;

	/**
	 * Stays null unless buildLayout adds the agreement row, and PayClickListener then skips the
	 * acceptance check.
	 */
	CheckBoxRow agreementView = null;

	public CardPayView(final Context context) {
		super(context);

		this.rowStyle = 13;

		nextClickListener = new PayClickListener(this);

		queryClickListener = new QueryClickListener(this);
		setBackgroundColor(0xFFFEFBFA);
		setupView(1);

	}

	@Override
	protected final void addEmptyHint() {
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		String tip = LanguageBundle.current.supportTip;
		ItemRowLayout tipView = new ItemRowLayout(context, tip);
		layout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		headerLayout.addView(tipView, layout);
	}

	@Override
	protected final void buildLayout() {


		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setId(layout.hashCode());
		final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param.topMargin = GlobalConfig.sectionSpacing;
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mainLayout.addView(layout, param);
		addFields(layout, config.menuItems);

		final LinearLayout listLayout = new LinearLayout(context);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setId(listLayout.hashCode());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, layout.getId());
		mainLayout.addView(listLayout, lp);

		// Without bound cards, one read-only pan entry is parsed from a fixed JSON array and shown
		// instead of the list. panView stays null here, and a parse failure leaves this block
		// empty.
		if (!hasBoundCards()) {
			String panJSON = "[{\"placeholder\" : \"\u94f6\u884c\u5361\u5361\u53f7\",\"name\" : \"pan\",\"value\" : \"\u60a8\u5c1a\u672a\u7ed1\u5b9a\u94f6\u884c\u5361\",\"label\" : \"\",\"type\" : \"pan\",\"readonly\" : \"true\",\"tip\" : \"\"}]";
			JSONArray panArray;
			try {
				panArray = new JSONArray(panJSON);
				listLayout.addView(new PanView(context,panArray,controller.getSession(),this));
			} catch (Exception e) {

			}

		} else {

			// With bound cards, the collapsible card list goes first and the pan view for
			// config.orderDetails sits below it. panView is kept for later validation and field
			// updates.
			listContainer = new LinearLayout(context);
			listContainer.setOrientation(LinearLayout.VERTICAL);
			listContainer.setId(listContainer.hashCode());
			lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, layout.getId());
			listLayout.addView(listContainer, lp);
			listView = new CollapsibleItemPanel(context, config, this);
			listContainer.addView(listView);

			panView = new PanView(context,config.orderDetails,controller.getSession(),this);
			panView.setId(panView.hashCode());
			lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, listContainer.getId());
			listLayout.addView(panView, lp);
		}



		final LinearLayout agreementLayout = new LinearLayout(context);
		agreementLayout.setOrientation(LinearLayout.VERTICAL);
		agreementLayout.setId(agreementLayout.hashCode());
		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, listLayout.getId());
		lp.topMargin = GlobalConfig.edgeMargin;
		lp.bottomMargin = lp.leftMargin = GlobalConfig.edgeMargin;
		mainLayout.addView(agreementLayout, lp);

		// add agreement checkbox.
		if (!(config.userInfo == null || !hasBoundCards())) {

			agreementView = CheckBoxRow.create(context,
					LanguageBundle.current.agreementRead);

			LinkItem item = LinkItem.create(context, config.userInfo, null);
			item.bindClick(new CardNumberClickListener(this, item.getHref()));

			agreementView.addLink(item);
			agreementLayout.addView(agreementView);
		}

		LinkItem cardLink = null;
		// The auth-info link is added only when LinkItem.create returns a view for
		// config.authInfo.
		if (!((cardLink = LinkItem.create(context, config.authInfo,
				resources.getDrawable(1017))) == null)) {
			cardLink.bindClick(new CardInfoClickListener(this, cardLink
					.getHref()));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = GlobalConfig.sectionSpacing;
			agreementLayout.addView(cardLink, params);
		}

		submitButton = new TextView(context);

		// With cards, the Next button starts disabled until onStatus(false) enables it. Without
		// cards, the status-query button can be used at once.
		if (hasBoundCards()) {
			submitButton.setText(LanguageBundle.current.nextStep);
			submitButton.setOnClickListener(nextClickListener);
			submitButton.setEnabled(false);
		} else {
			submitButton.setText(LanguageBundle.current.queryStatus);
			submitButton.setOnClickListener(queryClickListener);
			submitButton.setEnabled(true);
		}

		submitButton.setTextSize(22f);
		submitButton.setTextColor(0xFFFFFFFF);
		submitButton.setGravity(Gravity.CENTER);
		submitButton.setShadowLayer(1f, 0f, -2f, 0x66000000);

		final int height = DimenConfig.buttonHeight;

		Drawable btnImg = resources.getDrawable(2009);
		submitButton.setBackgroundDrawable(btnImg);
		
		final RelativeLayout.LayoutParams btnLayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, height);
		btnLayout.addRule(RelativeLayout.BELOW, agreementLayout.getId());
		btnLayout.topMargin = GlobalConfig.sectionSpacing;
		mainLayout.addView(submitButton, btnLayout);
	}

	/**
	 * True when config.bankIcons holds at least one entry; a null or empty list both count as no
	 * bound cards.
	 */
	private final boolean hasBoundCards() {
		if (config.bankIcons == null || config.bankIcons.size() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Adds one widget per field object and skips any field for which createWidget returns null; a
	 * null array adds nothing.
	 */
	private void addFields(LinearLayout layout, JSONArray fields) {
		if (fields == null)
			return;

		FormField item = null;
		for (int i = 0; i < fields.length(); i++) {
			JSONObject field = (JSONObject) JsonUtils.getItem(fields, i);
			item = createWidget(field);

			if (item != null) {
				layout.addView(item);
			}
		}
	}

	@Override
	public void onListShown(View view) {
		if (view != null && view.getVisibility() == View.GONE) {
			setSelectedIndex(selectedIndex);
		}
	}

	@Override
	public void onItemSelected(final int index) {
		previousIndex = selectedIndex;
		selectedIndex = index;
		String cardKey = CardLayoutUtils.getCardNumber(config.bankIcons, index);
		busy = false;
		step = 1;
		callback.showProgress(LanguageBundle.current.submittingData);
		controller.selectCard(CardLayoutUtils.formatCardParams("1", cardKey, "1", "2"));
	}

	/**
	 * Also refreshes the list header; listView exists only when cards are bound.
	 */
	private void setSelectedIndex(int index) {
		selectedIndex = index;
		listView.updateHeader(selectedIndex);
	}

	@Override
	public void onResult(final StatusMessage result) {
		panView.hideKeyboard();
		if (!result.isSuccess()) {
			showError(result.message);
		} else {
			busy = false;
			callback.showProgress(LanguageBundle.current.submittingData);
			controller.verify(config.verifyAction, result.message);
			step = 2;
		}
	}

	@Override
	public void onStatus(final boolean status) {
		submitButton.setEnabled(!status);
	}

	@Override
	public void onResponse(final JSONObject jsonObj) {
		switch (step) {
		case 1:
			hideProgress();
			// A nonzero code from applying the reply's rules means the selection failed, so the
			// earlier index is restored.
			int error = RulesParser.parseRules(config, jsonObj);

			if (error != 0) {
				showError(error);

				// set to previous index
				setSelectedIndex(previousIndex);
				return;
			}

			// On success the new card becomes the list header and the list is toggled.
			setSelectedIndex(selectedIndex);
			listView.toggleList();

			// The selection reply may have changed config.orderDetails, so the pan view is rebuilt
			// from them.
			panView.setFields(config.orderDetails);

			return;

		case 2:
			hideProgress();

			panView.goNext();
			return;
		case 3:
			// Payment was accepted. A missing qn ends the flow with an error; otherwise polling
			// starts with a fresh budget of 5.
			queryNumber = JsonUtils.getString(jsonObj, "qn");

			if (queryNumber == null) {
				showError(2);
				return;
			}

			retryCount = 5;
			queryStatus(queryNumber, "02");

			return;

		case 4:
			// Example: after case 3 the first poll leaves retryCount at 4. Each "01" reply polls
			// again while retryCount is above 0, so at most 5 polls are sent, and the reply to the
			// fifth poll falls through to the checks below.
			String status = JsonUtils.getString(jsonObj, "status");
			// query again while retries remain and the status is "01"
			if (retryCount > 0 && "01".equalsIgnoreCase(status)) {
				queryStatus(queryNumber, "02");
				return;
			}

			hideProgress();
			// Status "00" means success: step returns to 0, the result fields are copied into
			// config and the view navigates on.
			if ("00".equalsIgnoreCase(status)) {
				step = 0;
				config.payResult = JsonUtils.getObject(jsonObj, "result");
				config.openUpgradeFlag = JsonUtils.getString(jsonObj, "openupgrade_flag");
				config.temporaryPayFlag = JsonUtils.getString(jsonObj, "temporary_pay_flag");
				config.temporaryPayInfo = JsonUtils.getString(jsonObj, "temporary_pay_info");
				config.frontUrl = JsonUtils.getString(jsonObj, "front_url");
				config.frontRequest = JsonUtils.getString(jsonObj, "front_request");

				navigate(8);
			} else if ("03".equalsIgnoreCase(status)) {
				String failMsg = JsonUtils.getString(jsonObj, "fail_msg");
				showError((new StringBuilder()).append(failMsg).toString());
			} else {
				// no retries left
				if (retryCount <= 0) {
					showError(19);
				}
			}

		default:
			return;
		}
	}

	@Override
	protected boolean handleError(final String errorCode) {

		if (step == 1) {
			// set to previous index
			setSelectedIndex(previousIndex);
			listView.toggleList();
			hideProgress();
			showError(errorCode);
			return true;
		}

		return false;
	}

	private void queryStatus(String number, String oldState) {
		// Sets step 4 before sending so the reply reaches the polling branch, then uses up one
		// retry.
		step = 4;
		int waitTime = retryCount;

		UpLog.logInfo("uppay", "wait time=3");
		controller.queryStatus(number, oldState);
		retryCount--;
	}

	/**
	 * Called by PayClickListener after validation; step 3 sends the payment reply to the
	 * query-number branch.
	 */
	void startPay(String message) {
		busy = false;
		step = 3;
		callback.showProgress(LanguageBundle.current.submittingData);
		controller.submit(config.payAction, "2", "yes", message);
	}

	@Override
	public void onConfirm() {

		if( panView!=null && panView.hideKeyboard() ) return;
		
		if( config.cardInfos!=null && config.cardInfos.length()>0 ){
			submitCard();
		}else{
			submitPayment();
		}	
	}

	private void submitCard() {
		submitPayment();
	}

	/**
	 * Confirming presses the screen's button (Next, or the status query), when it is enabled.
	 */
	private void submitPayment() {
		if (submitButton.isEnabled()) submitButton.performClick();
	}
}
