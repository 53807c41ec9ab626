/*
 * Builds a modal, title-less dialog whose body is made entirely in code. Each show method starts
 * from a fresh DialogContainer and adds a message block with id 10009. The one- or two-button row
 * then goes below that block, and showLayout sets the result as the content. Showing can be held
 * back globally: while showImmediately is false, show() only stores the dialog in the static
 * currentDialog slot, and showPendingDialog brings it up later. The Back key and outside touches
 * are both ignored, so the dialog closes only when code calls dismiss.
 */
package com.unionpay.uppay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.DimenConfig;
import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;

/**
 * The button fields always refer to the buttons of the most recently built layout, not to any
 * earlier one.
 */
public final class ConfirmDialog extends Dialog
{

    /**
     * context must be an Activity, or the cast throws ClassCastException. Window feature 1 is
     * FEATURE_NO_TITLE, and it is requested here, before any content is set, as Dialog requires.
     */
    public ConfirmDialog(Context context)
    {
        super(context);
        positiveButton = null;
        negativeButton = null;
        this.context = null;
        setOwnerActivity((Activity)context);
        // With outside touches disabled here and Back swallowed in onKeyDown, the dialog stays
        // open until something calls dismiss, typically a button listener.
        setCanceledOnTouchOutside(false);
        this.context = context;
        requestWindowFeature(1);
    }

    /**
     * Does nothing until a show method has created the buttons. Each show method builds new
     * buttons, so the listener must be attached after that call; one attached earlier stays on the
     * old button.
     */
    public final void setPositiveListener(
        android.view.View.OnClickListener onclicklistener)
    {
        if (positiveButton != null)
            positiveButton.setOnClickListener(onclicklistener);
    }

    /**
     * Only showTwoButtons creates a negative button. After the single-button variants, this field
     * still refers to an earlier button or is null.
     */
    public final void setNegativeListener(
        android.view.View.OnClickListener onclicklistener)
    {
        if (negativeButton != null)
            negativeButton.setOnClickListener(onclicklistener);
    }

    /**
     * Shortcut for showTwoButtons with the standard OK and Cancel texts; flag is passed through
     * unchanged.
     */
    public final void showConfirm(String s, boolean flag)
    {
        showTwoButtons(s, UiResources.str_btn_ok, UiResources.str_btn_cancel,
            flag);
    }

    /**
     * s is the message, and s1 and s2 are the left and right button texts. The message label gets
     * id 10009 so the button row can be placed below it with rule 3.
     */
    public final void showTwoButtons(String s, String s1, String s2,
        boolean flag)
    {
        RelativeLayout relativelayout = createContentLayout();
        LabelView labelview =
            new LabelView(context, UiResources.FONT_SIZE_LARGE,
                UiResources.COLOR_WHITE, s);
        labelview.setId(10009);
        // Gravity 1 centers the text horizontally inside the label, and rule 14 centers the label
        // within the content layout.
        labelview.setGravity(1);
        RelativeLayout.LayoutParams layoutparams =
            new RelativeLayout.LayoutParams(-1, -2);
        layoutparams.addRule(14, -1);
        layoutparams.topMargin = DimenConfig.marginLarge;
        layoutparams.setMargins(UiResources.MARGIN_NORMAL,
            UiResources.height_button_large, UiResources.MARGIN_NORMAL,
            UiResources.height_title);
        relativelayout.addView(labelview, layoutparams);
        boolean flag1;
        if (flag)
            flag1 = true;
        else
            flag1 = false;
        RelativeLayout relativelayout1 = new RelativeLayout(context);
        android.widget.RelativeLayout.LayoutParams buttonlayoutparams =
            new RelativeLayout.LayoutParams(-1, -2);
        buttonlayoutparams.addRule(3, 10009);
        buttonlayoutparams.addRule(14, -1);
        buttonlayoutparams.bottomMargin = DimenConfig.marginMedium;
        buttonlayoutparams.leftMargin = DimenConfig.marginMedium;
        buttonlayoutparams.rightMargin = DimenConfig.marginMedium;
        relativelayout.addView(relativelayout1, buttonlayoutparams);
        // statelistdrawable starts with the dialogButtonIds style and statelistdrawable1 with the
        // dialogIconIds style. The branch below decides which button receives which style and
        // which text color.
        StateListDrawable statelistdrawable =
            DrawableUtil.createStateListDrawable(context, DrawableUtil.dialogButtonIds);
        StateListDrawable statelistdrawable1 =
            DrawableUtil.createStateListDrawable(context, DrawableUtil.dialogIconIds);
        StateListDrawable statelistdrawable2;
        int i;
        int j;
        // The highlighted style goes to the first button when flag is set
        if (flag1)
        {
            // With flag set, the left button gets dialogButtonIds with white text and the right
            // button gets dialogIconIds with dark gray text. Without flag the pair is swapped, and
            // the right button keeps dialogButtonIds.
            statelistdrawable2 = statelistdrawable;
            i = UiResources.color_text_white;
            statelistdrawable = statelistdrawable1;
            j = UiResources.color_gray_dark;
        } else
        {
            statelistdrawable2 = statelistdrawable1;
            i = UiResources.color_gray_dark;
            j = UiResources.color_text_white;
        }
        Activity activity = (Activity)context;
        // Orientation 2 is landscape. In landscape, DimenConfig.screenHeight is used as the width
        // basis instead of screenWidth.
        int k = activity.getResources().getConfiguration().orientation;
        int l;
        if (k == 2)
            l = DimenConfig.screenHeight;
        else
            l = DimenConfig.screenWidth;
        // Splits the basis between two buttons after subtracting seven medium margins. For
        // example, a basis of 720 with a margin of 20 gives (720 - 140) / 2 = 290 pixels per
        // button.
        int i1 = (l - 7 * DimenConfig.marginMedium) / 2;
        Log.e("fuck", (new StringBuilder("btnW=")).append(i1).append(", screenW=").append(DimenConfig.screenWidth).append(", margin_unit=").append(DimenConfig.marginMedium).toString());
        // The left button gets id 10010, is aligned to the row's left edge (rule 9) and is
        // vertically centered (rule 15). Its height is DimenConfig.buttonSpacing.
        positiveButton = new Button(context);
        positiveButton.setText(s1);
        positiveButton.setBackgroundDrawable(statelistdrawable2);
        positiveButton.setTextSize(buttonTextSize);
        positiveButton.setTextColor(i);
        positiveButton.setId(10010);
        android.widget.RelativeLayout.LayoutParams layoutparams1 =
            new RelativeLayout.LayoutParams(i1, DimenConfig.buttonSpacing);
        layoutparams1.addRule(15, -1);
        layoutparams1.addRule(9, -1);
        layoutparams1.topMargin = DimenConfig.marginLarge;
        layoutparams1.bottomMargin = DimenConfig.marginLarge;
        relativelayout1.addView(positiveButton, layoutparams1);
        // The right button is aligned to the row's right edge (rule 11) with a medium left margin,
        // and it gets no id.
        negativeButton = new Button(context);
        negativeButton.setText(s2);
        negativeButton.setBackgroundDrawable(statelistdrawable);
        negativeButton.setTextSize(buttonTextSize);
        negativeButton.setTextColor(j);
        android.widget.RelativeLayout.LayoutParams layoutparams2 =
            new RelativeLayout.LayoutParams(i1, DimenConfig.buttonSpacing);
        layoutparams2.addRule(11, -1);
        layoutparams2.addRule(15, -1);
        layoutparams2.topMargin = DimenConfig.marginLarge;
        layoutparams2.leftMargin = DimenConfig.marginMedium;
        layoutparams2.bottomMargin = DimenConfig.marginLarge;
        relativelayout1.addView(negativeButton, layoutparams2);
        // Sets the new body as the content, replacing any earlier one, then shows the dialog or
        // defers it through show().
        showLayout(relativelayout);
    }

    /**
     * Shows one centered message with a single OK button. Attach the button's listener with
     * setPositiveListener after this call.
     */
    public final void showMessage(String s)
    {
        RelativeLayout relativelayout = createContentLayout();
        LabelView labelview =
            new LabelView(context, UiResources.FONT_SIZE_LARGE,
                UiResources.COLOR_WHITE, s);
        labelview.setId(10009);
        labelview.setGravity(1);
        RelativeLayout.LayoutParams layoutparams =
            new RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(14, -1);
        // The side margins are MARGIN_NORMAL minus 5, with large-button height above the text and
        // title height below it.
        layoutparams.leftMargin = UiResources.MARGIN_NORMAL - 5;
        layoutparams.rightMargin = UiResources.MARGIN_NORMAL - 5;
        layoutparams.topMargin = UiResources.height_button_large;
        layoutparams.bottomMargin = UiResources.height_title;
        relativelayout.addView(labelview, layoutparams);
        addSingleButton(relativelayout);
        showLayout(relativelayout);
    }

    /**
     * Shows a spinner beside the text and no buttons at all. Since Back and outside touches are
     * ignored, only a dismiss call from code closes this dialog.
     */
    public final void showProgressMessage(String s)
    {
        RelativeLayout relativelayout = createContentLayout();
        RelativeLayout relativelayout1 = new RelativeLayout(context);
        android.widget.RelativeLayout.LayoutParams layoutparams =
            new RelativeLayout.LayoutParams(-1, -2);
        layoutparams.addRule(14, -1);
        layoutparams.addRule(15, -1);
        layoutparams.setMargins(0, UiResources.height_button_large, 0,
            UiResources.height_button_large);
        relativelayout.addView(relativelayout1, layoutparams);
        ProgressBar progressbar = new ProgressBar(context, null, 0x1010288);
        // The spinner's id 10047 lets the label be placed RIGHT_OF it with rule 1.
        progressbar.setId(10047);
        android.widget.RelativeLayout.LayoutParams layoutparams1 =
            new RelativeLayout.LayoutParams(-2, -2);
        layoutparams1.addRule(9, -1);
        layoutparams1.addRule(15, -1);
        // The spinner's left margin is twice MARGIN_NORMAL scaled to the screen width, and the
        // label's margin is one MARGIN_NORMAL.
        layoutparams1.leftMargin =
            ScreenAdapter.scaleWidth(2 * UiResources.MARGIN_NORMAL);
        relativelayout1.addView(progressbar, layoutparams1);
        LabelView labelview =
            new LabelView(context, UiResources.FONT_SIZE_LARGE,
                UiResources.COLOR_WHITE, s);
        labelview.setId(10009);
        labelview.setGravity(1);
        android.widget.RelativeLayout.LayoutParams layoutparams2 =
            new RelativeLayout.LayoutParams(-2, -2);
        layoutparams2.addRule(15, -1);
        layoutparams2.addRule(1, 10047);
        layoutparams2.leftMargin =
            ScreenAdapter.scaleWidth(UiResources.MARGIN_NORMAL);
        relativelayout1.addView(labelview, layoutparams2);
        showLayout(relativelayout);
    }

    /**
     * Shows a prompt label followed by s on one line, a notice label centered below them, and a
     * single OK button underneath.
     */
    public final void showLabeledMessage(String s)
    {
        RelativeLayout relativelayout = createContentLayout();
        String s1 = s;
        int i = UiResources.FONT_SIZE_LARGE;
        RelativeLayout relativelayout1 = new RelativeLayout(context);
        RelativeLayout relativelayout2 = new RelativeLayout(context);
        RelativeLayout relativelayout3 = new RelativeLayout(context);
        // Id 10048 lets the notice label be placed BELOW that first line with rule 3.
        relativelayout3.setId(10048);
        LabelView labelview1 = new LabelView(context, i, 0xffffffff, UiResources.str_prompt_sms_code);
        labelview1.setId(10011);
        android.widget.RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        relativelayout3.addView(labelview1, layoutparams);
        LabelView labelview2 = new LabelView(context, i, 0xffffffff, s1);
        layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(1, 10011);
        layoutparams.leftMargin = 5;
        relativelayout3.addView(labelview2, layoutparams);
        layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(14, -1);
        relativelayout2.addView(relativelayout3, layoutparams);
        LabelView labelview = new LabelView(context, i, 0xffffffff, UiResources.str_prompt_pay_notice);
        layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(14, -1);
        layoutparams.addRule(3, 10048);
        relativelayout2.addView(labelview, layoutparams);
        layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams.topMargin = UiResources.height_button_large;
        layoutparams.bottomMargin = UiResources.height_title;
        layoutparams.addRule(14, -1);
        layoutparams.addRule(13, -1);
        relativelayout1.addView(relativelayout2, layoutparams);
        // The wrapper takes id 10009 so that addSingleButton places the button row below it, just
        // as it does below the plain message labels.
        relativelayout1.setId(10009);
        android.widget.RelativeLayout.LayoutParams layoutparams1 =
            new RelativeLayout.LayoutParams(-2, -2);
        layoutparams1.addRule(14, -1);
        relativelayout.addView(relativelayout1, layoutparams1);
        addSingleButton(relativelayout);
        showLayout(relativelayout);
    }

    /**
     * Shows the balance label, the amount s and the currency unit label on one line, followed by a
     * single OK button.
     */
    public final void showDetailMessage(String s)
    {
        RelativeLayout relativelayout = createContentLayout();
        String s1 = s;
        int i = UiResources.FONT_SIZE_LARGE;
        RelativeLayout relativelayout1 = new RelativeLayout(context);
        RelativeLayout relativelayout2 = new RelativeLayout(context);
        LabelView labelview1 = new LabelView(context, i, -1, UiResources.str_label_card_balance);
        labelview1.setId(10011);
        android.widget.RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        relativelayout2.addView(labelview1, layoutparams);
        LabelView labelview2 = new LabelView(context, i, -1, s1);
        labelview2.setId(10012);
        layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        // Each label sits RIGHT_OF the previous one (ids 10011, then 10012), so the three read as
        // one line. Rule 13 later centers that line within its wrapper.
        layoutparams.addRule(1, 10011);
        relativelayout2.addView(labelview2, layoutparams);
        LabelView labelview = new LabelView(context, i, -1, UiResources.str_unit_yuan);
        layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(1, 10012);
        relativelayout2.addView(labelview, layoutparams);
        layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams.topMargin = UiResources.height_button_large;
        layoutparams.bottomMargin = UiResources.height_title;
        layoutparams.addRule(13, -1);
        relativelayout1.addView(relativelayout2, layoutparams);
        relativelayout1.setId(10009);
        android.widget.RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams1.leftMargin = ScreenAdapter.scaleWidth(UiResources.MARGIN_NORMAL);
        layoutparams1.rightMargin = ScreenAdapter.scaleWidth(UiResources.MARGIN_NORMAL);
        layoutparams1.addRule(14, -1);
        relativelayout.addView(relativelayout1, layoutparams1);
        addSingleButton(relativelayout);
        showLayout(relativelayout);
    }

    /**
     * The content width is ScreenAdapter.screenWidth minus four medium margins, and the height
     * wraps the content. For example, a width of 720 with a margin of 20 gives 640 pixels.
     */
    private void showLayout(RelativeLayout relativelayout)
    {
        new RelativeLayout.LayoutParams(-1, -2);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                ScreenAdapter.screenWidth - 4 * DimenConfig.marginMedium, -2);
        ConfirmDialog dialog = (ConfirmDialog)this;
        dialog.getWindow().setBackgroundDrawable(dialog.getContext().getResources().getDrawable(17301504));
        dialog.setContentView(relativelayout, layoutparams);
        // Goes through the overridden show(), so the dialog may be stored as pending instead of
        // appearing now.
        show();
    }

    /**
     * Adds a full-width row BELOW id 10009, so the caller must already have added a view with that
     * id to relativelayout.
     */
    private void addSingleButton(RelativeLayout relativelayout)
    {
        RelativeLayout relativelayout1 = new RelativeLayout(context);
        android.widget.RelativeLayout.LayoutParams layoutparams =
            new RelativeLayout.LayoutParams(-1, -2);
        layoutparams.addRule(3, 10009);
        layoutparams.addRule(14, -1);
        layoutparams.bottomMargin = DimenConfig.marginMedium;
        layoutparams.leftMargin = DimenConfig.marginMedium;
        layoutparams.rightMargin = DimenConfig.marginMedium;
        relativelayout1.setLayoutParams(layoutparams);
        relativelayout.addView(relativelayout1);
        // The button width is DimenConfig.screenWidth minus four medium margins, and the button is
        // centered in its row with rule 13.
        int i = DimenConfig.screenWidth - 4 * DimenConfig.marginMedium;
        StateListDrawable statelistdrawable = DrawableUtil.createStateListDrawable(context, DrawableUtil.dialogButtonIds);
        positiveButton = new Button(context);
        positiveButton.setText(UiResources.str_btn_ok);
        positiveButton.setBackgroundDrawable(statelistdrawable);
        positiveButton.setTextSize(buttonTextSize);
        positiveButton.setTextColor(UiResources.color_text_white);
        // Uses the same id and field as the left button of showTwoButtons, so setPositiveListener
        // reaches this button too.
        positiveButton.setId(10010);
        android.widget.RelativeLayout.LayoutParams layoutparams1 =
            new RelativeLayout.LayoutParams(i, DimenConfig.buttonSpacing);
        layoutparams1.addRule(13, -1);
        layoutparams1.topMargin = DimenConfig.marginMedium;
        layoutparams1.bottomMargin = DimenConfig.marginMedium;
        relativelayout1.addView(positiveButton, layoutparams1);
    }

    /**
     * Key code 4 is BACK. Returning true consumes it, so Back never cancels the dialog, while
     * every other key gets the default handling.
     */
    public final boolean onKeyDown(int i, KeyEvent keyevent)
    {
        if (i == 4)
            return true;
        else
            return super.onKeyDown(i, keyevent);
    }

    /**
     * Every show method starts from a new DialogContainer, whose attach hook may hide this dialog
     * and mark it as pending.
     */
    private RelativeLayout createContentLayout()
    {
        return new DialogContainer((ConfirmDialog)this, context);
    }

    /**
     * Clearing the shared slot after dismissing keeps showPendingDialog from bringing a closed
     * dialog back.
     */
    public final void dismiss()
    {
        super.dismiss();
        currentDialog = null;
    }

    /**
     * Only one dialog can wait at a time. A later deferred show overwrites whichever dialog was
     * stored before.
     */
    public final void show()
    {
        // Until showing is allowed, remember the dialog so it can be shown later
        if (showImmediately)
        {
            super.show();
        } else
        {
            currentDialog = this;
        }
    }

    /**
     * Set showImmediately to true first; otherwise show() just stores the dialog again. The slot
     * is not cleared here, so repeated calls re-show the same dialog until it is dismissed.
     */
    public static void showPendingDialog()
    {
        Log.d("uppay", " showDialogIfNeed +++");
        if (currentDialog != null)
        {
            Log.d("uppay", " has Dialog showing");
            currentDialog.show();
        }
        Log.d("uppay", " showDialogIfNeed ---");
    }


    /**
     * The pending dialog, shared with DialogContainer; it is null when nothing is waiting.
     */
    static ConfirmDialog currentDialog = null;
    private Context context;
    private Button negativeButton;
    private Button positiveButton;
    /**
     * Global switch read by show() and by DialogContainer. While it is false, dialogs are held
     * back instead of appearing.
     */
    public static boolean showImmediately = false;
    private static final int buttonTextSize;

    static
    {
        // Computed once, when the class is first loaded, from a base size of 18 adjusted by
        // ScreenAdapter. Every button built later uses this same value.
        buttonTextSize = ScreenAdapter.adjustForDensity(18);
    }


}
