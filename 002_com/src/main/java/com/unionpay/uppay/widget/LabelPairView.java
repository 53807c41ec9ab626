/*
 * Shows a grey body label, optionally under a black header label. pair[0] is the header and may be
 * null, pair[1] is the body, so the array needs at least two elements.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.ScreenAdapter;

public final class LabelPairView extends RelativeLayout {

	/**
	 * Constructor
	 * @param ctx context
	 * @param pair header text (may be null) and body text
	 */
	public LabelPairView(Context ctx,String[] pair) {
		super(ctx);
		
		LabelView labelView;
		
		// The body uses size 15 in grey (137, 137, 137), with 10 scaled units of margin on each
		// side.
		labelView = new LabelView(ctx, 15, 
				Color.rgb(137, 137, 137), pair[1]);
		RelativeLayout.LayoutParams labelViewLayoutParams;
		labelViewLayoutParams = new  RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		labelViewLayoutParams.leftMargin = ScreenAdapter.scaleWidth(10);
		labelViewLayoutParams.rightMargin = ScreenAdapter.scaleWidth(10);
		
		// With a header, the body sits below id 10001; without one, it is the only child, at the
		// top left.
		if(pair[0] !=null){
			LabelView headerLabelView = new LabelView(ctx, 18,
					Color.BLACK,pair[0]);
			headerLabelView.setId(10001);
			RelativeLayout.LayoutParams headerLabelViewLayoutParams;
			headerLabelViewLayoutParams = new  RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			headerLabelViewLayoutParams.leftMargin = ScreenAdapter.scaleWidth(10);
			this.addView(headerLabelView,headerLabelViewLayoutParams);
			
			labelViewLayoutParams.addRule(RelativeLayout.BELOW,10001);
			this.addView(labelView,labelViewLayoutParams);
		}else{
			this.addView(labelView,labelViewLayoutParams);
		}
	}

}
