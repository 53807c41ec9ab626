/*
 * Draws a row of step bars across the screen width. The column count is 3 or 4, chosen from the
 * session flags in the shared PayData. The current view id decides how many leading bars use the
 * first drawable, and the rest use the second, so the row always has exactly that many columns.
 * refresh rebuilds the row from scratch, and attaching to a window rebuilds it again from the id
 * given at construction.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.DimenConfig;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.PaintFactory;

/**
 * Page indicator view.
 */
public final class PageIndicatorView extends LinearLayout {

    private Context context = null;

    private int columns = 0;

    private LinearLayout container = null;

    private int itemWidth = 0;

    /**
     * Holds the view id given to the constructor, not a number of bars.
     */
    private int count = 0;

    public PageIndicatorView(Context ctx, int count) {
        super(ctx);
        this.context = ctx;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(container);
        this.count = count;
        buildIndicators(count);
    }

    public final void refresh(int count) {
        // Clearing first keeps a rebuild on attach from adding a second set of bars.
        container.removeAllViews();
        buildIndicators(count);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh(count);
    }

    private void buildIndicators(int current) {
        PayData data = PaintFactory.getPayData(context);
        int pos = current;
        // This local shadows the field and counts the highlighted bars. It defaults to 1 when a
        // three-column id matches none of the listed ones.
        int count = 1;
        PayData pData = PaintFactory.getPayData(context);
        // There are four columns only outside account mode and only when there is no bound card or
        // phone verification is required; otherwise there are three.
        if (!(pData.deviceSession.accountMode)) {
            if (pData.deviceSession.noBindingCard) {
                columns = 4;
            } else if (pData.deviceSession.requiresPhoneVerify) {
                columns = 4;
            } else {
                columns = 3;
            }
        } else {
            columns = 3;
        }
        // Number of highlighted steps depends on the current view id
        if (columns == 3 || pData.deviceSession.accountMode) {
            // For example, with three columns, id 20001 highlights two bars and leaves one plain.
            if (pos == 20004) {
                count = 1;
            } else if (pos == 20001 || pos == 20007) {
                count = 2;
            } else if (pos == 20005) {
                count = 3;
            }
        } else if (columns == 4) {
            if (pos == 20004) {
                count = 1;
            } else if (pos == 20010 || pos == 20008 || pos == 20009) {
                count = 2;
            } else if (pos == 20001 || pos == 20007) {
                count = 3;
            } else {
                // Any other id highlights all four bars in the four-column case.
                count = 4;
            }
        }

        // For example, a width of 720 and a marginMedium of 20 with four columns give (720 - 40) /
        // 4 = 170 per bar; integer division drops any remainder.
        itemWidth = (DimenConfig.screenWidth - DimenConfig.marginMedium * 2) / columns;
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, DimenConfig.smallPadding);
            LinearLayout.LayoutParams layoutParams = lp;
            ImageView view = new ImageView(context);
            view.setBackgroundDrawable(data.stateHelper.loadDrawableById(1038));

            container.addView(view, layoutParams);
        }
        // Fills the remaining columns - count slots with the second drawable.
        for (int i = 0; i < columns - count; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, DimenConfig.smallPadding);
            LinearLayout.LayoutParams layoutParams = lp;
            ImageView view = new ImageView(context);
            view.setBackgroundDrawable(data.stateHelper.loadDrawableById(1039));

            container.addView(view, layoutParams);
        }
    }
}
