/*
 * Shows one image from a URL in a borderless dialog, sized as a square based on the screen width,
 * with an optional close button that dismisses it. The theme, layout and view ids are looked up by
 * name at runtime rather than through generated resource constants.
 */
package com.pelterel.jolopay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelterel.jolopay.cache.PicMgr;
import com.pelterel.jolopay.utils.AndroidUtils;
import com.pelterel.jolopay.utils.ClientInfo;

public class BigImageDialog extends Dialog {
	private String bigUrl;
	private Context context;
	
	public BigImageDialog(Context context, String bigUrl) {
		super(context, AndroidUtils.getSytleIDByName(context, "Theme.NoBg"));
		this.bigUrl = bigUrl;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AndroidUtils.getLayoutResIDByName(context, "jolopay_bigimagedialog"));

		ImageView big = (ImageView) findViewById(AndroidUtils.getIdResIDByName(context, "big"));
		// The context is cast to Activity here, so building this dialog with any other kind of
		// Context throws ClassCastException in onCreate.
		int swidth = ClientInfo.getInstance((Activity) context).getScreenWidth();

		// square image, four fifths of the screen width
		int lwidth = swidth * 4 / 5;
		// For example, a screen 1080 pixels wide gives 1080 * 4 / 5 = 864, so the image is 864 by
		// 864; integer division rounds down.
		int lheight = lwidth;
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(lwidth, lheight);
		
		big.setLayoutParams(lp);
		PicMgr.getInstance(context).loadBitmap(big, bigUrl);

		ImageView close = (ImageView) findViewById(AndroidUtils.getIdResIDByName(context, "close"));
		// If the layout has no view with this id, no handler is attached and the dialog has no
		// close button.
		if (close != null) {
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
}
