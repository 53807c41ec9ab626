/*
 * Builds the payment success page and wires its two exits. The constructor stacks a title bar, a
 * page indicator and a scrolling table of results, all read from the shared model: merchant or
 * card number, amount, order number, time, bank and masked card number. It then adds an optional
 * bind-card checkbox and a return button. The button's BindCardClickListener reads checkBox and
 * the model, may save the card, and then calls finishPayment. The back action set on attach also
 * exits with "success", but saves nothing. paaInfo and selectedCardInfo must already be filled
 * when the constructor runs.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.Color;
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
import com.unionpay.uppay.widget.CellTable;
import com.unionpay.uppay.widget.CheckableOptionView;
import com.unionpay.uppay.widget.LabelView;
import com.unionpay.uppay.widget.ListItemView;
import com.unionpay.uppay.widget.PageIndicatorView;

import java.util.ArrayList;

public final class CardInfoView2 extends PayBaseView
{
    /**
     * Stays null unless deviceSession.bindCardEnabled was true at construction;
     * BindCardClickListener treats null as unticked.
     */
    CheckableOptionView checkBox;
    /**
     * Created before the layout so the return button can take it; it keeps this view and reads its
     * state only when clicked.
     */
    private View.OnClickListener checkListener;
    
    public CardInfoView2(final Context context) {
        super(context);
        this.checkBox = null;
        this.checkListener = new BindCardClickListener(this);
        // -1 is MATCH_PARENT for both sides; the -2 used below is WRAP_CONTENT.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        this.setLayoutParams(layoutParams);
        this.setBackgroundColor(UiResources.color_page_background);
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, DimenConfig.titleBarHeight);
        // Rule 10 is ALIGN_PARENT_TOP; id 10001 is the anchor the page indicator is placed under.
        layoutParams2.addRule(10, -1);
        final ListItemView listItemView = new ListItemView(context, UiResources.str_pay_success, (byte)0);
        listItemView.setId(10001);
        this.addView(listItemView, layoutParams2);
        final PageIndicatorView pageIndicatorView = new PageIndicatorView(context, 20005);
        final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
        // Rules 14 and 3 are CENTER_HORIZONTAL and BELOW the title bar (10001).
        layoutParams3.addRule(14, -1);
        layoutParams3.addRule(3, 10001);
        layoutParams3.topMargin = DimenConfig.marginMedium;
        layoutParams3.leftMargin = DimenConfig.marginMedium;
        layoutParams3.rightMargin = DimenConfig.marginMedium;
        pageIndicatorView.setId(10042);
        this.addView(pageIndicatorView, layoutParams3);
        final ScrollView scrollView = new ScrollView(context);
        final RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, -2);
        // Placed below the page indicator (10042).
        layoutParams4.addRule(3, 10042);
        layoutParams4.topMargin = DimenConfig.marginMedium;
        layoutParams4.leftMargin = DimenConfig.marginMedium;
        layoutParams4.rightMargin = DimenConfig.marginMedium;
        layoutParams4.bottomMargin = DimenConfig.marginMedium;
        this.addView(scrollView, layoutParams4);
        scrollView.setHorizontalScrollBarEnabled(false);
        // A ScrollView takes a single child, so this inner layout holds the table, the checkbox
        // and the button.
        final RelativeLayout relativeLayout = new RelativeLayout(this.context);
        final RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams5.bottomMargin = DimenConfig.marginLarge;
        scrollView.addView(relativeLayout, layoutParams5);
        final Context context2 = this.context;
        final Context context3 = this.context;
        final CellList list = new CellList();
        list.setCellType(CellType.ECellTitle);
        final TextView textView = new TextView(context3);
        // Gravity 16 is CENTER_VERTICAL; the 17 used for the labels is CENTER.
        textView.setGravity(16);
        // transType 2 switches to credit repayment wording. The card number row replaces the
        // merchant name row, and the amount is labelled as a repayment amount.
        if (this.model.deviceSession.transType == 2) {
            textView.setText(UiResources.str_label_credit_repay + UiResources.str_label_pay_result);
        }
        else {
            textView.setText(UiResources.str_label_pay_result);
        }
        textView.setTextColor(UiResources.color_pure_blue);
        textView.setTextSize(UiResources.font_size_default);
        list.addItem(textView);
        final CellList list2 = new CellList();
        if (this.model.deviceSession.transType == 2) {
            final LabelView labelView = new LabelView(context3, UiResources.font_size_2, UiResources.color_black, UiResources.str_label_credit_number + UiResources.str_title_colon);
            labelView.setGravity(17);
            list2.addItem(labelView);
            final LabelView labelView2 = new LabelView(context3, UiResources.font_size_2, UiResources.color_black, this.model.paaInfo.getAccountNumber2());
            labelView2.setGravity(17);
            list2.addItem(labelView2);
        }
        else {
            final LabelView labelView3 = new LabelView(context3, UiResources.font_size_2, UiResources.color_black, UiResources.str_label_order_merchand_name + UiResources.str_title_colon);
            labelView3.setGravity(17);
            list2.addItem(labelView3);
            final LabelView labelView4 = new LabelView(context3, UiResources.font_size_2, UiResources.color_black, this.model.paaInfo.getMerchantName());
            labelView4.setGravity(17);
            list2.addItem(labelView4);
        }
        final CellList list3 = new CellList();
        if (this.model.deviceSession.transType == 2) {
            final LabelView labelView5 = new LabelView(context3, UiResources.font_size_2, UiResources.color_black, UiResources.str_label_repay_amount + UiResources.str_title_colon);
            labelView5.setGravity(17);
            list3.addItem(labelView5);
        }
        else {
            final LabelView labelView6 = new LabelView(context3, UiResources.font_size_2, UiResources.color_black, UiResources.str_label_pay_amount + UiResources.str_title_colon);
            labelView6.setGravity(17);
            list3.addItem(labelView6);
        }
        // In both modes the amount is formatted by PaintFactory.formatAmount, given the RMB suffix
        // and drawn in red.
        final LabelView labelView7 = new LabelView(context3, UiResources.font_size_2, Color.RED, PaintFactory.formatAmount(this.model.paaInfo.getTransAmount()) + UiResources.str_suffix_rmb);
        labelView7.setGravity(17);
        list3.addItem(labelView7);
        final CellList list4 = new CellList();
        final LabelView labelView8 = new LabelView(context3, UiResources.font_size_2, UiResources.color_black, UiResources.str_label_order_number + UiResources.str_title_colon);
        labelView8.setGravity(17);
        list4.addItem(labelView8);
        final LabelView labelView9 = new LabelView(context3, UiResources.font_size_2, UiResources.color_black, this.model.paaInfo.getOrderId());
        labelView9.setGravity(17);
        list4.addItem(labelView9);
        final CellList list5 = new CellList();
        final LabelView labelView10 = new LabelView(context3, UiResources.font_size_2, UiResources.color_black, UiResources.str_label_pay_time + UiResources.str_title_colon);
        labelView10.setGravity(17);
        list5.addItem(labelView10);
        // The pay time shown is the device's current time when this view is built.
        final LabelView labelView11 = new LabelView(context3, UiResources.font_size_2, UiResources.color_black, PaintFactory.formatTime(PaintFactory.currentTime()));
        labelView11.setGravity(17);
        list5.addItem(labelView11);
        final CellList list6 = new CellList();
        final LabelView labelView12 = new LabelView(context3, UiResources.font_size_2, UiResources.color_black, UiResources.str_label_bank_name + UiResources.str_title_colon);
        labelView12.setGravity(17);
        list6.addItem(labelView12);
        final LabelView labelView13 = new LabelView(context3, UiResources.font_size_2, UiResources.color_black, this.model.selectedCardInfo.getName());
        labelView13.setGravity(17);
        list6.addItem(labelView13);
        final CellList list7 = new CellList();
        // The first row is typed ECellTitle and this last row ECellTail; the rows between set no
        // type.
        list7.setCellType(CellType.ECellTail);
        final LabelView labelView14 = new LabelView(context3, UiResources.font_size_2, UiResources.color_black, UiResources.str_label_bank_card_number + UiResources.str_title_colon);
        labelView14.setGravity(17);
        list7.addItem(labelView14);
        // Shows only the first and last four digits of the card number
        final String id = this.model.selectedCardInfo.getId();
        final StringBuffer sb = new StringBuffer();
        // The id must have at least four characters, or substring throws; for an id of
        // 1234567890123456 the text is "1234 **** **** 3456".
        sb.append(id.substring(0, 4));
        sb.append(" **** **** ");
        sb.append(id.substring(id.length() - 4));
        final LabelView labelView15 = new LabelView(context3, UiResources.font_size_2, Color.RED, sb.toString());
        labelView15.setGravity(17);
        list7.addItem(labelView15);
        // The order of adds is the row order shown in the CellTable.
        final ArrayList<CellList> list8 = new ArrayList<CellList>();
        list8.add(list);
        list8.add(list2);
        list8.add(list3);
        list8.add(list4);
        list8.add(list5);
        list8.add(list6);
        list8.add(list7);
        final CellTable cellTable = new CellTable(context2, list8);
        cellTable.setId(10005);
        final RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams6.addRule(3, 10042);
        relativeLayout.addView(cellTable, layoutParams6);
        // n holds the id of the lowest view so far. The button goes below the checkbox (10020)
        // when one is added, otherwise below the table (10005).
        int n = 10005;
        if (this.model.deviceSession.bindCardEnabled) {
            final RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams7.addRule(3, 10005);
            layoutParams7.addRule(9, -1);
            layoutParams7.topMargin = DimenConfig.marginLarge;
            (this.checkBox = new CheckableOptionView(this.context, UiResources.str_select_for_next_pay, 0)).setId(10020);
            // Ticked by default, so tapping the button without touching it binds the card when
            // binding is enabled.
            this.checkBox.setChecked(true);
            relativeLayout.addView(this.checkBox, layoutParams7);
            n = 10020;
        }
        final RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(-1, DimenConfig.buttonHeight);
        layoutParams8.addRule(3, n);
        layoutParams8.addRule(14, -1);
        // The title bar height is reused as the gap above the button.
        layoutParams8.topMargin = DimenConfig.titleBarHeight;
        final Button button = new Button(this.context);
        button.setBackgroundDrawable(DrawableUtil.createStateListDrawable(this.context, DrawableUtil.defaultStateIds));
        // Only the button's text size is density-adjusted here; the labels take UiResources sizes
        // as they are.
        button.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_4));
        button.setTextColor(UiResources.color_text_white);
        button.setText(UiResources.str_btn_return_merchand);
        button.setLayoutParams(layoutParams8);
        // The card can be saved only through this button; the back action set in
        // onAttachedToWindow exits without saving.
        button.setOnClickListener(this.checkListener);
        relativeLayout.addView(button, layoutParams8);
        this.context = context;
    }
    
    @Override
    protected final void onAttachedToWindow() {
        // The view must be built with a PayActivity context, or this cast throws.
        final PayActivity payActivity = (PayActivity)this.getContext();
        // Back now exits with "success" through SuccessRunnable rather than returning to an
        // earlier page.
        payActivity.setBackAction(new SuccessRunnable(this, payActivity));
        super.onAttachedToWindow();
    }

    // The payment went through: ends the plugin with "success"
    final void finishPayment() {
        ((PayActivity) this.getContext()).exitWithResult("success");
    }

    // Keeps the selected card's id, name, type and last four digits in the model
    static void copySelectedCard(final CardInfoView2 view) {
        // Called from BindCardClickListener after the unique ID has been set on the card, so
        // cvn2Input receives that ID.
        view.model.cvn2Input = view.model.selectedCardInfo.getUniqueID();
        view.model.expireInput = view.model.selectedCardInfo.getName();
        view.model.phoneInput = view.model.selectedCardInfo.getType();
        // The id needs at least four characters; for 1234567890123456, start is 12 and "3456" is
        // kept.
        final int start = view.model.selectedCardInfo.getId().length() - 4;
        view.model.verifyCodeInput = view.model.selectedCardInfo.getId().substring(start);
    }
}
