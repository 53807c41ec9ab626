/*
 * Vertical form whose rows are FormFields built from a JSON array, and the fields list mirrors the
 * added rows in order. Text rows get a FieldWatcher, so each edit calls updateStatus, which tells
 * the ResultListener whether any editable row is empty. validate walks the same list to build the
 * submitted pairs or an error, and goNext focuses the first empty editable text row. The context
 * must be a PayHost, since validate casts it.
 */
package com.unionpay.mpay_2.upview;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.unionpay.mpay.languages.LanguageBundle;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.views.BaseLayoutView;
import com.unionpay.mpay.widgets.FormField;
import com.unionpay.mpay.widgets.TextFieldBase;
import com.unionpay.uppay.PaymentSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The card's input fields, built from the field list the server sends. The listener hears
 * onStatus(true) while a field is still empty and onStatus(false) once all are filled.
 */
public final class PanView extends LinearLayout {
	private Context context = null;
	private PaymentSession session = null;
	private ResultListener listener = null;
	/**
	 * Same order as the child views; setFields always clears both together.
	 */
	private List fields = new ArrayList();

	public PanView(Context context, JSONArray fields, PaymentSession session, ResultListener listener) {
		super(context);
		this.context = context;
		this.session = session;
		this.listener = listener;
		setOrientation(LinearLayout.VERTICAL);
		setFields(fields);
	}

	/**
	 * Replaces the shown fields; entries that give no widget are skipped.
	 */
	public final void setFields(JSONArray list) {
		removeAllViews();
		fields.clear();
		// A null array leaves the view empty and the list cleared, so a later updateStatus would
		// report false.
		if (list == null)
			return;
		for (int i = 0; i < list.length(); i++) {
			// Entries must be JSON objects for this cast; style 0 is passed for every widget.
			FormField field = BaseLayoutView.createWidget(context, 0,
					(JSONObject) JsonUtils.getItem(list, i));
			if (field == null)
				continue;
			// Only text fields get a watcher, so other widgets never trigger updateStatus when
			// they change.
			if (field instanceof TextFieldBase)
				((TextFieldBase) field).input.addTextWatcher(new FieldWatcher(this));
			fields.add(field);
			addView(field);
		}
	}

	final void updateStatus() {
		boolean missing = false;
		for (int i = 0; i < fields.size(); i++) {
			FormField field = (FormField) fields.get(i);
			// Read-only fields are skipped even when empty. With two editable fields, one filled
			// and one empty, missing ends true and the listener hears onStatus(true).
			if (field.isEditable() && field.getValue().length() == 0)
				missing = true;
		}
		listener.onStatus(missing);
	}

	/**
	 * True when the soft keyboard was showing and has been closed.
	 */
	public final boolean hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm != null && imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/**
	 * Code 0 with the fields as "name":"value" pairs, or code 1 with a message naming the first
	 * field whose content is not valid.
	 */
	public final StatusMessage validate() {
		StatusMessage result = new StatusMessage((PayHost) context, "");
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < fields.size(); i++) {
			FormField field = (FormField) fields.get(i);
			// Stops at the first invalid field and drops the pairs already built, so the message
			// names only that field.
			if (!field.isValid()) {
				String name = field.getLabel();
				// Without a label, the placeholder names the field in the message.
				if (name == null || name.length() == 0)
					name = field.getPlaceholder();
				result.setResult(1, String.format(LanguageBundle.current.invalidField, name));
				return result;
			}
			// Pairs are comma-joined with no surrounding braces: fields card=1 and cvn=2 give
			// "card":"1","cvn":"2".
			if (values.length() > 0)
				values.append(",");
			values.append(String.format("\"%s\":\"%s\"", field.getName(), field.getValue()));
		}
		result.message = values.toString();
		return result;
	}

	/**
	 * Moves the focus to the first editable field that is still empty.
	 */
	public final void goNext() {
		for (int i = 0; i < fields.size(); i++) {
			FormField field = (FormField) fields.get(i);
			// Same test as updateStatus, limited to text fields; if none is empty, the focus does
			// not move.
			if (field instanceof TextFieldBase && field.isEditable() && field.getValue().length() == 0) {
				((TextFieldBase) field).input.requestFocus();
				return;
			}
		}
	}
}
