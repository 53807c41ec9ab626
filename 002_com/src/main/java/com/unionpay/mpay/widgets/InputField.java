/*
 * Builds a single-line text box inside a RelativeLayout: a clear button pinned to the right edge,
 * an optional left icon with a separator, and an EditText stretched between them. Text, focus and
 * clear-button events go to small helper listeners created in the constructor. Those helpers read
 * this field's package-visible state (editText, clearButton, editable, inputListener, resources)
 * when events fire. Most public setters forward to the EditText and do nothing if it is null.
 * setReadOnly clears editable, which the helpers check before they show the clear button.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.resource.ResourceManager;
import com.unionpay.uppay.util.DeviceInfo;

public final class InputField extends RelativeLayout implements View.OnClickListener {
	private Context mContext;
	/**
	 * These fields are package-visible so the helper listener classes in this package can read
	 * them.
	 */
	EditText editText;
	ImageView clearButton;
	boolean editable;
	com.unionpay.mpay.widgets.InputCallback inputListener;
	ResourceManager resources;
	private Paint borderPaint;
	private RectF borderRect;
	private int type;
	private String label;
	private Drawable leftIcon;
	private View.OnClickListener clearClickListener;
	private TextWatcher textWatcher;
	private android.view.View.OnFocusChangeListener focusListener;

	public InputField(Context context, String label, int type, Drawable left) {
		super(context);
		mContext = null;
		editText = null;
		clearButton = null;
		editable = true;
		inputListener = null;
		resources = null;
		borderPaint = null;
		borderRect = null;
		this.type = -1;
		this.label = null;
		leftIcon = null;
		// The helpers only keep a reference to this field and touch its views when events arrive,
		// after construction has finished.
		clearClickListener = new ClearButtonListener(this);
		textWatcher = new ClearTextWatcher(this);
		focusListener = new FocusChangeHandler(this);
		mContext = context;
		this.type = type;
		this.label = label;
		leftIcon = left;
		resources = ResourceManager.getInstance(mContext);
		// -1 is MATCH_PARENT, so the field spans its parent's width at a fixed configured height,
		// with the same margin on all four sides.
		android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(
				-1, GlobalConfig.inputHeight);
		int i = GlobalConfig.inputMargin;
		layoutparams.setMargins(i, i, i, i);
		setBackgroundColor(0);
		setBackgroundDrawable(resources.getDrawable(1012));
		setLayoutParams(layoutparams);
		setFocusable(true);
		clearButton = new ImageView(mContext);
		clearButton.setBackgroundDrawable(resources.getDrawable(2000, -1,
				GlobalConfig.clearIconSize));
		clearButton.setOnClickListener(clearClickListener);
		clearButton.setVisibility(8);
		// The hash code serves as the view id so the text box's LEFT_OF rule below can refer to
		// the button.
		clearButton.setId(clearButton.hashCode());
		clearButton.setAdjustViewBounds(true);
		// The button ends at 4 (INVISIBLE): hidden but still laid out, so the text box anchored to
		// its left keeps the same width when the button appears.
		clearButton.setVisibility(4);
		int j = DeviceInfo.dip2px(mContext, 30F);
		android.widget.RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(
				j, j);
		layoutparams1.addRule(15, -1);
		layoutparams1.addRule(11, -1);
		layoutparams1.rightMargin = DeviceInfo.dip2px(mContext, 4F);
		addView(clearButton, layoutparams1);
		LinearLayout linearlayout = null;
		// Without a left icon, linearlayout stays null and the text box gets no RIGHT_OF rule.
		if (leftIcon != null) {
			linearlayout = new LinearLayout(mContext);
			linearlayout.setId(linearlayout.hashCode());
			linearlayout.setGravity(16);
			linearlayout.setOrientation(0);
			ImageView imageview = new ImageView(mContext);
			imageview.setBackgroundDrawable(leftIcon);
			imageview.setAdjustViewBounds(true);
			int k = GlobalConfig.iconSize;
			android.widget.RelativeLayout.LayoutParams layoutparams2 = new android.widget.RelativeLayout.LayoutParams(
					k, k);
			linearlayout.addView(imageview, layoutparams2);
			ImageView imageview1 = new ImageView(mContext);
			Drawable drawable = resources.getDrawable(1011);
			imageview1.setBackgroundDrawable(drawable);
			android.widget.LinearLayout.LayoutParams layoutparams3 = new android.widget.LinearLayout.LayoutParams(
					-2, GlobalConfig.separatorHeight);
			layoutparams3.leftMargin = GlobalConfig.separatorMargin;
			layoutparams3.gravity = 16;
			linearlayout.addView(imageview1, layoutparams3);
			android.widget.RelativeLayout.LayoutParams layoutparams4 = new android.widget.RelativeLayout.LayoutParams(
					-2, -2);
			layoutparams4.addRule(15, -1);
			layoutparams4.addRule(9, -1);
			layoutparams4.leftMargin = DeviceInfo.dip2px(mContext, 4F);
			addView(linearlayout, layoutparams4);
		}
		editText = new EditText(mContext);
		editText.setSingleLine();
		editText.setHintTextColor(-14842175);
		editText.setTextSize(16F);
		editText.setBackgroundDrawable(null);
		editText.setGravity(16);
		editText.addTextChangedListener(textWatcher);
		// The left padding is half the input margin, e.g. a margin of 10 gives 5.
		editText.setPadding(i / 2, 0, 0, 0);
		editText.setTextColor(-16758391);
		// editable was set true above, so the focus handler is always attached here; after a later
		// setReadOnly, the handler checks editable itself.
		if (editable)
			editText.setOnFocusChangeListener(focusListener);
		android.widget.RelativeLayout.LayoutParams layoutparams5 = new android.widget.RelativeLayout.LayoutParams(
				-1, GlobalConfig.editTextHeight);
		// 0 is LEFT_OF and 1 is RIGHT_OF, so the text box fills the space between the left block
		// and the clear button.
		layoutparams5.addRule(0, clearButton.getId());
		layoutparams5.addRule(15, -1);
		if (linearlayout != null)
			layoutparams5.addRule(1, linearlayout.getId());
		layoutparams5.rightMargin = DeviceInfo.dip2px(mContext, 8F);
		layoutparams5.leftMargin = layoutparams5.rightMargin;
		layoutparams5.bottomMargin = i;
		layoutparams5.topMargin = i;
		addView(editText, layoutparams5);
		borderPaint = new Paint();
		borderPaint.setStyle(android.graphics.Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeWidth(1.0F);
		borderPaint.setColor(-4731932);
		borderRect = new RectF();
	}

	/**
	 * The EditText click listener is installed only here, so onClick reaches the callback only
	 * after this method has been called.
	 */
	public final void setInputListener(
			com.unionpay.mpay.widgets.InputCallback inputcallback) {
		inputListener = inputcallback;
		if (editText != null)
			editText.setOnClickListener(this);
	}

	public final void setHint(String s) {
		if (editText != null && s != null)
			editText.setHint(s);
	}

	public final void addTextWatcher(TextWatcher textwatcher) {
		if (editText != null && textwatcher != null)
			editText.addTextChangedListener(textwatcher);
	}

	/**
	 * Removing the key listener and focusability stops typing. With editable false, the text
	 * watcher and focus handler no longer show the clear button.
	 */
	public final void setReadOnly() {
		editable = false;
		if (editText != null) {
			editText.setKeyListener(null);
			editText.setFocusable(false);
			if (clearButton != null && clearButton.getVisibility() == 0)
				clearButton.setVisibility(4);
		}
	}

	public final String getText() {
		if (editText == null)
			return null;
		else
			return editText.getText().toString();
	}

	public final void setInputType(int i) {
		if (editText != null)
			editText.setInputType(i);
	}

	/**
	 * Appends the filter after any existing ones instead of replacing them, e.g. existing [A] plus
	 * B gives [A, B].
	 */
	public final void addInputFilter(InputFilter inputfilter) {
		InputFilter ainputfilter[];
		InputFilter ainputfilter1[];
		InputFilter ainputfilter2[];
		ainputfilter = (new InputFilter[] { inputfilter });
		if (editText == null) {
			return;
		} else {
			if ((ainputfilter1 = editText.getFilters()) == null) {
				editText.setFilters(ainputfilter);
				return;
			}
		}
		ainputfilter2 = new InputFilter[ainputfilter1.length
				+ ainputfilter.length];
		System.arraycopy(ainputfilter1, 0, ainputfilter2, 0, ainputfilter1.length);
		System.arraycopy(ainputfilter, 0, ainputfilter2,
				ainputfilter1.length, ainputfilter.length);
		editText.setFilters(ainputfilter2);
	}

	public final void setOnTouchListener(android.view.View.OnTouchListener ontouchlistener) {
		if (editText != null)
			editText.setOnTouchListener(ontouchlistener);
	}

	public final void disableLongClick() {
		if (editText != null)
			editText.setLongClickable(false);
	}

	/**
	 * An index beyond the current text length makes EditText.setSelection throw.
	 */
	public final void setCursorPosition(int i) {
		if (editText != null)
			editText.setSelection(i);
	}

	/**
	 * A null string is ignored rather than clearing the text. A real change fires the clear-button
	 * watcher.
	 */
	public final void setText(String s) {
		if (editText != null && s != null)
			editText.setText(s);
	}

	/**
	 * The listener is registered only while the field is editable; after setReadOnly the call is
	 * ignored.
	 */
	public final void setOnEditorActionListener(android.widget.TextView.OnEditorActionListener oneditoractionlistener) {
		if (editText != null && editable)
			editText.setOnEditorActionListener(oneditoractionlistener);
	}

	/**
	 * Setting empty text makes the watcher hide the clear button before the callback is told.
	 */
	public final void clearText() {
		if (editText == null)
			return;
		editText.setText("");
		if (inputListener != null)
			inputListener.onTextCleared();
	}

	public final void onClick(View view) {
		if (inputListener != null)
			inputListener.onClicked();
	}
}
