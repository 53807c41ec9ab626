/*
 * Builds the supported-banks page: a title bar above a scroll view with three ChoiceListView
 * sections for debit, credit and prepaid banks, split by two thin divider lines. Each section's
 * bank names come from one PayData list (listJ, listI, listK), copied into an array. The sections
 * are chained vertically through view ids. On attach, the activity's back action becomes
 * LayoutRunnable, which shows the card info view again.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.DimenConfig;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.widget.ChoiceListView;
import com.unionpay.uppay.widget.LabelView;
import com.unionpay.uppay.widget.ListItemView;

public final class OptionsLayout extends RelativeLayout
{
    public OptionsLayout(final Context context) {
        super(context);
        // The lists are copied into arrays once here, so later changes to PayData's lists do not
        // show on this page.
        final PayData payData = PaintFactory.getPayData(context);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        this.setLayoutParams(layoutParams);
        this.setBackgroundColor(UiResources.color_page_background);
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, DimenConfig.titleBarHeight);
        layoutParams2.addRule(10, -1);
        final ListItemView listItemView = new ListItemView(context, UiResources.str_label_supported_bank);
        listItemView.setId(10001);
        this.addView(listItemView, layoutParams2);
        final ScrollView scrollView = new ScrollView(context);
        final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams3.addRule(3, 10001);
        this.addView(scrollView, layoutParams3);
        final RelativeLayout relativeLayout = new RelativeLayout(context);
        scrollView.addView(relativeLayout, new RelativeLayout.LayoutParams(-1, -1));
        // A null list stays a null array and is passed to ChoiceListView as it is.
        String[] toArray = null;
        if (payData.listJ != null) {
            toArray = (String[])payData.listJ.toArray(new String[0]);
        }
        final ChoiceListView choiceListView = new ChoiceListView(context, UiResources.str_label_debit_bank_list, toArray);
        choiceListView.setId(10027);
        // This list has no BELOW rule, so it sits at the top of the inner layout; it wraps its
        // width, while the other two match the parent.
        final RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
        // Margins scale with the screen through ScreenAdapter: 10 here, and 20 and 15 for the
        // dividers.
        layoutParams4.topMargin = ScreenAdapter.scaleHeight(10);
        relativeLayout.addView(choiceListView, layoutParams4);
        final LabelView labelView = new LabelView(context);
        labelView.setBackgroundColor(-7764088);
        labelView.setId(10033);
        final RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-1, 2);
        layoutParams5.addRule(3, 10027);
        layoutParams5.setMargins(ScreenAdapter.scaleWidth(20), ScreenAdapter.scaleHeight(20), ScreenAdapter.scaleWidth(15), -1);
        labelView.setLayoutParams(layoutParams5);
        relativeLayout.addView(labelView);
        String[] toArray2 = null;
        if (payData.listI != null) {
            toArray2 = (String[])payData.listI.toArray(new String[0]);
        }
        final ChoiceListView choiceListView2 = new ChoiceListView(context, UiResources.str_label_credit_bank_list, toArray2);
        final RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(-1, -2);
        choiceListView2.setId(10032);
        // The chain runs: credit list below the first divider (10033), second divider below the
        // credit list (10032), prepaid list below the second divider (10029).
        layoutParams6.addRule(3, 10033);
        layoutParams6.topMargin = ScreenAdapter.scaleHeight(15);
        relativeLayout.addView(choiceListView2, layoutParams6);
        final LabelView labelView2 = new LabelView(context);
        labelView2.setBackgroundColor(-7764088);
        labelView2.setId(10029);
        final RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(-1, 2);
        layoutParams7.addRule(3, 10032);
        layoutParams7.setMargins(ScreenAdapter.scaleWidth(20), ScreenAdapter.scaleHeight(20), ScreenAdapter.scaleWidth(15), -1);
        labelView2.setLayoutParams(layoutParams7);
        relativeLayout.addView(labelView2);
        String[] toArray3 = null;
        if (payData.listK != null) {
            toArray3 = (String[])payData.listK.toArray(new String[0]);
        }
        // The prepaid list gets no id because nothing below refers to it.
        final ChoiceListView choiceListView3 = new ChoiceListView(context, UiResources.str_label_prepaid_bank_list, toArray3);
        final RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams8.addRule(3, 10029);
        layoutParams8.topMargin = ScreenAdapter.scaleHeight(15);
        relativeLayout.addView(choiceListView3, layoutParams8);
    }
    
    @Override
    protected final void onAttachedToWindow() {
        final PayActivity payActivity = (PayActivity)this.getContext();
        // Set on each attach, so back on this page runs LayoutRunnable, which shows the card info
        // view.
        payActivity.setBackAction(new LayoutRunnable(this, payActivity));
        super.onAttachedToWindow();
    }
}
