/*
 * Builds the card selection page: a title bar pinned to the top, a two-button panel pinned to the
 * bottom and a scrolling CardSelectorView of PayData.cardList between them. The confirm button's
 * BankCardClickListener and the back action installed on attach (BankCardAutoSelectTask) both read
 * bankCardList's selected index, store that card in PayData and switch to the password page, with
 * credit mode false and true respectively. updateSelection goes the other way: it checks the radio
 * view whose card matches PayData.selectedCardInfo and moves the list's selected index to it.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.model.DimenConfig;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.widget.BankCardRadioView;
import com.unionpay.uppay.widget.CardSelectorView;
import com.unionpay.uppay.widget.ListItemView;

/**
 * BankCardSelectView.java Lists cards for selection.
 */
public final class BankCardSelectView extends RelativeLayout
{
	/**
	 * Card selection buttons
	 */
	CardSelectorView bankCardList;
	/**
	 * Confirm button event listener
	 */
	private View.OnClickListener confirmListener = new BankCardClickListener(this);
	/**
	 * Cancel button event listener
	 */
	private View.OnClickListener cancelListener = new BankCardCancelClickListener(this);

	/**
	 * Constructor with UI context
	 * 
	 * @param context UI context
	 */
	public BankCardSelectView(Context context)
	{
		super(context);
		PayData model = PaintFactory.getPayData(context);
		LayoutParams layoutParameters = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setBackgroundColor(UiResources.color_page_background);
		// Adds title bar
		LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT, DimenConfig.titleBarHeight);
		// FILL_PARENT is -1, the same value as RelativeLayout.TRUE, so passing it here switches
		// the rule on; the other addRule calls in this constructor work the same way.
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, LayoutParams.FILL_PARENT);
		ListItemView titleBar = new ListItemView(context, UiResources.str_title_account_manage, (byte) 0);
		// Id 10001 is the anchor for the scroll view's BELOW rule further down.
		titleBar.setId(10001);
		this.addView(titleBar, params1);

		// Adds button panel
		// Confirm button
		RelativeLayout buttonPanel = new RelativeLayout(context);
		buttonPanel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		Button queryBalanceButton = new Button(context);
		queryBalanceButton.setBackgroundDrawable(DrawableUtil.createStateListDrawable(context, DrawableUtil.defaultStateIds));
		queryBalanceButton.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_4));
		queryBalanceButton.setText(UiResources.str_btn_check_balance);
		queryBalanceButton.setGravity(Gravity.CENTER);
		queryBalanceButton.setTextColor(UiResources.color_text_white);
		// The check balance button carries the confirm listener, so clicking it opens the password
		// page for the selected card with credit mode off.
		queryBalanceButton.setOnClickListener(this.confirmListener);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, LayoutParams.FILL_PARENT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL, LayoutParams.FILL_PARENT);
		params2.leftMargin = ScreenAdapter.scaleHeight(UiResources.MARGIN_SMALL);
		buttonPanel.addView(queryBalanceButton, params2);

		// Return button
		Button returnButton = new Button(context);
		returnButton.setBackgroundDrawable(DrawableUtil.createStateListDrawable(context, DrawableUtil.checkableIds));
		returnButton.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_4));
		returnButton.setText(UiResources.str_btn_back);
		returnButton.setGravity(Gravity.CENTER);
		returnButton.setTextColor(UiResources.color_gray_dark);
		// The return button goes to BankCardCancelClickListener, not to the back action set in
		// onAttachedToWindow.
		returnButton.setOnClickListener(this.cancelListener);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, LayoutParams.FILL_PARENT);
		params3.addRule(RelativeLayout.CENTER_VERTICAL, LayoutParams.FILL_PARENT);
		params3.rightMargin = ScreenAdapter.scaleWidth(UiResources.MARGIN_MEDIUM);
		buttonPanel.addView(returnButton, params3);

		// Id 10004 is the anchor for the scroll view's ABOVE rule, which keeps the list from
		// running under the buttons.
		buttonPanel.setId(10004);
		params1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL, LayoutParams.FILL_PARENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, LayoutParams.FILL_PARENT);
		params1.bottomMargin = DimenConfig.marginLarge;
		this.addView(buttonPanel, params1);

		// Adds scrollable card list between title bar and button panel
		ScrollView scrollView = new ScrollView(context);
		params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// With ABOVE 10004 and BELOW 10001, the scroll view fills exactly the gap between the
		// button panel and the title bar.
		params2.addRule(RelativeLayout.ABOVE, 10004);
		params2.addRule(RelativeLayout.BELOW, 10001);
		this.addView(scrollView, params2);
		// The selector is built from model.cardList, so its child and selected indexes line up
		// with list indexes; both listeners and updateSelection depend on this.
		this.bankCardList = new CardSelectorView(context, model.cardList);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		scrollView.addView(this.bankCardList, params4);
	}

	/**
	 * Overrides parent implementation
	 */
	@Override
	protected final void onAttachedToWindow()
	{
		((PayActivity) this.getContext()).setBackAction(new BankCardAutoSelectTask(this));
		// The back action is installed again on every attach, so pressing back on this page runs
		// BankCardAutoSelectTask; the context must be a PayActivity or the cast throws.
		super.onAttachedToWindow();
	}

	/**
	 * Updates selection styling
	 */
	public final void updateSelection()
	{
		CardSelectorView bankCardList = this.bankCardList;
		PayData model = PaintFactory.getPayData(bankCardList.getContext());
		// selectedCardInfo must be set before this runs, because its id is read on every pass of
		// the loop.
		int cardCount = model.cardList.size();
		for (int i = 0; i < cardCount; i++)
		{
			BankCardInfo bankCardInfo = (BankCardInfo) model.cardList.get(i);
			// Child i of the selector is taken to be the radio view for card i.
			BankCardRadioView desc = ((BankCardRadioView) bankCardList.getChildAt(i));
			// Cards are matched by id, not by reference. For cards A, B, C with B selected, only
			// index 1 is checked and becomes the selected index; if ids repeat, the last match
			// sets the index.
			if (model.selectedCardInfo.getId().equals(bankCardInfo.getId()))
			{
				desc.setChecked(true);
				bankCardList.setSelectedIndex(i);
			}
			else
			{
				desc.setChecked(false);
			}
		}
	}
}
