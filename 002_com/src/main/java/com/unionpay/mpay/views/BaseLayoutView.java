/*
 * Screens subclass this and are built in a fixed order. setupView makes the header bar and fills
 * it through addEmptyHint. initView then adds the scroll view holding mainLayout and container,
 * and calls buildLayout, which runs buildCardList and then buildButtons. Subclasses fill these
 * hooks and must implement onResponse; the other hooks are empty defaults. The host activity, as
 * PayHost, shows views, errors and progress and ends the payment, and navigate maps screen numbers
 * to new views.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.languages.LanguageBundle;
import com.unionpay.mpay.resource.ResourceManager;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.utils.UPPayEngine;
import com.unionpay.mpay.widgets.CertTypeSpinnerField;
import com.unionpay.mpay.widgets.ExpiryDateField;
import com.unionpay.mpay.widgets.FormField;
import com.unionpay.mpay.widgets.HiddenWidget;
import com.unionpay.mpay.widgets.TextFieldBase;
import com.unionpay.mpay_2.upview.PayHost;
import com.unionpay.uppay.PaymentSession;

import org.json.JSONObject;

/**
 * Base of the card screens: a header bar on top and the content below it. The context is the
 * host activity; the session and the engine come from it, and replies from the engine arrive in
 * onResponse.
 */
public abstract class BaseLayoutView extends RelativeLayout {
	protected Context context = null;
	protected PayHost callback = null;
	protected UPPayEngine controller = null;
	protected PaymentSession config = null;
	protected ResourceManager resources = null;

	protected RelativeLayout headerLayout = null;
	protected RelativeLayout mainLayout = null;
	protected LinearLayout container = null;

	protected int viewType = 0;
	protected int rowStyle = 0;
	/**
	 * Kept by setupView and passed to buildCardList when the content is built.
	 */
	private int layoutType = 0;
	/**
	 * Reported by isBusy; only subclasses set it.
	 */
	protected boolean busy = false;

	public BaseLayoutView(Context context) {
		super(context);
		this.context = context;
		// The context must be an activity that implements PayHost; any other context throws
		// ClassCastException here.
		this.callback = (PayHost) context;
		this.controller = callback.getEngine();
		this.config = controller.getSession();
		// Every view gets the same ResourceManager, whatever context it passes in.
		this.resources = ResourceManager.getInstance(context);
	}

	/**
	 * Lays out the header bar and the content.
	 */
	protected final void setupView(int type) {
		// The header must exist before the content, because initView places the scroll view below
		// headerLayout by its id.
		layoutType = type;
		headerLayout = createHeader();
		addEmptyHint();
		initView();
	}

	protected final RelativeLayout createHeader() {
		RelativeLayout header = new RelativeLayout(context);
		// The id comes from hashCode so that RelativeLayout rules can refer to the header.
		header.setId(header.hashCode());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, GlobalConfig.rowHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		addView(header, lp);
		return header;
	}

	/**
	 * Fills the header bar.
	 */
	protected void addEmptyHint() {
	}

	/**
	 * The scrolling content below the header: mainLayout, with the container column at its top.
	 */
	protected void initView() {
		ScrollView scrollView = new ScrollView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, headerLayout.getId());
		addView(scrollView, lp);

		mainLayout = new RelativeLayout(context);
		int margin = GlobalConfig.margin;
		// No top padding is set, so the content starts right under the header.
		mainLayout.setPadding(margin, 0, margin, margin);
		scrollView.addView(mainLayout, new ScrollView.LayoutParams(
				ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));

		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setId(container.hashCode());
		mainLayout.addView(container, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		buildLayout();
	}

	protected void buildLayout() {
		buildCardList(layoutType);
		buildButtons();
	}

	protected void buildCardList(int type) {
	}

	protected void buildButtons() {
	}

	/**
	 * A reply from the engine.
	 */
	public abstract void onResponse(JSONObject response);

	/**
	 * An error the engine reports; true when the view has dealt with it.
	 */
	protected boolean handleError(String errorCode) {
		// Returning false by default means the view handles no errors itself.
		return false;
	}

	public void onConfirm() {
	}

	public void onShow() {
	}

	public final boolean isBusy() {
		return busy;
	}

	final boolean isBound() {
		// A card counts as bound when the session holds bound card parameters.
		return config.boundCardParams != null;
	}

	protected final void hideProgress() {
		callback.hideProgress();
	}

	protected final void showError(String message) {
		callback.showError(message);
	}

	protected final void showError(int code) {
		// With the default bundle, code 5 gives "The payment could not be completed (error 5).".
		showError(String.format(LanguageBundle.current.errorCode, code));
	}

	/**
	 * Shows the screen with the given number over this one; a number without a screen ends the
	 * payment.
	 */
	protected final void navigate(int id) {
		BaseLayoutView view = null;
		// Only 7, 9 and 14 have screens here, and a new view is created on every call.
		if (id == 7) {
			view = new AgreementView(context);
		} else if (id == 9) {
			view = new WebPageView(context);
		} else if (id == 14) {
			view = new UpViewPanel(context);
		}
		if (view != null) {
			callback.showView(view);
		} else {
			callback.exit();
		}
	}

	/**
	 * Opens the page at url; the page screen shows its own header.
	 */
	final void openLink(String title, String url) {
		// The URL travels through the shared session and is set before the page screen is created.
		config.url = url;
		navigate(9);
	}

	protected final void exitPay() {
		callback.exit();
	}

	protected final FormField createWidget(JSONObject field) {
		return createWidget(context, rowStyle, field);
	}

	/**
	 * The widget for a field by its "type"; null when the field has no type.
	 */
	public static FormField createWidget(Context context, int style, JSONObject field) {
		// Type matching ignores case. A null field, or one without a type, gives null, and any
		// unknown type becomes a plain text field.
		String type = JsonUtils.getString(field, "type");
		if (type == null)
			return null;
		if (type.equalsIgnoreCase("hidden"))
			return new HiddenWidget(context, field);
		if (type.equalsIgnoreCase("expire"))
			return new ExpiryDateField(context, style, field);
		if (type.equalsIgnoreCase("cert_type"))
			return new CertTypeSpinnerField(context, style, field);
		return new TextFieldBase(context, style, field, 0);
	}
}
