/*
 * A Dialog that shows a message with OK and cancel buttons and passes each click to an optional
 * OKCancelListener. The layout and view ids are looked up by name in onCreate through
 * AndroidUtils, so the layout ok_cancel_dialog must define content_tv, cancel_tv and ok_tv.
 */
package com.tordarex.home.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelterel.jolopay.utils.AndroidUtils;

public class OkCancelDialog extends Dialog{

	private String content;
	private OKCancelListener listener;
	private Context context;

	public interface OKCancelListener{
		//点击确定按钮的回调方法
	    void onOkClick();
	    void onCancelClick();
	}

	public OkCancelDialog(Context context, String content,OKCancelListener listener){
		super(context);
		this.context=context;
		this.content = content;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AndroidUtils.getLayoutResIDByName(context,"ok_cancel_dialog"));


		TextView contentTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(context, "content_tv"));
		TextView cancelTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(context, "cancel_tv"));
		TextView okTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(context,"ok_tv"));
		// A null content leaves the layout's own text in place.
		if(content!=null){
			contentTV.setText(content);
		}
		okTV.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Neither button dismisses the dialog, so the listener has to do that. With a
					// null listener both buttons do nothing.
					if(listener!=null){
						listener.onOkClick();
					}
				}
  		});

		cancelTV.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onCancelClick();
				}
			}
		});

	}
}
