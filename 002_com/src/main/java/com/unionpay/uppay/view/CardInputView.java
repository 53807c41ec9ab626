/*
 * Builds the bank-card payment page, where the user enters the CVN2 and expiry date and then goes
 * back or confirms. The constructor stacks a title, a page indicator and a scroll view. The scroll
 * view holds a CellTable of four rows above a row of two buttons. The input rows and the hint icon
 * are package-private so the listener classes in this package can read, focus and restyle them.
 * ConfirmClickListener calls back into focusInput and clearInputs. Attaching registers
 * ContentUpdater as the activity's back action and hides the keyboard; detaching drops focus.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.auxutil.CellList;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.model.DimenConfig;
import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.widget.CardDetailView;
import com.unionpay.uppay.widget.CellTable;
import com.unionpay.uppay.widget.InputRowView;
import com.unionpay.uppay.widget.ListItemView;
import com.unionpay.uppay.widget.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment by card.
 */
@SuppressWarnings("deprecation")
public final class CardInputView extends PayBaseView {

	private CardDetailView cardDetail;

	// Input rows
	InputRowView cardNumberInput;

	/**
	 * Holds the expiry entry. Like the CVN2 row above it, it is package-private so
	 * ConfirmClickListener can read its text and move focus to it.
	 */
	InputRowView expiryInput;

	// Control buttons
	private Button cancelButton = null;

	private Button confirmButton = null;

	/**
	 * Opens the CVN hint popup when tapped. It is package-private so PopupDismissListener can
	 * restore its background when that popup closes.
	 */
	ImageView hintIcon = null;

	

	/**
	 * Both listeners are created at field initialization with this view, before the constructor
	 * body runs, so they exist when the buttons are wired.
	 */
	private View.OnClickListener cancelListener = new CardInputBackListener(this);

	private View.OnClickListener confirmListener = new ConfirmClickListener(this);

	@SuppressWarnings("deprecation")
	public CardInputView(Context context) {
		super(context);
		
		// Fills the parent so the page takes the whole content area its activity gives it.
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.setBackgroundColor(UiResources.color_page_background);

		RelativeLayout.LayoutParams layout;
		
		// Title
		ListItemView title = new ListItemView(this.context, UiResources.str_title_fill_bank_card, (byte) 0);
		layout = new LayoutParams(LayoutParams.FILL_PARENT, DimenConfig.titleBarHeight);
		// The id must be set before the indicator's BELOW rule reads it through getId; an unset id
		// would leave the rule anchored to nothing.
		title.setId(10001);
		this.addView(title, layout);

		// Page counter
		PageIndicatorView pageIndicator = new PageIndicatorView(this.context, 20007);
		layout = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layout.addRule(RelativeLayout.BELOW, title.getId());
		layout.topMargin = DimenConfig.marginMedium;
		layout.leftMargin = DimenConfig.marginMedium;
		layout.rightMargin = DimenConfig.marginMedium;
		// Set before the scroll view's BELOW rule reads it, which places the scrolling content
		// under the indicator.
		pageIndicator.setId(10042);
		this.addView(pageIndicator, layout);
		
		// Scrollable view content
		ScrollView scrollView = new ScrollView(this.context);
		layout = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.BELOW, pageIndicator.getId());
		// The scroll view's left and right marginMedium are two of the three gaps counted in the
		// button width below.
		layout.topMargin = DimenConfig.marginMedium;
		layout.leftMargin = DimenConfig.marginMedium;
		layout.rightMargin = DimenConfig.marginMedium;
		layout.bottomMargin = DimenConfig.marginMedium;
		
		this.addView(scrollView, layout);
		scrollView.setHorizontalScrollBarEnabled(false);
		{
			RelativeLayout scrollContent = new RelativeLayout(this.context);
			layout = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layout.bottomMargin = DimenConfig.marginLarge;
			scrollView.addView(scrollContent, layout);
			
			// Reused for each row block below; each CellList added to dataList becomes one table
			// row, in the order added.
			CellList cellList = null;
			Context ctx = this.context;
			List<CellList> dataList = new ArrayList<CellList>();
						
			// Static header information display
			{
				cellList = new CellList();
				cellList.setCellType(CellType.ECellTitle);
				TextView tv = new TextView(this.context);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setText(UiResources.str_bank_card_transaction_title);
				tv.setTextColor(UiResources.color_pure_blue);
				tv.setTextSize(UiResources.font_size_default);
				cellList.addItem(tv);
				dataList.add(cellList);
			}
			
			{	
				cellList = new CellList(LayoutParams.WRAP_CONTENT);
				this.cardDetail = new CardDetailView(this.context);
				cellList.addItem(this.cardDetail);				
				dataList.add(cellList);				
			}
			
			// Card CVN number				
			{
				cellList = new CellList();
				cellList.setCellType(CellType.ECellContainBtn);
				// Holds the CVN2 entry. The three-character filter matches the minimum length
				// ConfirmClickListener checks, so only exactly three digits pass validation.
				this.cardNumberInput = new InputRowView(this.context);
				this.cardNumberInput.getEditText().setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_1));
				this.cardNumberInput.getEditText().setHintTextColor(UiResources.color_gray_light);
				this.cardNumberInput.getEditText().setHint(UiResources.str_prompt_cvn2);
				this.cardNumberInput.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });

				// Control the type of input keyboard				
				this.cardNumberInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
				this.cardNumberInput.getEditText().setSingleLine();
				cellList.addItem(this.cardNumberInput);
				
				// CVN explanation icon
				this.hintIcon = new ImageView(this.context);
				// The normal drawable sits on the icon. The other drawable goes to
				// HintIconClickListener, which shows it in the popup.
				Drawable normalImage = this.model.stateHelper.loadDrawableById(1022);
				Drawable tappedImage = this.model.stateHelper.loadDrawableById(1023);				 
				this.hintIcon.setBackgroundDrawable(normalImage);
				this.hintIcon.setOnClickListener(new HintIconClickListener(this, tappedImage));							
				cellList.addItem(this.hintIcon);
				dataList.add(cellList);
			}

			// Card expiry date
			{
				cellList = new CellList(LayoutParams.WRAP_CONTENT);
				cellList.setCellType(CellType.ECellContainBtn);			
				LinearLayout vl = new LinearLayout(this.context);
				vl.setOrientation(LinearLayout.VERTICAL);

				// The four-character cap matches the length ConfirmClickListener requires before
				// it parses the first two digits as a month.
				this.expiryInput = new InputRowView(this.context);
				this.expiryInput.getEditText().setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_1));
				this.expiryInput.getEditText().setHintTextColor(UiResources.color_gray_light);
				this.expiryInput.getEditText().setHint(UiResources.str_prompt_expiry);
				this.expiryInput.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

				// Control the type of input keyboard
				this.expiryInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
				this.expiryInput.getEditText().setSingleLine();
				vl.addView(expiryInput);
								
				TextView tv = new TextView(this.context);
				tv.setTextColor(UiResources.color_gray_light);
				tv.setText(UiResources.str_hint_expiry_ddmm);
				tv.setTextSize(UiResources.FONT_SIZE_SMALLER);
				vl.addView(tv);
				cellList.addItem(vl);

				// INVISIBLE rather than GONE keeps the button's space, so this row still has a
				// second slot, as the CVN2 row does with its icon.
				Button placeHolde = new Button(this.context);
				placeHolde.setVisibility(View.INVISIBLE);
				cellList.addItem(placeHolde);
				dataList.add(cellList);
			}
			
			// Create list
			CellTable btlList = new CellTable(ctx, dataList);	
			// The id is set before the button row's BELOW rule refers to the table.
			btlList.setId(10005);
			layout = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			scrollContent.addView(btlList, layout);

			{
				RelativeLayout buttons = new RelativeLayout(this.context);
				layout = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				layout.addRule(RelativeLayout.BELOW, btlList.getId());
				layout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				layout.topMargin = DimenConfig.marginLarge;
				buttons.setLayoutParams(layout);
				buttons.setId(10043);
				scrollContent.addView(buttons);

				// Two buttons and three marginMedium gaps (left, between, right) fill the screen
				// width; with a width of 480 and a margin of 10 this gives (480 - 30) / 2 = 225
				// per button.
				int btnWidth = (DimenConfig.screenWidth - DimenConfig.marginMedium * 3) / 2;

				// Cancel button				
				this.cancelButton = new Button(this.context);
				// onAttachedToWindow applies this same style again through setButtonBackgrounds.
				this.cancelButton.setBackgroundDrawable(DrawableUtil.createStateListDrawable(this.context, DrawableUtil.checkableIds));
				this.cancelButton.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_4));
				this.cancelButton.setTextColor(UiResources.color_gray_dark);
				this.cancelButton.setText(UiResources.str_btn_back);
				layout = new LayoutParams(btnWidth, DimenConfig.buttonHeight);
				this.cancelButton.setLayoutParams(layout);
				// Given an id so the confirm button's RIGHT_OF rule can place it beside this
				// button.
				this.cancelButton.setId(10041);
				this.cancelButton.setOnClickListener(this.cancelListener);
				buttons.addView(this.cancelButton);

				// Confirm payment button				
				this.confirmButton = new Button(this.context);
				this.confirmButton.setBackgroundDrawable(DrawableUtil.createStateListDrawable(this.context, DrawableUtil.defaultStateIds));
				this.confirmButton.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_4));
				this.confirmButton.setTextColor(UiResources.color_text_white);
				this.confirmButton.setText(UiResources.str_btn_confirm_payment);
				layout = new LayoutParams(btnWidth, DimenConfig.buttonHeight);
				layout.addRule(RelativeLayout.RIGHT_OF, this.cancelButton.getId());
				// This left margin is the middle gap counted in btnWidth.
				layout.leftMargin = DimenConfig.marginMedium;
				this.confirmButton.setLayoutParams(layout);
				this.confirmButton.setOnClickListener(this.confirmListener);
				buttons.addView(this.confirmButton);
			}
		}
		
	}
	
	// Refresh the card detail text
	public final void updateCardDetail()
	{
		// Delegates to the card detail row created in the constructor; call it after the card data
		// in the model changes.
		this.cardDetail.updateViewText();
	}

	
	public final void clearInputs()
	{
		// Called by ConfirmClickListener right after a purchase task starts, so both fields are
		// empty if this page is shown again.
		this.cardNumberInput.getEditText().setText("");
		this.expiryInput.getEditText().setText("");
	}
	
	
	public final void focusFirstInput()
	{
		this.focusInput(this.cardNumberInput.getEditText());
	}

	/**
	 * Selecting all the text makes the next keystroke replace whatever the field already holds.
	 */
	final void focusInput(EditText inputControl) {
		inputControl.requestFocus();
		inputControl.selectAll();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state instead of forcing it open, so the result
		// depends on whether the keyboard is already up.
		imm.toggleSoftInput(0, 0);
	}

	/**
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected final void onAttachedToWindow() {
		// The hosting context must be a PayActivity, or this cast throws.
		PayActivity ctx = (PayActivity) this.getContext();		
		// Back navigation from this page runs ContentUpdater, which picks the previous screen from
		// the session flags.
		ctx.setBackAction(new ContentUpdater(this, ctx));

		// Button styles
		this.setButtonBackgrounds(this.confirmButton, this.cancelButton);		

		// Force keyboard closed on start
		ctx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The superclass call comes after the window setup, once the back action and styles are in
		// place.
		super.onAttachedToWindow();
	}
	
	@Override
	protected final void onDetachedFromWindow() {
		// Focus is cleared before PayBaseView's detach handling hides the keyboard, so no field
		// keeps focus once the page is gone.
		this.clearFocus();	
		super.onDetachedFromWindow();
	}
	

}
