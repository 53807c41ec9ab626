/*
 * Shows an update prompt dialog with a title, message, package size, confirm and close controls,
 * and an optional progress row. The constructor inflates the layout by resource name, but the
 * child views are looked up only inside showUpdateDialog. So setShow, setProgress and setSureTag
 * work only after showUpdateDialog has run once. One click listener serves both the confirm and
 * close views, and the progress value is kept in a field so a later showUpdateDialog restores it
 * on the bar.
 */
package com.tordarex.home.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;

/**
 * 更新提示框
 * 
 */
public class JoloGameUpdateDialog extends Dialog {

	private Context ctx;
	private TextView titleTV, contentTV, sureTV, gameSizeTV , mProgressTv;
	private ImageView cancelBtn;
	private ProgressBar mProgressBar;
	private LinearLayout mProgressLL;
	private boolean isShow;
	private int progress;
	private String sureTag;
	
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
		if (isShow){
			mProgressLL.setVisibility(View.VISIBLE);
		} else {
			mProgressLL.setVisibility(View.GONE);
		}
	}
	
	public String getSureTag() {
		return sureTag;
	}

	public void setSureTag(String sureTag) {
		this.sureTag = sureTag;
		sureTV.setText(sureTag);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// The label shows the raw value with a percent sign, so 42 becomes "42%", and the bar
		// receives the same number.
		mProgressTv.setText((progress) + "%");
		mProgressBar.setProgress(progress);
	}

	public JoloGameUpdateDialog(Context context) {
		super(context, ResourceUtil.getStyleResIDByName(context, "jolo_WaitingDialogStyle"));
		setContentView(ResourceUtil.getLayoutResIDByName(context, "jolo_game_update_dlg"));
		// Resource ids are resolved with the application context, which showUpdateDialog also uses
		// for its view id lookups.
		ctx = context.getApplicationContext() ;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touching outside the dialog does not dismiss it.
		setCanceledOnTouchOutside(false);
	}

	public void showUpdateDialog(String cancel,String title, String content, String gameSize, String sure,
			View.OnClickListener listener) {

		titleTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(ctx, "update_title_tv"));
		contentTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(ctx, "update_content_tv"));
		gameSizeTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(ctx, "update_game_size_tv"));
		sureTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(ctx, "update_sure_tv"));
		cancelBtn = (ImageView) findViewById(ResourceUtil.getIdResIDByName(ctx, "close_btn"));
		
		mProgressTv = (TextView) findViewById(ResourceUtil.getIdResIDByName(ctx, "update_progress_tv"));
		mProgressBar = (ProgressBar) findViewById(ResourceUtil.getIdResIDByName(ctx, "update_progress_bar"));
		mProgressLL = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(ctx, "update_progress_ll"));
		
		
		// The confirm and close strings are stored as view tags rather than shown, so a shared
		// listener can read them with getTag. An empty cancel hides the close button and leaves
		// its tag unset, though the listener is still attached to it.
		sureTV.setTag(sure);
		if (TextUtils.isEmpty(cancel))
			cancelBtn.setVisibility(View.GONE);
		else
			cancelBtn.setTag(cancel);

		if (listener != null) {
			sureTV.setOnClickListener(listener);
			cancelBtn.setOnClickListener(listener);
		} else {
			// 默认监听器不做任何处理
			View.OnClickListener defListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			};
			sureTV.setOnClickListener(defListener);
			cancelBtn.setOnClickListener(defListener);
		}
		titleTV.setText(title);
		if (content == null || "".equals(content)) {
			content = "游戏有新版本更新，点击确定下载最新安装包！";
		}
		contentTV.setText(content);

		gameSizeTV.setText("安装包大小：【" + gameSize + "】");
		mProgressBar.setProgress(progress);
		show();
	}

	public void dismissConfirmDlg() {
		dismiss() ;
	}

}
