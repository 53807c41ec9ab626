/*
 * Builds the order confirmation page on top of PayBaseView, whose context and model fields it
 * reads. From the top down it stacks a title bar, a page indicator and a scroll view. The scroll
 * view holds a CellTable of order rows, a panel with pay and cancel buttons side by side, and a
 * tip box, each placed with a BELOW rule on the previous view's id. The rows show the amount,
 * order id and time from model.paaInfo; deviceSession.transType 2 switches the labels and the
 * account row to the credit repayment form. Attaching installs RefreshRunnable as the back action;
 * access$000 builds the confirmation dialog and its two listeners.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.auxutil.CellList;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.model.DimenConfig;
import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.widget.CardSelectView;
import com.unionpay.uppay.widget.CellTable;
import com.unionpay.uppay.widget.LabelView;
import com.unionpay.uppay.widget.ListItemView;
import com.unionpay.uppay.widget.ConfirmDialog;
import com.unionpay.uppay.widget.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * OrderDetailView.java Displays order details
 */
public final class OrderDetailView extends PayBaseView
{
	/**
	 * Pay option button
	 */
	private Button leftButton = null;
	/**
	 * Cancel button
	 */
	private Button rightButton = null;
	/**
	 * Header view
	 */
	private PageIndicatorView headerView = null;
	/**
	 * Pay button click listener
	 */
	private View.OnClickListener leftClickListener = new StartTaskClickListener(this);
	/**
	 * Cancel button click listener
	 */
	private View.OnClickListener rightClickListener = new RefreshClickListener(this);

	/**
	 * Constructor
	 * 
	 * @param context UI context
	 */
	public OrderDetailView(Context context)
	{
		super(context);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.setBackgroundColor(UiResources.color_page_background);

		// Adds titlebar
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, DimenConfig.titleBarHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, LayoutParams.FILL_PARENT);
		ListItemView titleBar = new ListItemView(context, UiResources.str_title_order_confirm, (byte) 0);
		// Id 10001 is the anchor for the page indicator's BELOW rule.
		titleBar.setId(10001);
		this.addView(titleBar, params);

		// Adds page indicator
		headerView = new PageIndicatorView(context, 20004);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params2.addRule(RelativeLayout.BELOW, 10001);
		params2.topMargin = DimenConfig.marginMedium;
		params2.leftMargin = DimenConfig.marginMedium;
		params2.rightMargin = DimenConfig.marginMedium;
		// Id 10042 is the anchor for the details scroll view's BELOW rule.
		headerView.setId(10042);
		this.addView(headerView, params2);

		// Adds order details
		ScrollView detailsPanel = new ScrollView(context);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.BELOW, 10042);
		params3.topMargin = DimenConfig.marginMedium;
		params3.leftMargin = DimenConfig.marginMedium;
		params3.rightMargin = DimenConfig.marginMedium;
		params3.bottomMargin = DimenConfig.marginMedium;
		this.addView(detailsPanel, params3);
		detailsPanel.setHorizontalScrollBarEnabled(false);
		// The scroll view holds a single RelativeLayout, so the table, buttons and tip all go
		// inside it and scroll together.
		RelativeLayout detailsContent = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams detailsContentParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		detailsContentParams.bottomMargin = DimenConfig.marginLarge;
		detailsPanel.addView(detailsContent, detailsContentParams);

		// Prepares table row list
		CellTable orderList = new CellTable(this.context, new ArrayList<CellList>()
		{
			{
				// Title row
				CellList friendlyTip = new CellList();
				// The row list is an anonymous ArrayList filled in its instance initializer, so
				// every row exists before CellTable receives the list and rows appear in the order
				// added. Inside it, this refers to the list, which is why the view's fields are
				// reached through OrderDetailView.this.
				friendlyTip.setCellType(CellType.ECellTitle);
				TextView tip = new TextView(OrderDetailView.this.context);
				tip.setGravity(Gravity.CENTER_VERTICAL);
				tip.setText(UiResources.str_order_detail_title);
				tip.setTextColor(UiResources.color_pure_blue);
				tip.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_default));
				friendlyTip.addItem(tip);

				// Only transType 2 adds a second item that appends the credit repayment label to
				// the title; any other value leaves the title as is.
				if (OrderDetailView.this.model.deviceSession.transType == 2)
				{
					TextView splitter = new TextView(OrderDetailView.this.context);
					splitter.setText(UiResources.str_label_colon + UiResources.str_label_credit_repay);
					splitter.setTextColor(Color.BLACK);
					splitter.setGravity(Gravity.CENTER_VERTICAL);
					splitter.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_default));
					friendlyTip.addItem(splitter);
				}
				this.add(friendlyTip);

				// Rows of order information
				CellList row = new CellList();
				// Type 2 shows the card number from getAccountNumber2 in this row; other types
				// show the merchant name.
				if (OrderDetailView.this.model.deviceSession.transType == 2)
				{
					LabelView accountHint = new LabelView(OrderDetailView.this.context,
							UiResources.font_size_2, UiResources.color_black, UiResources.str_label_credit_number
									+ UiResources.str_title_colon);
					accountHint.setGravity(Gravity.CENTER);
					row.addItem(accountHint);
					LabelView payerAccount = new LabelView(OrderDetailView.this.context,
							UiResources.font_size_2, UiResources.color_black,
							OrderDetailView.this.model.paaInfo.getAccountNumber2());
					payerAccount.setGravity(Gravity.CENTER);
					row.addItem(payerAccount);
				}
				else
				{
					LabelView merchantHint = new LabelView(OrderDetailView.this.context,
							UiResources.font_size_2, UiResources.color_black, UiResources.str_label_order_merchand_name
									+ UiResources.str_title_colon);
					merchantHint.setGravity(Gravity.CENTER);
					row.addItem(merchantHint);
					LabelView merchantNameTip = new LabelView(OrderDetailView.this.context,
							UiResources.font_size_2, UiResources.color_black,
							OrderDetailView.this.model.paaInfo.getMerchantName());
					merchantNameTip.setGravity(Gravity.CENTER);
					row.addItem(merchantNameTip);
				}
				this.add(row);

				// Each new CellList becomes a separate table row, so the variable is reused only
				// after the previous row has been added.
				row = new CellList();
				if (OrderDetailView.this.model.deviceSession.transType == 2)
				{
					LabelView payAmountHint = new LabelView(OrderDetailView.this.context, UiResources.font_size_2,
							UiResources.color_black, UiResources.str_label_repay_amount + UiResources.str_title_colon);
					payAmountHint.setGravity(Gravity.CENTER);
					row.addItem(payAmountHint);
				}
				else
				{
					LabelView payHint = new LabelView(OrderDetailView.this.context, UiResources.font_size_2,
							UiResources.color_black, UiResources.str_label_order_amount
									+ UiResources.str_title_colon);
					payHint.setGravity(Gravity.CENTER);
					row.addItem(payHint);
				}
				// In both modes the amount is shown in red, formatted by PaintFactory.formatAmount
				// and followed by the RMB suffix.
				LabelView amountLabel = new LabelView(OrderDetailView.this.context, UiResources.font_size_2,
						Color.RED, PaintFactory.formatAmount(OrderDetailView.this.model.paaInfo.getTransAmount())
								+ UiResources.str_suffix_rmb);
				amountLabel.setGravity(Gravity.CENTER);
				row.addItem(amountLabel);
				this.add(row);

				row = new CellList();
				// The order id row is the same in both modes.
				LabelView idHint = new LabelView(OrderDetailView.this.context, UiResources.font_size_2,
						UiResources.color_black, UiResources.str_label_order_number + UiResources.str_title_colon);
				idHint.setGravity(Gravity.CENTER);
				row.addItem(idHint);
				LabelView orderIdLabel = new LabelView(OrderDetailView.this.context, UiResources.font_size_2,
						UiResources.color_black, OrderDetailView.this.model.paaInfo.getOrderId());
				orderIdLabel.setGravity(Gravity.CENTER);
				row.addItem(orderIdLabel);
				this.add(row);

				row = new CellList();
				// The last row is marked ECellTail, matching the ECellTitle type on the first row.
				row.setCellType(CellType.ECellTail);
				if (OrderDetailView.this.model.deviceSession.transType == 2)
				{
					LabelView submitHint = new LabelView(OrderDetailView.this.context, UiResources.font_size_2,
							UiResources.color_black, UiResources.str_label_submit_time + UiResources.str_title_colon);
					submitHint.setGravity(Gravity.CENTER);
					row.addItem(submitHint);
				}
				else
				{
					LabelView purchaseHint = new LabelView(OrderDetailView.this.context, UiResources.font_size_2,
							UiResources.color_black, UiResources.str_label_order_time + UiResources.str_title_colon);
					purchaseHint.setGravity(Gravity.CENTER);
					row.addItem(purchaseHint);
				}
				LabelView timeLabel = new LabelView(OrderDetailView.this.context, UiResources.font_size_2,
						UiResources.color_black,
						PaintFactory.formatTime(OrderDetailView.this.model.paaInfo.getSubmitTime()));
				timeLabel.setGravity(Gravity.CENTER);
				row.addItem(timeLabel);
				this.add(row);
			}
		});
		// Id 10005 is the anchor for the button panel's BELOW rule.
		orderList.setId(10005);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		detailsContent.addView(orderList, params4);
		RelativeLayout buttonPanel = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams buttonPanelParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		buttonPanelParams.addRule(RelativeLayout.BELOW, 10005);
		buttonPanelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		buttonPanelParams.topMargin = DimenConfig.marginLarge;
		buttonPanel.setLayoutParams(buttonPanelParams);
		// Id 10043 is the anchor for the tip box's BELOW rule.
		buttonPanel.setId(10043);
		detailsContent.addView(buttonPanel);

		// Adds Pay button
		int buttonWidth = (DimenConfig.screenWidth - 3 * DimenConfig.marginMedium) / 2;
		this.leftButton = new Button(this.context);
		this.leftButton.setBackgroundDrawable(DrawableUtil.createStateListDrawable(this.context, DrawableUtil.defaultStateIds));
		this.leftButton.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_4));
		this.leftButton.setText(UiResources.str_btn_pay_immediately);
		this.leftButton.setTextColor(UiResources.color_text_white);
		this.leftButton.setGravity(Gravity.CENTER);
		// The pay button uses StartTaskClickListener.
		this.leftButton.setOnClickListener(this.leftClickListener);
		// Id 10041 is the anchor for the cancel button's RIGHT_OF rule.
		this.leftButton.setId(10041);
		RelativeLayout.LayoutParams leftButtonLayoutParams = new RelativeLayout.LayoutParams(buttonWidth,
				DimenConfig.buttonHeight);
		this.leftButton.setLayoutParams(leftButtonLayoutParams);
		buttonPanel.addView(this.leftButton);

		// Adds Cancel button
		this.rightButton = new Button(this.context);
		this.rightButton.setBackgroundDrawable(DrawableUtil.createStateListDrawable(this.context, DrawableUtil.checkableIds));
		this.rightButton.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_4));
		this.rightButton.setText(UiResources.str_btn_pay_not_now);
		this.rightButton.setGravity(Gravity.CENTER);
		this.rightButton.setTextColor(UiResources.color_gray_dark);
		this.rightButton.setGravity(Gravity.CENTER);
		// The cancel button uses RefreshClickListener.
		this.rightButton.setOnClickListener(this.rightClickListener);
		RelativeLayout.LayoutParams rightButtonParams = new RelativeLayout.LayoutParams(buttonWidth,
				DimenConfig.buttonHeight);
		rightButtonParams.addRule(RelativeLayout.RIGHT_OF, 10041);
		// This margin is the gap between the two buttons, one of the three margins taken out of
		// buttonWidth.
		rightButtonParams.leftMargin = DimenConfig.marginMedium;
		this.rightButton.setLayoutParams(rightButtonParams);
		buttonPanel.addView(this.rightButton);

		// Adds warning text
		List<String> cardInfoList = new ArrayList<String>();
		cardInfoList.add(UiResources.str_bank_card_transaction_tip);
		// The tip box is given a single text, the bank card transaction tip, under the friendly
		// tip heading.
		CardSelectView cardInfoView = new CardSelectView(this.context, UiResources.str_friendly_tip, cardInfoList);
		RelativeLayout.LayoutParams selectListLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		selectListLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		selectListLayoutParams.addRule(RelativeLayout.BELOW, 10043);
		selectListLayoutParams.topMargin = DimenConfig.marginLarge;
		detailsContent.addView(cardInfoView, selectListLayoutParams);
	}

	/**
	 * Reset header indicator
	 */
	public final void resetHeader()
	{
		// The null check lets this run even if the header was never assigned.
		if (this.headerView != null)
		{
			this.headerView.refresh(20004);
		}
	}

	/**
	 * Overrides parent implementation
	 */
	@Override
	protected final void onAttachedToWindow()
	{
		((PayActivity) this.getContext()).setBackAction(new RefreshRunnable(this));
		// The button backgrounds are applied on every attach, before the superclass runs its own
		// attach handling.
		this.setButtonBackgrounds(this.leftButton, this.rightButton);
		super.onAttachedToWindow();
	}

	/**
	 * Sets up the confirmation dialog with its confirm and cancel listeners
	 * 
	 * @param view The order detail view
	 */
	static void access$000(OrderDetailView view)
	{
		// The view's context must be a PayActivity, because the dialog is built on it.
		PayActivity activity = (PayActivity) view.getContext();
		ConfirmDialog dialog = new ConfirmDialog(activity);
		// The dialog shows the order info warning; the false argument is passed unchanged to
		// showConfirm.
		dialog.showConfirm(UiResources.str_warning_order_info, false);
		// The positive button goes to CancelClickListener, which receives the view, the dialog and
		// the activity.
		dialog.setPositiveListener(new CancelClickListener(view, dialog, activity));
		// The negative button goes to DismissClickListener2, which receives only the view and the
		// dialog.
		dialog.setNegativeListener(new DismissClickListener2(view, dialog));
	}
}
