/*
 * Works like ChoiceItemPanel but over the session's bankIcons, and its rows have no delete button.
 * A header tap (through HeaderClickListener) toggles the list and reports each toggle to the
 * PanelListener through onListShown. A row tap only forwards its index through onItemSelected, so
 * the owner decides the selection and calls updateHeader to retitle. getId returns the header's
 * id, so the panel and its header share one id.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.resource.ResourceManager;
import com.unionpay.mpay.utils.UiUtils;
import com.unionpay.mpay.views.CardLayoutUtils;
import com.unionpay.uppay.PaymentSession;

public final class CollapsibleItemPanel extends LinearLayout implements
		ItemActionListener {

	private ItemRowView header = null;

	private ItemListView list = null;

	private PaymentSession data = null;

	private PanelListener listener = null;

	public CollapsibleItemPanel(Context context, PaymentSession paymentData,
			PanelListener panelListener) {
		super(context);
		data = paymentData;
		listener = panelListener;

		ResourceManager resourceManager = ResourceManager.getInstance(context);

		Drawable background = UiUtils.createStateDrawable(
				UiUtils.createBackgroundDrawable(true),
				UiUtils.createBackgroundDrawable(false));
		int iconSize = GlobalConfig.iconSize;
		resourceManager.getDrawable(
				1016, iconSize, iconSize);
		Drawable closeIcon = resourceManager
				.getDrawable(1011);
		Drawable arrowImage = resourceManager
				.getDrawable(1031);
		
		setOrientation(LinearLayout.VERTICAL);

		header = new ItemRowView(context, background, arrowImage, closeIcon);
		// The id comes from the header's hash code, and getId reports this id for the whole panel.
		header.setId(header.hashCode());
		header.setTitle(CardLayoutUtils.getCardSummary(data.bankIcons, 0));
		header.setOnClickListener(new HeaderClickListener(this));
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
				GlobalConfig.rowHeight);
		addView(header, lp);

		list = new ItemListView(context, data.bankIcons, this);
		// Null clears all three list drawables, so rows get no icon group and no delete button.
		list.setEndIcon(null);
		list.initAdapter();
		list.setVisibility(GONE);
		addView(list);
	}

	public final void updateHeader(int index) {
		String title = CardLayoutUtils.getCardSummary(data.bankIcons, index);
		header.setTitle(title);
	}

	public final void toggleList() {
		final ItemListView list = this.list;
		if (list == null) {
			return;
		}

		final int visibility = list.getVisibility() == GONE ? VISIBLE : GONE;
		Log.e("uppay", "visible = " + visibility);

		list.setVisibility(visibility);

		// Called on both opening and closing. The listener can read the view's visibility to tell
		// which.
		if (listener != null) {
			listener.onListShown(list);
		}

		// Closing leaves the title unchanged. updateHeader restores it.
		if (visibility != GONE) {
			header.setTitle("");
		}
	}

	@Override
	public final void onItemClick(int index) {
		if (listener != null) {
			listener.onItemSelected(index);
		}
	}

	@Override
	public final void onItemDelete(int index) {

	}

	@Override
	public final int getId() {
		return header.getId();
	}
}
