/*
 * Builds the phone-and-SMS-code page: a title bar, a page indicator, and a scrolling table with a
 * caption, the card details, a phone row and a code row with a send-code countdown button,
 * followed by previous and next buttons side by side. The send button runs PhoneClickListener and
 * the next button runs VerifyClickListener. Both read phoneInput and pinInput directly and call
 * back into showKeyboardFor to refocus a field. The phone field gets its text from the shared
 * purchase info through updateViewText2. On attach the page installs its own back action and asks
 * for the soft keyboard to start hidden.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.unionpay.uppay.util.UpLog;
import com.unionpay.uppay.widget.CardDetailView;
import com.unionpay.uppay.widget.CellTable;
import com.unionpay.uppay.widget.CountdownButton;
import com.unionpay.uppay.widget.InputRowView;
import com.unionpay.uppay.widget.ListItemView;
import com.unionpay.uppay.widget.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号码与短信验证码输入页面
 */
public final class PhoneVerifyView extends PayBaseView {

	/** 已绑定银行卡信息视图 */
    private CardDetailView cardInfoView;
    
    // 输入手机号码
    InputRowView phoneInput;
    
    // 输入短信验证码
    InputRowView pinInput = null;
    
    // 获取验证码按钮
    CountdownButton sendCodeButton;
    
    // 上一步按钮
    private Button prevButton = null;
    
    // 下一步按钮
    private Button nextButton = null;
    
    /**
     * 构造函数
     * @param context JAVA环境
     */
    public PhoneVerifyView(final Context context) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(
            LayoutParams.FILL_PARENT,
            LayoutParams.FILL_PARENT));
        setBackgroundColor(UiResources.color_page_background);
        //顶部标题
        RelativeLayout.LayoutParams pL = new RelativeLayout.LayoutParams(
        		LayoutParams.FILL_PARENT, DimenConfig.titleBarHeight);
        final ListItemView titleItem = new ListItemView(this.context,
        		UiResources.str_title_choose_bank_card,
        		(byte) 0);
        titleItem.setId(10001);
        this.addView(titleItem, pL);
        //页面指示
		final PageIndicatorView headerIcon = new PageIndicatorView(this.context, 
				20010);
        // Unlike the password page, the indicator wraps its content and is centred horizontally
        // under the title bar (id 10001).
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT,
        		LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.BELOW, 10001);
        rlp.topMargin = DimenConfig.marginMedium;
        rlp.leftMargin = DimenConfig.marginMedium;
        rlp.rightMargin = DimenConfig.marginMedium;
        headerIcon.setId(10042);
        this.addView(headerIcon, rlp);
        //中间内容
        ScrollView svc = new ScrollView(this.context);
        RelativeLayout.LayoutParams psv = new RelativeLayout.LayoutParams(
        		LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        
        psv.addRule(RelativeLayout.BELOW, 10042);
        psv.topMargin = DimenConfig.marginMedium;
        psv.leftMargin = DimenConfig.marginMedium;
        psv.rightMargin = DimenConfig.marginMedium;
        psv.bottomMargin = DimenConfig.marginMedium;
        
        this.addView(svc, psv);
        
        svc.setVerticalScrollBarEnabled(false);
        svc.setHorizontalScrollBarEnabled(false);
        
        // This is the single direct child of the ScrollView, and it holds both the table and the
        // button row.
        RelativeLayout pParent = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
            LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT);
        p.bottomMargin = DimenConfig.marginLarge;
        svc.addView(pParent, p);
        
        List cells = new ArrayList();
        
        //标题
        CellList titleCell = new CellList();
        titleCell.setCellType(CellType.ECellTitle);
        TextView title = new TextView(this.context);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setText(UiResources.str_bank_card_phone_number_tip);
        title.setTextColor(UiResources.color_pure_blue);
        title.setTextSize(UiResources.font_size_default);
        titleCell.addItem(title);
    	cells.add(titleCell);
        
        //已添加的银行卡信息
        CellList bankCardCell = new CellList(LayoutParams.WRAP_CONTENT);
        cardInfoView = new CardDetailView(this.context);
        // The card's delete control is always visible on this page.
        cardInfoView.setDeleteVisible(true);
        bankCardCell.addItem(cardInfoView);
    	cells.add(bankCardCell);
        
        //输入手机号码和发送验证码的按钮
        CellList phoneCell = new CellList();
        phoneCell.setCellType(CellType.ECellContainBtn);
    	phoneInput = new InputRowView(this.context);
		phoneInput.getEditText().setTextSize(
			ScreenAdapter.adjustForDensity(UiResources.font_size_2));
		// At most 11 characters, which is the length both click listeners require.
		phoneInput.getEditText().setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(11) });
		phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		// The phone field cannot be edited here; its text comes from updateViewText2.
		phoneInput.getEditText().setEnabled(false);
        phoneCell.addItem(phoneInput);
        
        //增加一个不可见的按钮来撑满2/3列		
        StateListDrawable stateDrawable = DrawableUtil.createStateListDrawable(
        	this.context,
        	DrawableUtil.windowFocusStateIds);
        // An invisible copy of the send button, so the phone row has the same two items as the
        // code row below it.
        CountdownButton btn = new CountdownButton(this.context, "", stateDrawable);
        btn.setVisibility(View.INVISIBLE);
        phoneCell.addItem(btn);
        
    	cells.add(phoneCell);
    	
    	//输入验证码并发送验证码
        CellList validCell = new CellList();
        validCell.setCellType(CellType.ECellContainBtn);
    	pinInput = new InputRowView(this.context);
		pinInput.getEditText().setTextSize(
			ScreenAdapter.adjustForDensity(UiResources.font_size_2));
		pinInput.getEditText().setHintTextColor(UiResources.color_gray_light);
		pinInput.getEditText().setHint(UiResources.str_prompt_sms_code_input);
		// At most 6 characters; VerifyClickListener treats any shorter code as incomplete.
		pinInput.getEditText().setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(6) });
		pinInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		
        validCell.addItem(pinInput);
        
        //获取验证码按钮
        StateListDrawable btnDrawable = DrawableUtil.createStateListDrawable(
        	this.context,
        	DrawableUtil.windowFocusStateIds);
        // sendCodeListener, assigned by a field initializer before this body runs, is attached
        // below, and PhoneClickListener also passes this button to the send task.
        sendCodeButton = new CountdownButton(
        	this.context,
        	UiResources.str_btn_sms_code_sent,
        	btnDrawable,
        	DimenConfig.inputHeight,
        	DimenConfig.itemHeightD);
        sendCodeButton.setLabelColor(Color.WHITE);
        sendCodeButton.setOnClickListener(sendCodeListener);
        validCell.addItem(sendCodeButton);
    	cells.add(validCell);
        
        CellTable cellTable = new CellTable(this.context, cells);
        cellTable.setId(10005);
        pParent.addView(cellTable, new RelativeLayout.LayoutParams(
        		LayoutParams.FILL_PARENT,
        		LayoutParams.WRAP_CONTENT));
		
		//底部按钮
		RelativeLayout btnLayout = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams pbl = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT);
		pbl.addRule(RelativeLayout.BELOW, 10005);
		pbl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		pbl.topMargin = DimenConfig.marginLarge;
		btnLayout.setLayoutParams(pbl);
		btnLayout.setId(10043);
		pParent.addView(btnLayout);
		
		//两个按钮，并排着
		int buttonWidth = (DimenConfig.screenWidth - DimenConfig.marginMedium * 3) / 2;
		//返回上一步
		prevButton = new Button(this.context);
		prevButton.setBackgroundDrawable(
			DrawableUtil.createStateListDrawable(this.context, DrawableUtil.checkableIds));
		prevButton.setTextSize(
			ScreenAdapter.adjustForDensity(UiResources.font_size_4));
		prevButton.setTextColor(UiResources.color_gray_dark);
		prevButton.setText(UiResources.str_btn_order_info_return);
		// Same split as the password page, (screenWidth - 3 * marginMedium) / 2 per button; for
		// example, a 720-pixel screen with a 15-pixel margin gives (720 - 45) / 2 = 337 under
		// integer division.
		p = new RelativeLayout.LayoutParams(buttonWidth, DimenConfig.buttonHeight);
		prevButton.setLayoutParams(p);
		prevButton.setId(10041);
		prevButton.setOnClickListener(new PrevButtonClickListener(this));
		btnLayout.addView(prevButton);
		//下一步
		nextButton = new Button(this.context);
		nextButton.setBackgroundDrawable(
			DrawableUtil.createStateListDrawable(this.context, DrawableUtil.defaultStateIds));
		nextButton.setTextSize(
			ScreenAdapter.adjustForDensity(UiResources.font_size_4));
		nextButton.setTextColor(UiResources.color_text_white);
		nextButton.setText(UiResources.str_btn_next_step);
		p = new RelativeLayout.LayoutParams(buttonWidth, DimenConfig.buttonHeight);
		// Next sits to the right of previous (id 10041), with a marginMedium gap between them.
		p.addRule(RelativeLayout.RIGHT_OF, 10041);
		p.leftMargin = DimenConfig.marginMedium;
		nextButton.setLayoutParams(p);
		nextButton.setOnClickListener(nextListener);
		btnLayout.addView(nextButton);        
        
        
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    /**
     * 输入框中的验证码清空
     */
    public final void clearPin() {
    	// Empties the code field so a new code can be typed; the phone number is left as it is.
    	pinInput.getEditText().setText("");
    }
    
    /**
     * 聚焦到验证码输入
     */
    public final void focusPinInput() {
    	showKeyboardFor(pinInput.getEditText());
    }

	final void showKeyboardFor(EditText editText) {
        // Focus comes first so the keyboard targets this field, and selectAll then lets new typing
        // replace the old text. The final call toggles the soft keyboard, so it hides the keyboard
        // if one is already shown.
        editText.requestFocus();
        editText.selectAll();
        (
          (InputMethodManager)
          (getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
    	).toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,0);		
	}

	// 短信验证码发送
    private OnClickListener sendCodeListener = new PhoneClickListener(this);
    
    // 下一步
    private OnClickListener nextListener = new VerifyClickListener(this);

    @Override
    protected final void onAttachedToWindow() {
    	PayActivity activity = (PayActivity) getContext();
    	// Pressing back on this page runs SetContentViewRunnable2, which swaps the activity
    	// content to the page supplied for 20004.
    	activity.setBackAction(new SetContentViewRunnable2(this, activity));
    	
        // Next and previous are passed in that order, matching confirm and then cancel on the
        // password page.
        setButtonBackgrounds(nextButton, prevButton);
		// 隐藏软键盘
        activity.getWindow().setSoftInputMode(
        	WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );
    	
        super.onAttachedToWindow();
    }
    
    @Override
    protected final void onDetachedFromWindow() {
        // Focus is released before detaching, so no field of this page keeps it.
        clearFocus();
        super.onDetachedFromWindow();
    }

    // 更新UI显示
	public final void updateViewText2() {
		UpLog.logDebug("uppay", "updateViewText() +++");
		// Refreshes the card details, then copies the stored phone number into the disabled phone
		// field, which is where that field gets its text.
		cardInfoView.updateViewText();
		phoneInput.getEditText().setText(
				model.purchaseInfo.getPhoneNumber());
		UpLog.logDebug("uppay", "updateViewText() ---");
	}

}
