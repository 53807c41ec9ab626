package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.task.CardEngineInitTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.DeviceInfo;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiResources;

/**
 * LoadingView.java Shows loading screen.
 */
public final class LoadingView extends RelativeLayout
{
	/**
	 * Loading indicator view instance
	 */
	private ProgressBar progressBar = null;

	/**
	 * Constructor
	 * 
	 * @param context UI context
	 */
	public LoadingView(Context context)
	{
		super(context);
		PayData model = PaintFactory.getPayData(context);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// This solid color is replaced by the gradient drawable set a few lines below.
		this.setBackgroundColor(0xFFFF0000);
		RoundRectShape rect = new RoundRectShape(UiResources.rounded_none, null, null);
		ShapeDrawable bgDrawable = new ShapeDrawable(rect);
		int[] colors = new int[] { 0xFF5F9DDE, 0xFF4791F4, 0xFF2D76E7, 0xFF3972BF };
		float[] positions = new float[] { 0, 0.25f, 0.5f, 1f };
		// The gradient runs top to bottom over the first 800 pixels, and CLAMP repeats the last
		// colour below that. The stops 0, 0.25, 0.5 and 1 pair with the four colours in order, so
		// the third colour is reached halfway, at y 400.
		LinearGradient gradient = new LinearGradient(0, 0, 0, 800, colors, positions, Shader.TileMode.CLAMP);
		bgDrawable.getPaint().setShader(gradient);
		this.setBackgroundDrawable(bgDrawable);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT, LayoutParams.FILL_PARENT);
		this.addView(layout, params1);

		ImageView image = new ImageView(context);
		image.setImageDrawable(model.stateHelper.loadDrawableById(1035));
		image.setId(10003);
		// The image size is given in dip and converted to pixels for the device density.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DeviceInfo.dip2px(context, 319), DeviceInfo.dip2px(context, 140));
		params2.gravity = Gravity.CENTER_HORIZONTAL;
		layout.addView(image, params2);

		this.progressBar = new ProgressBar(context, null, 16843399);
		this.progressBar.setId(10049);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params4.gravity = Gravity.CENTER_HORIZONTAL;
		// params1 belongs to the centred column, so this margin moves the whole column; in mode 3
		// it is set to 20 instead.
		params1.topMargin = ScreenAdapter.scaleHeight(35);
		layout.addView(this.progressBar, params4);

		// Mode 3 shows a tip below the progress bar, other modes a bottom text
		if (model.deviceSession.reqId == 3)
		{
			TextView txtFriendlyTip = new TextView(context);
			txtFriendlyTip.setText(UiResources.str_loading_processing);
			txtFriendlyTip.setTextColor(Color.WHITE);
			txtFriendlyTip.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_2));
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params3.gravity = Gravity.CENTER_HORIZONTAL;
			params1.topMargin = ScreenAdapter.scaleHeight(20);
			layout.addView(txtFriendlyTip, params3);

			// Registered under 20002 so other code can fetch this view from resourceHelper.
			model.resourceHelper.putView(20002, this);
		}
		else
		{
			TextView copyrightText = new TextView(context);
			copyrightText.setText(UiResources.str_title_copyright);
			copyrightText.setTextColor(Color.WHITE);
			copyrightText.setTextSize(ScreenAdapter.adjustForDensity(UiResources.font_size_2));
			RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params5.addRule(RelativeLayout.CENTER_HORIZONTAL, LayoutParams.FILL_PARENT);
			params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, LayoutParams.FILL_PARENT);
			params5.bottomMargin = ScreenAdapter.scaleHeight(10);
			this.addView(copyrightText, params5);

			model.resourceHelper.putView(20002, this);
		}
		// execute receives one fresh TaskResult as its only argument.
		new CardEngineInitTask(context).execute(new TaskResult[] { new TaskResult() });
	}

	/**
	 * Terminates the loading indicator view
	 */
	public final void stopLoading()
	{
		// This only clears the animation; the bar stays in the layout.
		this.progressBar.clearAnimation();
	}
}
