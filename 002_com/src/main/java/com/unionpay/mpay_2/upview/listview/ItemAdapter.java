/*
 * Builds the rows for ItemListView from its items list. Each row is an ItemRowView titled with
 * CardLayoutUtils.getCardSummary for its index. The index is stored as both the row's tag and the
 * delete button's tag, so the click listeners can report it. ItemListView.populate calls getView
 * directly for each position.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.unionpay.mpay.views.CardLayoutUtils;

final class ItemAdapter extends BaseAdapter {

	final ItemListView owner;

	ItemAdapter(ItemListView itemListView) {
		owner = itemListView;
	}

	public final int getCount() {
		int count = 0;
		// The count is zero unless isNotEmpty accepts the list.
		if (CardLayoutUtils.isNotEmpty(this.owner.items))
			count = this.owner.items.size();
		return count;
	}

	@Override
	public final Object getItem(int pos) {
		// Rows are identified only by their position tags, so the item and id are fixed values.
		return null;
	}

	public final long getItemId(int pos) {
		return 0L;
	}

	public final View getView(int pos, View convertView, ViewGroup parent) {
		// 阻止子控件获取焦点
		if (parent != null)
			parent.setDescendantFocusability(393216);
		ItemRowView itemRowView;
		if (convertView == null) {
			// Matches ItemRowView's parameter order: the owner's startIcon becomes the row
			// background, and the owner's background becomes the row's start icon.
			itemRowView = new ItemRowView(this.owner.context,
					this.owner.startIcon, this.owner.endIcon, this.owner.background);
			itemRowView.setDescendantFocusability(393216);
			convertView = itemRowView;
		} else {
			itemRowView = (ItemRowView) convertView;
		}
		convertView.setTag(pos);
		itemRowView
				.setTitle(CardLayoutUtils.getCardSummary(this.owner.items, pos));
		itemRowView.setDeleteListener(new DeleteClickListener(this));
		itemRowView.setDeleteTag(pos);

		return convertView;
	}
}
