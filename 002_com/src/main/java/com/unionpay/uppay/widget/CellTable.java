/*
 * Builds a rounded white table from a list of CellList rows, turning each into a TableRow whose
 * layout depends on the row's cell type and its item count. The constructor stores the list,
 * builds every row through buildRows, then sets the white rounded background. onDraw later strokes
 * a rounded border and a separator under each row except the last. Each row's items must be Views,
 * because they are cast when the rows are built.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.unionpay.uppay.auxutil.CellList;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.model.DimenConfig;
import com.unionpay.uppay.util.DeviceInfo;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;

import java.util.List;

public final class CellTable extends TableLayout {
	private static int buttonViewId = 10000;
	private static int labelViewId = 10001;

	/**
	 * When true, column 0 both stretches and shrinks to fill the width; otherwise only column 1
	 * may shrink.
	 */
	private boolean fullWidth;
	/**
	 * Raw list of CellList rows. It is read only by buildRows during construction, so later
	 * changes to the list do not rebuild the table.
	 */
	private List cells = null;

	public CellTable(Context ctx, List cells) {
		this(ctx, cells, false);
	}

	public CellTable(Context ctx, List cells, boolean fullWidth) {
		super(ctx);
		this.fullWidth = fullWidth;
		this.cells = cells;

		setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		buildRows(ctx);

		RoundRectShape rect = new RoundRectShape(UiResources.rounded_all,
				null, null);
		ShapeDrawable drawable = new ShapeDrawable(rect);
		drawable.getPaint().setStrokeWidth(1);
		/** * 设置背景颜色 ** */
		drawable.getPaint().setColor(Color.WHITE);
		drawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		this.setBackgroundDrawable(drawable);

	}

	/**
	 * A null or empty list leaves the table without rows, but the constructor still gives it its
	 * background.
	 */
	private void buildRows(Context ctx) {
		if (null == cells || 0 == cells.size()) {
			return;
		}

		if (fullWidth) {
			setColumnStretchable(0, true);
			setColumnShrinkable(0, true);
		} else {
			setColumnShrinkable(1, true);
		}

		for (Object o : cells) {
			CellList cellitem = (CellList) o;
			int columnCount = cellitem.size();

			int type = cellitem.cellType;
			TableRow row = new TableRow(ctx);
			// Every row, and the wrapper views below, take their height from the row's capacity.
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, cellitem.capacity);

			// Type 0 gets rounded top corners and a vertical gradient from light grey to the
			// header separator colour over the first 50 px, clamped beyond that. Type 1 gets
			// rounded bottom corners and a transparent fill. Any other type sets no row
			// background, so the table's white shows through.
			if (type == 0) {
				RoundRectShape rect = new RoundRectShape(
						UiResources.rounded_top, null, null);
				ShapeDrawable drawable = new ShapeDrawable(rect);
				int[] colors = new int[] { 0xFFE3E5E7, UiResources.color_header_separator };
				
				LinearGradient gradient = new LinearGradient(0, 0, 0, 50, colors, null, Shader.TileMode.CLAMP);
				drawable.getPaint().setShader(gradient); 
				/** * 设置边框宽度 ** */
				drawable.getPaint().setStrokeWidth(1);
				/** * 设置填充样式 ** */
				drawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
				row.setBackgroundDrawable(drawable);
			} else if (type == 1) {
				RoundRectShape rect = new RoundRectShape(
						UiResources.rounded_bottom, null, null);
				ShapeDrawable drawable = new ShapeDrawable(rect);
				/** * 设置边框宽度 ** */
				drawable.getPaint().setStrokeWidth(1);
				/** * 设置边框颜色 ** */
				drawable.getPaint().setColor(Color.TRANSPARENT);
				/** * 设置填充样式 ** */
				drawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
				row.setBackgroundDrawable(drawable);
			}
			row.setLayoutParams(params);
			row.setOrientation(LinearLayout.HORIZONTAL);

			// A single item is wrapped in a horizontal LinearLayout that fills the row. Its left
			// margin is zero, except for ECellContainChkBox rows, which get marginTiny.
			if (columnCount == 1) {
				LinearLayout row_inside = new LinearLayout(ctx);
				row_inside.setOrientation(LinearLayout.HORIZONTAL);
				TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
						LayoutParams.MATCH_PARENT, cellitem.capacity);
				layoutParams.gravity = Gravity.CENTER_VERTICAL;

				if (type == CellType.ECellCardDetail.code) {
				}
				row.addView(row_inside, layoutParams);

				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				layoutParams2.gravity = Gravity.CENTER_VERTICAL;
				layoutParams2.leftMargin = 0;
				if (type == CellType.ECellContainChkBox.code) {
					// 有Checkbox 侧的卡片项
					layoutParams2.leftMargin = DimenConfig.marginTiny;
				}
				row_inside.addView((View) cellitem.getItems().get(0),
						layoutParams2);

			} else {
				// A two-item button row places item 1 as a 100 dp button pinned to the right. Item
				// 0, the label, fills the space to the left of the button.
				if (columnCount == 2
						&& CellType.ECellContainBtn.code == type) {
					Log.e("uppay", "xxxxxxxxxxxxxx1");
					RelativeLayout rl = new RelativeLayout(ctx);
					TableRow.LayoutParams rl_params = new TableRow.LayoutParams(
							LayoutParams.WRAP_CONTENT, cellitem.capacity);
					rl_params.gravity = Gravity.CENTER_VERTICAL;
					rl.setLayoutParams(rl_params);

					RelativeLayout.LayoutParams params_btn = new RelativeLayout.LayoutParams(
							DeviceInfo.dip2px(ctx, 100),
							LayoutParams.MATCH_PARENT);
					params_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							RelativeLayout.TRUE);
					params_btn.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					params_btn.rightMargin = DimenConfig.marginSmall;
					View btn = (View) cellitem.getItems().get(1);
					// The LEFT_OF rule on the label looks up this id inside the same
					// RelativeLayout. Each button row has its own RelativeLayout, so the fixed id
					// used in every row still resolves within that row.
					btn.setId(buttonViewId);
					rl.addView(btn, params_btn);

					RelativeLayout.LayoutParams params_value = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					params_value.addRule(RelativeLayout.LEFT_OF, buttonViewId);
					params_value.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					params_value.rightMargin = ScreenAdapter.scaleWidth(0);
					View label = (View) cellitem.getItems().get(0);
					label.setId(labelViewId);
					rl.addView(label, params_value);

					row.addView(rl);
				} else {
					// Any other row lays out all items left to right at their own width. It adds
					// scaled 5 px margins above and below.
					LinearLayout row_inside = new LinearLayout(ctx);
					TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
							LayoutParams.WRAP_CONTENT, cellitem.capacity);
					layoutParams.setMargins(0, ScreenAdapter.scaleHeight(5),
							ScreenAdapter.scaleWidth(0),
							ScreenAdapter.scaleHeight(5));
					layoutParams.gravity = Gravity.CENTER_VERTICAL;
					row_inside.setLayoutParams(layoutParams);
					row_inside.setOrientation(LinearLayout.HORIZONTAL);
					for (int i = 0; i < columnCount; i++) {
						LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.MATCH_PARENT);
						layoutParams2.gravity = Gravity.CENTER_VERTICAL;
						layoutParams2.leftMargin = 0;
						row_inside.addView((View) cellitem.getItems().get(i),
								layoutParams2);
					}
					row.addView(row_inside);
				}
			}

			// Padding is applied after the content for every row type, so each row is inset by a
			// scaled 5 px on all sides.
			row.setPadding(ScreenAdapter.scaleWidth(5),
					ScreenAdapter.scaleHeight(5),
					ScreenAdapter.scaleWidth(5),
					ScreenAdapter.scaleHeight(5));
			addView(row);
		}
	}

	/**
	 * The border rectangle is inset by halfGridColumns on each side and drawn with a 10 px corner
	 * radius.
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		// 画入矩形
		Paint paint = new Paint();
		paint = PaintFactory.createPaint();
		paint.setColor(UiResources.color_header_separator);
		int tab_width = getWidth();
		int tab_height = getHeight();
		RectF bound = new RectF(ScreenAdapter.halfGridColumns,
				ScreenAdapter.halfGridColumns, tab_width
						- ScreenAdapter.halfGridColumns, tab_height
						- ScreenAdapter.halfGridColumns);
		canvas.drawRoundRect(bound, 10.0f, 10.0f, paint);

		int count = getChildCount();
		paint.setTextSize(ScreenAdapter.gridRows);
		// The loop stops one short of the child count, so three rows give two separator lines, at
		// the bottoms of rows 0 and 1. Each line runs from x = 2 to width − 2.
		for (int i = 0; i < count - 1; i++) {
			int bottom = getChildAt(i).getBottom();
			canvas.drawLine(2, bottom, tab_width - 2, bottom, paint);
		}
	}
}
