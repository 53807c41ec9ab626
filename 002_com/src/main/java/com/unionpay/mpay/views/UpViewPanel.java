/*
 * Screen of type 14 whose constructor fixes the build order. The header is made first, since
 * addEmptyHint adds the title row to it and initView places the UpView below it by id. The panel
 * passes itself to the UpView as its ViewListener. Replies sent to onResponse are ignored.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unionpay.mpay.languages.LanguageBundle;
import com.unionpay.mpay.widgets.ItemRowLayout;
import com.unionpay.mpay_2.upview.ViewListener;

import org.json.JSONObject;

/**
 * Shows config.upViewData in an UpView under a header. The listener's onStart and onStop show and
 * hide the progress indicator.
 */
public final class UpViewPanel extends BaseLayoutView implements ViewListener {
    private com.unionpay.mpayext.upview.UpView upView = null;

    public UpViewPanel(Context context) {
        super(context);
        viewType = 14;
        headerLayout = createHeader();
        addEmptyHint();
        initView();
    }

    @Override
    protected final void addEmptyHint() {
        RelativeLayout.LayoutParams pdd;
        pdd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The header uses config.pageTitle, so the session must be filled in before this view is built.
        ItemRowLayout itemLayout = new ItemRowLayout(context, config.pageTitle);
        pdd.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        headerLayout.addView(itemLayout, pdd);
    }

    @Override
    protected final void initView() {
        // The base setup runs before the UpView is added, and the UpView then fills the space from
        // under the header to the bottom of mainLayout.
        super.initView();
        upView = new com.unionpay.mpayext.upview.UpView(context, this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, headerLayout.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mainLayout.addView(upView, params);
        // Content is set only after the view has been added to the layout.
        upView.setContent(config.upViewData);
    }

    public final void onResponse(JSONObject result) {

    }

	public final void onStart() {
        callback.showProgress(LanguageBundle.current.waitingText);
	}

	public final void onStop() {
        callback.hideProgress();
	}
}
