/*
 * Base for the payment pages. It stores the context and the shared PayData that subclasses read as
 * model. It hides the soft keyboard on detach and on exitPage, and it gives the positive and
 * negative button styles. exitPage and subclasses such as CardInputView assume the context is a
 * PayActivity.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.PaintFactory;

/**
 * Base class for pages. Controls getting data and resources.
 */
public class PayBaseView extends RelativeLayout {

	protected Context context = null;

	protected PayData model = null;

	public PayBaseView(Context contxt) {
		super(contxt);
		this.context = contxt;
		// Looked up once per view; the listeners of subclasses reach session and resource helpers
		// through this field.
		this.model = PaintFactory.getPayData(context);
	}

	/**
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Force closure of input method
		InputMethodManager s = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard after the superclass detach, so a page that is leaving does not leave
		// the input method open.
		s.hideSoftInputFromWindow(this.getWindowToken(), 0);
	}

	// Hides the input method and runs the activity's back action
	protected final void exitPage() {
		// Force closure of input method
		InputMethodManager s = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before the back action replaces the content, while this view
		// still has its window token.
		s.hideSoftInputFromWindow(this.getWindowToken(), 0);
		
		((PayActivity) context).runBackAction();
	}
	
	/**
	 * Either button may be null and is then skipped. The negative button gets the checkableIds
	 * states and the positive one the defaultStateIds states, as CardInputView's constructor also
	 * does.
	 */
	protected final void setButtonBackgrounds(Button positiveButton, Button negativeButton)
	{
		if (negativeButton != null)
		{
			negativeButton.setBackgroundDrawable(DrawableUtil.createStateListDrawable(getContext(), DrawableUtil.checkableIds));
		}
		
		if (positiveButton != null)
		{
			positiveButton.setBackgroundDrawable(DrawableUtil.createStateListDrawable(getContext(), DrawableUtil.defaultStateIds));
		}
	}
}
