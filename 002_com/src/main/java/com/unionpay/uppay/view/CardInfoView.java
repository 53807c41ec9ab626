/*
 * Builds the card-details page of the payment flow. The page has a title bar and a page indicator,
 * then a scrolling form with rows for card number, phone, an optional SMS code and the agreement,
 * then two buttons and a tip box. The constructor calls getCredentialsCellList to create the
 * inputs, and only then attaches listeners to them. The listeners are held in fields whose
 * initialisers run before the constructor body. Helper listener classes in this package reach into
 * the package-private field references to read, clear and focus the inputs. SubmitClickListener
 * uses the static checks isValidCardNumber and isValidPhone before it submits.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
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
import com.unionpay.uppay.widget.CardSelectView;
import com.unionpay.uppay.widget.CellTable;
import com.unionpay.uppay.widget.CheckableOptionView;
import com.unionpay.uppay.widget.CountdownButton;
import com.unionpay.uppay.widget.InputRowView;
import com.unionpay.uppay.widget.ListItemView;
import com.unionpay.uppay.widget.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public final class CardInfoView extends PayBaseView {
    /**
     * Decides whether the SMS-code row is built; when it is false, verifyCodeField and
     * getVerifyCodeButton stay null, so callers test verifyCodeField before using it.
     */
    private boolean showVerifyCode = false;

    private Button nextButton = null;
    /**
     * Right-hand button, placed after id 10041; its click runs SubmitClickListener, which
     * validates and submits the form.
     */
    private Button cancelButton = null;

    /**
     * Package-private so the listener classes in this package can read, clear and focus these
     * inputs directly.
     */
    InputRowView cardNumberField = null;
    InputRowView phoneField = null;
    InputRowView verifyCodeField = null;
    CheckableOptionView agreementCheckBox = null;

    /**
     * Button in the card-number row; its click runs SendCodeClickListener, which hides the
     * keyboard and starts BankListTask.
     */
    private CountdownButton clearButton = null;
    /**
     * Button in the SMS-code row, passed with the phone number to SendSmsCodeTask; null when
     * showVerifyCode is false.
     */
    CountdownButton getVerifyCodeButton = null;

    public CardInfoView(Context context, boolean showVerifyCode) {
        super(context);
        this.showVerifyCode = showVerifyCode;
        // In the layout parameters here and below, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        this.setLayoutParams(new LayoutParams(-1, -1));
        this.setBackgroundColor(UiResources.color_page_background);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                -1, DimenConfig.titleBarHeight);
        // Rule 10 is ALIGN_PARENT_TOP and -1 is RelativeLayout.TRUE, so the title bar is pinned to
        // the top.
        titleParams.addRule(10, -1);
        ListItemView divider = new ListItemView(context,
                UiResources.str_title_choose_bank_card, (byte) 0);
        // Id 10001 lets the page indicator anchor itself under the title bar.
        divider.setId(10001);
        addView(divider, titleParams);
        PageIndicatorView pageIndicator = new PageIndicatorView(
                context, 20008);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
                -2, -2);
        // Rule 14 centres horizontally; rule 3 (BELOW) places the indicator under view 10001.
        indicatorParams.addRule(14, -1);
        indicatorParams.addRule(3, 10001);
        indicatorParams.topMargin = DimenConfig.marginMedium;
        indicatorParams.leftMargin = DimenConfig.marginMedium;
        indicatorParams.rightMargin = DimenConfig.marginMedium;
        pageIndicator.setId(10042);
        addView(pageIndicator, indicatorParams);

        // ScrollView for content
        ScrollView scrollView = new ScrollView(context);

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                -1, -2);
        // The scroll area sits below the page indicator, id 10042.
        scrollParams.addRule(3, 10042);
        scrollParams.topMargin = DimenConfig.marginMedium;
        scrollParams.leftMargin = DimenConfig.marginMedium;
        scrollParams.rightMargin = DimenConfig.marginMedium;
        scrollParams.bottomMargin = DimenConfig.marginMedium;
        addView(scrollView, scrollParams);

        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);

        RelativeLayout layoutContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                -1, -2);
        containerParams.bottomMargin = DimenConfig.marginLarge;
        scrollView.addView(layoutContainer, containerParams);
        // inner detail information
        CellTable cellTable = new CellTable(context,
                getCredentialsCellList(this.showVerifyCode));
        cellTable.setId(10005);
        layoutContainer.addView(cellTable,
                new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));

        // two buttons
        RelativeLayout buttonLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                -2, -2);
        // The button row goes below the cell table (id 10005) and is centred.
        buttonLayoutParams.addRule(3, 10005);
        buttonLayoutParams.addRule(14, -1);
        buttonLayoutParams.topMargin = DimenConfig.marginLarge;
        buttonLayout.setLayoutParams(buttonLayoutParams);
        buttonLayout.setId(10043);
        layoutContainer.addView(buttonLayout);
        // Each button gets half the width left after three medium margins: the two outer ones and
        // the gap between the buttons. For example, a 720-pixel screen with 20-pixel margins gives
        // (720 - 60) / 2 = 330.
        int width = (DimenConfig.screenWidth
                - 3 * DimenConfig.marginMedium) / 2;

        nextButton = new Button(context);
        nextButton.setBackgroundDrawable(DrawableUtil.createStateListDrawable(context,
                DrawableUtil.checkableIds));
        nextButton.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_4));
        nextButton.setTextColor(UiResources.color_gray_dark);
        nextButton.setText(UiResources.str_btn_order_info_return);
        nextButton.setId(10041);
        // nextClickListener is already non-null here, because field initialisers run before the
        // constructor body.
        nextButton.setOnClickListener(nextClickListener);

        RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(
                width, DimenConfig.buttonHeight);
        buttonLayout.addView(nextButton, nextParams);

        cancelButton = new Button(context);
        cancelButton.setBackgroundDrawable(DrawableUtil.createStateListDrawable(context,
                DrawableUtil.defaultStateIds));
        cancelButton.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_4));
        cancelButton.setTextColor(UiResources.color_text_white);
        cancelButton.setText(UiResources.str_btn_next_step);
        cancelButton.setOnClickListener(cancelClickListener);

        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                width, DimenConfig.buttonHeight);
        // Rule 1 is RIGHT_OF, so this button follows nextButton (id 10041), with a medium gap.
        cancelParams.addRule(1, 10041);
        cancelParams.leftMargin = DimenConfig.marginMedium;
        buttonLayout.addView(cancelButton, cancelParams);

        // add information

        ArrayList msgList = new ArrayList();
        // This single line is shown in the tip box below the buttons.
        msgList.add(UiResources.str_error_format_prepaid);

        CardSelectView cardSelectView = new CardSelectView(context,
                UiResources.str_friendly_tip, msgList);
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(
                -1, -2);
        tipsParams.addRule(3, 10043);
        tipsParams.addRule(14, -1);
        tipsParams.topMargin = DimenConfig.marginLarge;
        layoutContainer.addView(cardSelectView, tipsParams);

        // These calls must come after getCredentialsCellList has created both views; earlier they
        // would throw NullPointerException.
        cardNumberField.getEditText().addTextChangedListener(textWatcher);
        clearButton.setOnClickListener(hideKeyboardListener);
    }

    /**
     * Returns the rows for CellTable in display order: title, card number with clearButton, phone
     * with an invisible placeholder, the SMS-code row only when showVerifyCode is true, then the
     * agreement checkbox. It also assigns the field references the listeners rely on, so it must
     * run before any of them is used.
     */
    private List getCredentialsCellList(boolean showVerifyCode) {
        List cells = new ArrayList();

        CellList titleCell = new CellList();
        titleCell.setCellType(CellType.ECellTitle);
        TextView titleView = new TextView(context);
        // 16 is Gravity.CENTER_VERTICAL.
        titleView.setGravity(16);
        titleView.setText(UiResources.str_title_card_info);
        titleView.setTextColor(UiResources.color_blue_light);
        titleView.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_3));
        titleCell.addItem(titleView);
        cells.add(titleCell);

        CellList cardCell = new CellList();
        cardCell.setCellType(CellType.ECellContainBtn);
        cardNumberField = new InputRowView(context);
        cardNumberField.getEditText().setTextSize(
                ScreenAdapter.adjustForDensity(UiResources.FONT_SIZE_MEDIUM_SMALL));
        cardNumberField.getEditText().setHintTextColor(UiResources.color_gray_light);
        cardNumberField.getEditText().setHint(UiResources.str_input_card_number);
        // 23 characters fits 19 digits plus the four spaces CardNumberWatcher inserts between
        // groups of four.
        cardNumberField.getEditText().setFilters(
                new InputFilter[] { new InputFilter.LengthFilter(23) });
        // Input type 2 is TYPE_CLASS_NUMBER, which gives a numeric keyboard.
        cardNumberField.getEditText().setInputType(2);
        cardCell.addItem(cardNumberField);
        StateListDrawable cardDrawable = DrawableUtil.createStateListDrawable(context,
                DrawableUtil.accessibilityStateIds);
        clearButton = new CountdownButton(context, "", cardDrawable,
                DimenConfig.inputHeight, DimenConfig.itemHeightD);
        cardCell.addItem(clearButton);
        cells.add(cardCell);

        CellList phoneCell = new CellList();
        phoneCell.setCellType(CellType.ECellContainBtn);
        phoneField = new InputRowView(context);
        phoneField.getEditText().setTextSize(
                ScreenAdapter.adjustForDensity(UiResources.FONT_SIZE_MEDIUM_SMALL));
        phoneField.getEditText().setHintTextColor(UiResources.color_gray_light);
        phoneField.getEditText().setHint(UiResources.str_hint_phone_tip);
        // 11 matches the length that isValidPhone and PhoneCodeClickListener require.
        phoneField.getEditText().setFilters(
                new InputFilter[] { new InputFilter.LengthFilter(11) });
        phoneField.getEditText().setInputType(2);
        phoneCell.addItem(phoneField);
        StateListDrawable phoneDrawable = DrawableUtil.createStateListDrawable(context,
                DrawableUtil.accessibilityStateIds);
        // invisible button that only takes up space in the row
        CountdownButton placeholderButton = new CountdownButton(context, "",
                phoneDrawable);
        // 4 is View.INVISIBLE, which, unlike GONE, keeps the button's layout space.
        placeholderButton.setVisibility(4);
        phoneCell.addItem(placeholderButton);
        cells.add(phoneCell);

        if (showVerifyCode) {
            CellList codeCell = new CellList();
            codeCell.setCellType(CellType.ECellContainBtn);
            verifyCodeField = new InputRowView(context);
            verifyCodeField.getEditText().setTextSize(
                    ScreenAdapter.adjustForDensity(UiResources.FONT_SIZE_MEDIUM_SMALL));
            verifyCodeField.getEditText().setHintTextColor(UiResources.color_gray_light);
            verifyCodeField.getEditText().setHint(UiResources.str_input_sms_code);
            verifyCodeField.getEditText().setFilters(
                    new InputFilter[] { new InputFilter.LengthFilter(6) });
            verifyCodeField.getEditText().setInputType(2);
            codeCell.addItem(verifyCodeField);
            StateListDrawable codeDrawable = DrawableUtil.createStateListDrawable(context,
                    DrawableUtil.windowFocusStateIds);
            getVerifyCodeButton = new CountdownButton(context,
                    UiResources.str_btn_sms_code_sent, codeDrawable,
                    DimenConfig.inputHeight, DimenConfig.itemHeightD);
            getVerifyCodeButton.setOnClickListener(getVerifyCodeClickListener);
            getVerifyCodeButton.setLabelColor(UiResources.color_text_white);
            codeCell.addItem(getVerifyCodeButton);
            cells.add(codeCell);
        }

        CellList agreementCell = new CellList();
        agreementCell.setCellType(CellType.ECellContainChkBox);
        agreementCheckBox = new CheckableOptionView(context,
                UiResources.str_btn_accept_agreement, 1);
        agreementCell.addItem(agreementCheckBox);
        cells.add(agreementCell);
        return cells;
    }

    @Override
    protected final void onDetachedFromWindow() {
        this.clearFocus();
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onAttachedToWindow() {
        // The hosting context must be PayActivity; any other context makes this cast throw
        // ClassCastException.
        PayActivity activity = (PayActivity) getContext();
        // Back navigation then shows the view with id 20004 through SetContentViewRunnable.
        activity.setBackAction(new SetContentViewRunnable(this, activity));
        super.setButtonBackgrounds(cancelButton, nextButton);
        // 2 is SOFT_INPUT_STATE_HIDDEN, so the keyboard is not opened automatically when the page
        // appears.
        activity.getWindow().setSoftInputMode(2);
        super.onAttachedToWindow();
    }

    /**
     * Luhn check. It walks leftwards from the digit before the last, doubles every other digit
     * starting with that one, and adds up the digits. Then it compares the check digit derived
     * from the sum with the final character. Example: for "79927398713" the sum is 67, so the
     * expected digit is 3, which matches. An empty string throws, and non-digit characters give
     * meaningless values.
     */
    public static boolean isValidCardNumber(String string) {
        int sum = 0;
        int length = string.length();
        int i = 0x0;
        for (int j = length - 2; j >= 0x0; j--) {
            // Subtracting 48 turns an ASCII digit into its value.
            int digit = string.charAt(j) - 48;
            // i counts positions from the right, starting at the digit next to the check digit, so
            // even values of i mark the digits to double.
            if (i % 2 == 0) {
                int number = digit * 2;
                // Adds the two digits of the product, e.g. 8 * 2 = 16 gives 1 + 6 = 7.
                digit = number / 10 + number % 10;
            }
            sum += digit;
            i++;
        }
        // The check digit is what raises sum to a multiple of ten, as a character: sum 67 gives
        // '3', and sum 70 gives '0'.
        int j = (sum % 10 == 0) ? '0' : (char) (10 - sum % 10 + 48);
        if ((char) j == string.charAt(length - 1)) {
            return true;
        }
        return false;
    }

    public static boolean isValidPhone(String phone) {
        // Requires a leading 1 and ten more digits, eleven in all; the input is not trimmed, so
        // surrounding spaces make it fail.
        return phone.matches("^1\\d{10}$");
    }

    /**
     * Empties every input that exists and unchecks the agreement.
     */
    public final void clearFields() {
        cardNumberField.clearText();
        phoneField.clearText();
        if (showVerifyCode && verifyCodeField != null) {
            verifyCodeField.clearText();
        }
        agreementCheckBox.setChecked(false);
    }

    /**
     * Field ids are 1 for card number, 2 for phone and 3 for SMS code; 3 does nothing when that
     * row was not built, and other values are ignored.
     */
    public final void focusField(int fieldId) {
        switch (fieldId) {
        case 1:
            focusAndShowKeyboard(cardNumberField.getEditText());
            break;
        case 2:
            focusAndShowKeyboard(phoneField.getEditText());
            break;
        case 3:
            if (verifyCodeField != null) {
                focusAndShowKeyboard(verifyCodeField.getEditText());
            }
            break;
        default:
            break;
        }
    }

    /**
     * selectAll lets the next keystroke replace the old value. toggleSoftInput flips the
     * keyboard's visibility, so it hides a keyboard that is already showing. "input_method" is
     * Context.INPUT_METHOD_SERVICE.
     */
    final void focusAndShowKeyboard(EditText editText) {
        editText.requestFocus();
        editText.selectAll();
        ((InputMethodManager) getContext().getSystemService(
                "input_method")).toggleSoftInput(0, 0);
    }

    /**
     * Uses the same field ids as focusField.
     */
    public final void clearField(int fieldId) {
        switch (fieldId) {
        case 1:
            cardNumberField.clearText();
            break;
        case 2:
            phoneField.clearText();
            break;
        case 3:
            if (verifyCodeField != null) {
                verifyCodeField.clearText();
            }
            break;
        default:
            break;
        }
    }

    public final void resetAgreeOption() {
        agreementCheckBox.setChecked(false);
    }

    // listeners
    private TextWatcher textWatcher = new CardNumberWatcher(this);

    private android.view.View.OnClickListener nextClickListener = new NextClickListener(this);

    /**
     * Attached to cancelButton, the right-hand button; it validates every input and then submits.
     */
    private View.OnClickListener cancelClickListener = new SubmitClickListener(
            this);

    /**
     * Attached to clearButton in the card-number row; it hides the keyboard and fetches the bank
     * list.
     */
    private android.view.View.OnClickListener hideKeyboardListener = new SendCodeClickListener(
            this);

    /**
     * Attached to getVerifyCodeButton; it checks the phone length and requests an SMS code.
     */
    private View.OnClickListener getVerifyCodeClickListener = new PhoneCodeClickListener(
            this);
}
