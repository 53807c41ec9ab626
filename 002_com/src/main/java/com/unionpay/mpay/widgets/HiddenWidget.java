/*
 * A form field that is never displayed (visibility 8, GONE) but still supplies its stored value as
 * content and always passes validation.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;

import org.json.JSONObject;

public final class HiddenWidget extends FormField {
	public HiddenWidget(Context context, JSONObject jsonobject) {
		super(context, jsonobject);
		setVisibility(8);
	}

	public final String getContent() {
		return getValue();
	}

	public final boolean isValid() {
		return true;
	}

	public final boolean isEditable() {
		return true;
	}
}
