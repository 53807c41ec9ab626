/*
 * Lays out one card row: a left block with name, type, number and, outside account mode, the
 * merchant remaining amount, plus a square delete button on the right. The constructor only
 * creates empty labels, and updateViewText fills them from the shared PayData's selectedCardInfo,
 * so it must be called after a card has been selected. The button's listener is a
 * DeleteButtonListener that holds this view. The package-visible dialog field is the one
 * CardDeleteListener dismisses.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.DimenConfig;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.UiResources;
import com.unionpay.uppay.util.UpLog;

public final class CardDetailView extends RelativeLayout {

	private Button deleteButton = null;

	private LabelView numberView = null;

	private LabelView typeView = null;

	private LabelView nameView = null;

	private BalanceView balanceView = null;
	
	/**
	 * Starts as null, but CardDeleteListener dismisses it, so it has to be set before the delete
	 * action can run.
	 */
	ConfirmDialog dialog = null;
	
	/**
	 * Constructor
	 * @param ctx context
	 */
	public CardDetailView(Context ctx) {
		super(ctx);

		RelativeLayout detailLayout;
		LayoutParams detailLayoutLayoutParams;
		LabelView labelView;
		LayoutParams labelViewLayoutParams;
		RelativeLayout deleteLayout;
		LayoutParams deleteLayoutLayoutParams;
		LayoutParams buttonLayoutParams;

		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		Context context = ctx;
		Log.e("uppay", "CardDetailInfoControl.createCardDetailView() +++");
		
		// Read only once: the accountMode flag and the remaining amount at construction time
		// decide whether a BalanceView exists at all.
		PayData data = PaintFactory.getPayData(this.getContext());

		//
		// Detail layout
		//
		detailLayout = new RelativeLayout(context);
		detailLayoutLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		detailLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		detailLayoutLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		detailLayoutLayoutParams.leftMargin = DimenConfig.marginTiny;
		this.addView(detailLayout, detailLayoutLayoutParams);

		nameView = new LabelView(context, UiResources.font_size_2, UiResources.color_black, "");
		// The ids 10008 and 10002 are what the RIGHT_OF and BELOW rules below refer to, so they
		// have to stay distinct inside detailLayout.
		nameView.setId(10008);
		labelViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		detailLayout.addView(nameView, labelViewLayoutParams);

		labelView = new LabelView(context, UiResources.font_size_2, UiResources.color_black, "");
		typeView = labelView;
		labelViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Puts the type label on the same line as the name, directly to its right.
		labelViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, nameView.getId());
		detailLayout.addView(labelView, labelViewLayoutParams);

		labelView = new LabelView(context, UiResources.font_size_2, UiResources.color_black, "");
		labelView.setId(10002);
		numberView = labelView;
		labelViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Puts the card number on a second line, left-aligned with the name.
		labelViewLayoutParams.addRule(RelativeLayout.BELOW, nameView.getId());
		labelViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, nameView.getId());
		detailLayout.addView(labelView, labelViewLayoutParams);

		// The balance line goes under the number. It is created only outside account mode and only
		// when a remaining amount exists.
		if(!data.deviceSession.accountMode 
				&& data.payEngine
				.getMerchantRemainingAmount() != null){
			balanceView = new BalanceView(context);
			labelViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			labelViewLayoutParams
					.addRule(RelativeLayout.BELOW, numberView.getId());
			labelViewLayoutParams
					.addRule(RelativeLayout.ALIGN_LEFT, nameView.getId());
			detailLayout.addView(balanceView, labelViewLayoutParams);
		}
		//
		// Delete layout
		//
		deleteLayout = new RelativeLayout(context);
		deleteLayoutLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		deleteLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		deleteLayoutLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		deleteLayoutLayoutParams.rightMargin = DimenConfig.marginMedium;
		this.addView(deleteLayout, deleteLayoutLayoutParams);

		deleteButton = new Button(context);
		deleteButton.setBackgroundColor(Color.TRANSPARENT);
		// This state-list drawable from hoveredStateIds replaces the transparent colour set just
		// above as the button background.
		deleteButton.setBackgroundDrawable(DrawableUtil.createStateListDrawable(context, DrawableUtil.hoveredStateIds));
		// The button is square, with itemHeightA on each side.
		buttonLayoutParams = new LayoutParams(DimenConfig.itemHeightA, DimenConfig.itemHeightA);
		buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		deleteLayout.addView(deleteButton, buttonLayoutParams);

		Log.e("uppay", "CardDetailInfoControl.createCardDetailView() ---");
		// Field initialisers run before the constructor body, so clickListener is already non-null
		// here even though it is declared further down.
		this.deleteButton.setOnClickListener(clickListener);
	}

	/**
	 * Reset view's text 
	 */
	public final void updateViewText() {
		// Expects data.selectedCardInfo and its id to be non-null; the id is used as the raw card
		// number.
		UpLog.logDebug("uppay", "updateViewText +++");
		PayData data = PaintFactory.getPayData(this.getContext());
		nameView.setText(data.selectedCardInfo.getName());

		String originalCardNumber = data.selectedCardInfo.getId();
		UpLog.logDebug("uppay", "originalCardNumber length:"
				+ originalCardNumber.length());
		StringBuffer strbuf = new StringBuffer();
		// The full number is shown only for an unbound card outside account mode, split into
		// groups of four. For example, 1234567890123 gives "1234 5678 9012 3", because a space is
		// added only when more digits follow.
		if (data.deviceSession.noBindingCard && !data.deviceSession.accountMode) {
			int length = originalCardNumber.length();
			for (int i = 0; i < length; i = i + 4) {
				int endIndex = i + 4;
				if (endIndex > length)
					endIndex = length;
				strbuf.append(originalCardNumber.substring(i, endIndex));
				if (endIndex < length)
					strbuf.append(' ');
			}
		} else {
			// The masked form keeps the first four and last four characters, so 1234567890123456
			// becomes "1234 **** **** 3456". This needs an id of at least four characters.
			strbuf.append(originalCardNumber.substring(0, 4));
			strbuf.append(" **** **** ");
			strbuf.append(originalCardNumber.substring(originalCardNumber
					.length() - 4));
		}
		numberView.setText(strbuf.toString());
		typeView.setText(formatCardType(PaintFactory.getPayData(this.getContext())));
		// balanceView is created only when the remaining amount was non-null at construction, so
		// it may be null here.
		if(!data.deviceSession.accountMode){
			// A transType of 2 skips the balance refresh.
			if(data.deviceSession.transType != 2 && this.balanceView != null) {
				this.balanceView.updateAmount();
			}
			
		}
		UpLog.logDebug("uppay", "updateViewText ---");
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the hidden button still takes up its space and the row
	 * does not shift.
	 */
	public final void setDeleteVisible(boolean visible) {
		if (visible) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Passes this view to DeleteButtonListener while it is still being constructed; the
	 * constructor then attaches the listener to deleteButton.
	 */
	private OnClickListener clickListener = new DeleteButtonListener(this);
	
	/**
     * 获取卡类型描述
     *@param data 支付数据
     *@return 卡类型描述
     */
    private static String formatCardType(PayData data) {
        // Returns "" when no card is selected and null for any type other than the three names,
        // which are matched case-insensitively.
        String typeStr = null;
        if (data.selectedCardInfo == null) {
            return "";
        }
        
        String type = data.selectedCardInfo.getType();
        if ("DebitCard".equalsIgnoreCase(type))
        {
            typeStr = UiResources.str_label_type_debit;
        }
        else if ("CreditCard".equalsIgnoreCase(type))
        {
            typeStr = UiResources.str_label_type_credit;
        }
        else if ("PrepaidCard".equalsIgnoreCase(type))
        {
            typeStr = UiResources.str_label_type_prepaid;
        }
        return typeStr;
    }
	
}
