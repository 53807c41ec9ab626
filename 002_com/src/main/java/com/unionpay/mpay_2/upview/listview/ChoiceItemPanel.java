/*
 * A vertical panel with a header row showing the selected entry of the session's cardList, and a
 * collapsed ItemListView of all entries below it. Tapping the header (through
 * ChoiceHeaderClickListener) toggles the list. Picking a row stores its index in the session's
 * retryCount, collapses the list and retitles the header. Delete taps go to the
 * ItemDeleteListener, while removeItem trims cardList and moves retryCount so it still names the
 * same entry.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.resource.ResourceManager;
import com.unionpay.mpay.utils.UiUtils;
import com.unionpay.mpay.views.CardLayoutUtils;
import com.unionpay.uppay.PaymentSession;

public final class ChoiceItemPanel extends LinearLayout implements
		ItemActionListener {

	private ItemRowView header = null;

	private ItemListView list = null;

	private PaymentSession data = null;

	private ItemDeleteListener listener = null;

	public ChoiceItemPanel(Context context, PaymentSession paymentData,
			ItemDeleteListener deleteListener) {
		super(context);
		data = paymentData;
		listener = deleteListener;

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
		

		// Selection starts at the first entry, which matches the header title built below with
		// index 0.
		data.retryCount = 0;
		header = new ItemRowView(context, background, arrowImage, closeIcon);
		header.setTitle(CardLayoutUtils.getCardSummary(data.cardList,0));
		header.setOnClickListener(new ChoiceHeaderClickListener(this));
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
				GlobalConfig.PANEL_HEIGHT);
		addView(header, lp);

		list = new ItemListView(context, data.cardList, this);
		closeIcon = resourceManager.getDrawable(
				1016, iconSize, iconSize);
		list.setEndIcon(closeIcon);
		list.initAdapter();
		// The list starts hidden, so only the header shows until toggleList runs.
		list.setVisibility(GONE);
		addView(list);
	}

	final void toggleList() {
		final ItemListView list = this.list;
		if (list == null) {
			return;
		}

		// Flips between GONE and VISIBLE. The header is blank while the list is open and shows the
		// selected entry once it closes.
		final int visible = list.getVisibility() == GONE ? VISIBLE : GONE;
		list.setVisibility(visible);

		if (visible == GONE) {
			header.setTitle(CardLayoutUtils.getCardSummary(data.cardList,data.retryCount));
		} else {
			header.setTitle("");
		}
	}

	@Override
	public final void onItemClick(int index) {
		// Stored before toggleList so that, when the list collapses, the header is retitled from
		// the new selection.
		data.retryCount = index;
		final ItemListView list = this.list;
		final ItemDeleteListener listener = this.listener;
		toggleList();
		header.setTitle(CardLayoutUtils.getCardSummary(data.cardList,index));

		if (listener != null) {

		}
	}

	@Override
	public final void onItemDelete(int index) {
		if (listener != null) {
			listener.onItemDeleted(index);
		}
	}

	public final void removeItem(int index) {
		PaymentSession cardInfo = data;
		// Removal is skipped when the index is past the end. The retryCount adjustment below still
		// runs.
		if (cardInfo.cardList != null && index < cardInfo.cardList.size()) {
			cardInfo.cardList.remove(index);
		}
		if (CardLayoutUtils.isNotEmpty(data.cardList)) {
			// Keeps retryCount on the same entry. With selection 3, removing 1 shifts it to 2,
			// removing 3 resets it to 0, and removing 5 leaves it at 3.
			final int retry = data.retryCount;
			if (index == retry) {
				data.retryCount = 0;
			} else if (index < retry) {
				data.retryCount--;
			}
			// Rebuilds every row so the row tags match the shortened list.
			list.populate();
		} else {
			// -1 marks that no entry is left to select.
			data.retryCount = -1;
		}
	}
}
