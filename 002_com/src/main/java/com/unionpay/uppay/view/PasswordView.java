/*
 * Builds the transaction-password page: a title bar, a page indicator, and a scrolling table with
 * a caption, the card details and a password row, followed by back and confirm buttons side by
 * side. The password row never raises the system keyboard. Instead a custom keypad popup, given a
 * listener bound to this view, is used, while pwdDigits holds the entry that the confirm listener
 * reads and resetPassword clears. setCreditMode decides whether confirming queries a balance or
 * makes a purchase, and it relabels the title and the confirm button to match. Each time the view
 * is attached it installs a back action and resets the entered password.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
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
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.widget.CardDetailView;
import com.unionpay.uppay.widget.CellTable;
import com.unionpay.uppay.widget.InputRowView;
import com.unionpay.uppay.widget.KeypadPopup;
import com.unionpay.uppay.widget.ListItemView;
import com.unionpay.uppay.widget.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易密码输入页面，输密密码时，会弹出数字键盘
 */
public final class PasswordView extends PayBaseView {
	
	/**
	 * False makes confirm run a balance query, and true makes it store the password and run a
	 * purchase; only setCreditMode changes it, and it starts false.
	 */
	boolean creditMode;
	
	private ListItemView titleBar = null;
	
	//输入密码
	InputRowView numberInput = null;
	
	//弹出的键盘视图
	KeypadPopup keyboard = null;
	/**
	 * 确定按钮
	 */
	private Button confirmButton = null;
	
	/**
	 * 返回按钮
	 */
	private Button cancelButton = null;
	
	/**
	 * Package-visible so the listeners can reach it: it holds one string per entered digit, in
	 * entry order, which the confirm listener decrypts by index 0 to 5.
	 */
	List pwdDigits = null;
	
	// 数字0-9集合
	private static List digits = new ArrayList(10);

	static {
		// Runs once when the class loads and fills the shared list with the Integer values 0
		// through 9 in ascending order.
		for (int i=0; i<10; i++) {
			digits.add(Integer.valueOf(i));
		}
	}
	
	//卡片信息
	private CardDetailView cardInfoView;
	
    /**
     * 构造函数
     * @param context JAVA环境
     */
    public PasswordView(final Context context) {
        super(context);
        
        setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        setBackgroundColor(UiResources.color_page_background);
        
        //顶部标题
        RelativeLayout.LayoutParams pL = new RelativeLayout.LayoutParams(
        		LayoutParams.FILL_PARENT, DimenConfig.titleBarHeight);
        titleBar = new ListItemView(context,
        	UiResources.str_title_fill_bank_card,
        	(byte) 0);
        // Id 10001 anchors the page indicator's BELOW rule, and 10042 in turn anchors the scroll
        // view, so changing an id means changing every rule that names it.
        titleBar.setId(10001);
        this.addView(titleBar, pL);
        //页面指示
		final PageIndicatorView headerIcon = new PageIndicatorView(context, 
				20001);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
        		LayoutParams.FILL_PARENT,
        		LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.BELOW, 10001);
        rlp.topMargin = DimenConfig.marginMedium;
        rlp.leftMargin = DimenConfig.marginMedium;
        rlp.rightMargin = DimenConfig.marginMedium;
        headerIcon.setId(10042);
        this.addView(headerIcon, rlp);
        //中间内容
        ScrollView svc = new ScrollView(context);
        RelativeLayout.LayoutParams psv = new RelativeLayout.LayoutParams(
        		LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        
        psv.addRule(RelativeLayout.BELOW, 10042);
        psv.topMargin = DimenConfig.marginMedium;
        psv.leftMargin = DimenConfig.marginMedium;
        psv.rightMargin = DimenConfig.marginMedium;
        psv.bottomMargin = DimenConfig.marginMedium;
        
        this.addView(svc, psv);
        
        svc.setHorizontalScrollBarEnabled(false);
        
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
        title.setText(UiResources.str_bank_card_transaction_title);
        title.setTextColor(UiResources.color_pure_blue);
        title.setTextSize(UiResources.font_size_default);
        titleCell.addItem(title);
    	cells.add(titleCell);
        
        //已添加的银行卡信息
        CellList bankCardCell = new CellList(LayoutParams.WRAP_CONTENT);
        bankCardCell.setCellType(CellType.ECellCardDetail);
        cardInfoView = new CardDetailView(this.context);
        bankCardCell.addItem(cardInfoView);
    	cells.add(bankCardCell);
    	
		CellList pwdCell = new CellList();
		numberInput = new InputRowView(this.context);
		numberInput.getEditText().setTextSize(
			ScreenAdapter.adjustForDensity(UiResources.font_size_1));
		numberInput.getEditText().setHintTextColor(UiResources.color_gray_light);
		
		// 屏蔽系统键盘，使用自定义键盘输入密码
		numberInput.getEditText().setHint(UiResources.str_prompt_trade_password_input);
		// TYPE_NULL keeps the system keyboard from appearing for this field, and touches go to
		// touchListener instead; that listener is already assigned because field initializers run
		// before this constructor body.
		numberInput.getEditText().setInputType(InputType.TYPE_NULL);
		numberInput.getEditText().setOnTouchListener(touchListener);
		numberInput.setBackgroundColor(Color.TRANSPARENT);
		
		pwdCell.addItem(numberInput);
		// 不可见的占位视图
		TextView textView = new TextView(this.context);
		textView.setVisibility(View.INVISIBLE);
		pwdCell.addItem(textView);
		cells.add(pwdCell);
        
        CellTable cellTable = new CellTable(this.context, cells, true);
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
		//返回
		cancelButton = new Button(this.context);
		cancelButton.setBackgroundDrawable(
			DrawableUtil.createStateListDrawable(this.context, DrawableUtil.checkableIds));
		cancelButton.setTextSize(
			ScreenAdapter.adjustForDensity(UiResources.font_size_4));
		cancelButton.setTextColor(UiResources.color_gray_dark);
		cancelButton.setText(UiResources.str_btn_back);
		cancelButton.setId(10041);
		cancelButton.setOnClickListener(cancelListener);
		// Each button is (screenWidth - 3 * marginMedium) / 2 wide. For a 480-pixel screen and a
		// 10-pixel margin that is (480 - 30) / 2 = 225, which leaves room for the scroll view's
		// two side margins and the gap before the confirm button.
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(buttonWidth, DimenConfig.buttonHeight);
		btnLayout.addView(cancelButton, p2);

		//确认付款
		confirmButton = new Button(this.context);
		confirmButton.setBackgroundDrawable(
				DrawableUtil.createStateListDrawable(this.context, DrawableUtil.defaultStateIds));
		confirmButton.setTextSize(
				ScreenAdapter.adjustForDensity(UiResources.font_size_4));
		confirmButton.setTextColor(UiResources.color_text_white);
		confirmButton.setText(UiResources.str_btn_confirm_payment);
		confirmButton.setOnClickListener(confirmListener);
		p2 = new RelativeLayout.LayoutParams(buttonWidth, DimenConfig.buttonHeight);
		p2.addRule(RelativeLayout.RIGHT_OF, 10041);
		p2.leftMargin = DimenConfig.marginMedium;
		btnLayout.addView(confirmButton, p2);
		
		pwdDigits = null;
		// Room for six entries, the length the confirm listener requires before it decrypts.
		pwdDigits = new ArrayList(6);
		
        // Built last, after pwdDigits and the input row exist, because the keypad listener
        // receives this view; showKeyboard hands it to each new popup.
        keyboardListener = new KeypadClickListener(this);
    }

	// 弹出键盘
	public final void showKeyboard() {
		// Each call focuses the password field and opens a fresh popup, replacing the reference
		// that dismissKeyboard uses; dismissKeyboard therefore needs at least one earlier
		// showKeyboard call, since keyboard stays null until then.
		numberInput.getEditText().requestFocus();
		keyboard = new KeypadPopup(getContext(), keyboardListener);
		keyboard.show(this);
	}

	// 关闭键盘
	final void dismissKeyboard() {
		keyboard.dismiss();
	}
	
	// 重置化密码
	final void resetPassword() {
		// Puts the hint text back as the field's text in light gray and empties the digit list; it
		// is called on attach and on every confirm click.
		numberInput.setText(UiResources.str_prompt_trade_password_input);
		numberInput.setTextColor(UiResources.color_gray_light);
		pwdDigits.clear();
	}

	/**
	 * Null until the end of the constructor, where it is replaced with a keypad listener bound to
	 * this view.
	 */
	private OnClickListener keyboardListener = null;
	
	/**
	 * 密码输入框的触摸监听
	 */
	private OnTouchListener touchListener = new PasswordTouchListener(this);
    /**
     * Like touchListener above, these listeners are created by field initializers, so they exist
     * before the constructor body attaches them to the field and the buttons.
     */
    private OnClickListener confirmListener = new PasswordConfirmClickListener(this);
    
    private OnClickListener cancelListener = new PasswordCancelClickListener(this);
    
    @Override
    protected final void onAttachedToWindow() {
    	PayActivity activity = (PayActivity) getContext();
    	
    	// The activity's back action is replaced on every attach, so each time this page is shown
    	// again, back goes through this view's updater.
    	activity.setBackAction(new ContentViewUpdater(this, activity));

    	// Button backgrounds are applied and the password is emptied each time the page is shown,
    	// before the superclass attach runs.
    	setButtonBackgrounds(confirmButton, cancelButton);
		// 重置密码输入
		resetPassword();

        super.onAttachedToWindow();
    }
    
	public final void clearCardInfo(){
		// Delegates to the card view's updateViewText; nothing else on the page changes.
		this.cardInfoView.updateViewText();
	}
	
	/**
	 * 设置支付模式，并据此切换删除按钮、标题和确认按钮文字
	 * @param enable
	 */
	public final void setCreditMode(boolean enable){
		// The confirm listener reads this flag at click time, so a mode switch made before the
		// user confirms decides which task runs.
		creditMode = enable;
		cardInfoView.setDeleteVisible(enable);
		// For example, enable = false gives the balance-check title and a query button, which
		// matches the balance query the confirm listener starts.
		if (enable) {
			titleBar.setLabel(UiResources.str_title_fill_bank_card);
			confirmButton.setText(UiResources.str_btn_confirm_payment);
		}
		else {
			titleBar.setLabel(UiResources.str_title_balance_check);
			confirmButton.setText(UiResources.str_btn_query);
		}
	}
	
}
