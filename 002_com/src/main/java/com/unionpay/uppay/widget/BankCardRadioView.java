/*
 * Shows one bank card as a selectable row inside a CardSelectorView. The row has a radio button on
 * the left that ignores clicks, the card name beside it and the card id below the name, all framed
 * by a rounded rectangle drawn in onDraw. The row handles the tap itself: it checks its own radio,
 * unchecks every sibling row and reports its own index to the parent. It gets that index by
 * subtracting 10015 from its view id.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;

public final class BankCardRadioView extends RelativeLayout
{

    /**
     * bankCardInfo must be non-null. Its name and id are read once here as label text, so later
     * changes to the object do not reach the labels.
     */
    public BankCardRadioView(Context context, BankCardInfo bankCardInfo)
    {
        super(context);

        radioButton = new RadioButton(context);
        radioButton.setId(10013);
        // The radio is not clickable, so it never toggles itself. Its state changes only through
        // this row's onTouchEvent or setChecked.
        radioButton.setClickable(false);
        radioButton.setButtonDrawable(DrawableUtil.createStateListDrawableAlt(context, DrawableUtil.checkedStateIds));
        android.widget.RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams.leftMargin = ScreenAdapter.scaleWidth(50);
        layoutparams.topMargin = ScreenAdapter.scaleHeight(30);
        addView(radioButton, layoutparams);

        cardNameView =
            new LabelView(context, UiResources.FONT_SIZE_MEDIUM, Color.rgb(0, 0, 0), bankCardInfo.getName());
        cardNameView.setId(10014);
        layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 1 is RIGHT_OF, so the name sits to the right of the radio (id 10013). The id label
        // below also uses BELOW (rule 3) against the name's id 10014.
        layoutparams.addRule(1, 10013);
        layoutparams.topMargin = ScreenAdapter.scaleHeight(20);
        addView(cardNameView, layoutparams);

        cardIdView =
            new LabelView(context, UiResources.FONT_SIZE_MEDIUM, Color.rgb(0, 0, 0), bankCardInfo.getId());
        layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(1, 10013);
        layoutparams.addRule(3, 10014);
        addView(cardIdView, layoutparams);

        setPadding(0, ScreenAdapter.scaleHeight(10), 0, ScreenAdapter.scaleHeight(10));
        // Giving the layout a background, even a transparent one, keeps it from skipping its own
        // draw pass, so the frame painted in onDraw appears.
        setBackgroundColor(0);
    }

    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        // Action 1 is ACTION_UP. A tap on a row that is already checked does nothing, so tapping
        // can never clear the selection.
        if (!radioButton.isChecked() && motionevent.getAction() == 1)
        {
            radioButton.setChecked(true);
            // Child views carry ids starting at 10015; uncheck all other rows
            CardSelectorView cardselectorview = (CardSelectorView)getParent();
            int i = getId();
            int j = cardselectorview.getChildCount();
            // This assumes that child k has id 10015 + k and that every child is a
            // BankCardRadioView. For example, id 10017 gives index 2, so rows 0, 1 and 3 onward
            // are unchecked and setSelectedIndex(2) is called.
            for (int k = 0; k < j; k++)
                if (k != i - 10015)
                    ((BankCardRadioView)cardselectorview.getChildAt(k)).setChecked(false);

            cardselectorview.setSelectedIndex(getId() - 10015);
        }
        // Returning true for every action makes the row consume the whole gesture, including the
        // down event that has to come before the up.
        return true;
    }

    /**
     * Only sets the radio. It neither unchecks the sibling rows nor updates the parent's selected
     * index.
     */
    public final void setChecked(boolean flag)
    {
        radioButton.setChecked(flag);
    }

    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int i = ScreenAdapter.scaleWidth(15);
        // The frame's top sits 10 scaled units above the card name and its sides 15 scaled units
        // in from each edge. Its bottom sits ScreenAdapter.halfGridColumns above the row's bottom,
        // and the corner radii are 15 scaled units each way.
        int j = cardNameView.getTop() - ScreenAdapter.scaleHeight(10);
        int k = getWidth() - ScreenAdapter.scaleWidth(15);
        int l = getHeight();
        Paint paint = new Paint();
        paint = PaintFactory.createPaint();
        RectF rectf = new RectF(i, j, k, l - ScreenAdapter.halfGridColumns);
        float f = ScreenAdapter.scaleWidth(15);
        float f1 = ScreenAdapter.scaleHeight(15);
        canvas.drawRoundRect(rectf, f, f1, paint);
    }

    private LabelView cardIdView;
    private LabelView cardNameView;
    private RadioButton radioButton;
}
