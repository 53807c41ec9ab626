/*
 * Shows a borderless alert with a title, a message and one OK button; pressing OK closes the
 * dialog and then notifies an optional listener. The texts are held from the constructor until
 * onCreate puts them into views looked up by name.
 */
package com.pelterel.jolopay.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelterel.jolopay.utils.AndroidUtils;

public class OKDialog extends Dialog {
	private OnOKClickListener listener;
	private Context context;
	private String title;
	private String content;
	
	public OKDialog(Context context,String title,String content,  OnOKClickListener listener) {
		super(context, AndroidUtils.getSytleIDByName(context, "Theme.NoBg"));
		this.listener = listener;
		this.context = context;
		this.title = title;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AndroidUtils.getLayoutResIDByName(context, "jolopay_okdlg"));

		TextView titleTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(context, "okdlg_title"));
		TextView contentTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(context, "okdlg_content"));
		TextView okTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(context, "okdlg_ok"));
		
		// A null or empty title or content leaves the layout's own text in place.
		if (!TextUtils.isEmpty(title)) {
			titleTV.setText(title);
		}
		
		if (!TextUtils.isEmpty(content)) {
			contentTV.setText(content);
		}
		
		okTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, and a null listener means OK
				// only closes it.
				dismiss();
				if (listener != null) {
					listener.onOKClick();
				}
			}
		});
	}

	public interface OnOKClickListener {
		public void onOKClick();
	}
}
