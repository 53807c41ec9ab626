/*
 * Builds the card picking screen from the shared config: a title, a one-pixel divider and the
 * first cards, then a second list with the rest, a notice and a row of buttons. The singleFlag
 * value "0", checked by isSingleCard, drives most choices. With that value the second list starts
 * hidden until the container is clicked, the notice shows, and a second button sends a pay request
 * through PayClickListener2. onResponse hides progress and moves on to view 10 or view 2,
 * depending on open_rules in the reply.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.GlobalConfig;
import com.unionpay.mpay.languages.LanguageBundle;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.widgets.ItemRowLayout;
import com.unionpay.mpay.widgets.ToggleLayout;
import com.unionpay.uppay.model.DimenConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CardSelectView extends BaseLayoutView {
    private TextView leftButton = null;
	private View.OnClickListener leftClickListener = new LeftClickListener(this);
	private View.OnClickListener rightClickListener = new PayClickListener2(this);

	public CardSelectView(Context context) {
		super(context);
		setupView(2);
	}
	
	@Override
	protected final void buildCardList(int resId) {
		LinearLayout cardsLayout = new LinearLayout(context);
		cardsLayout.setOrientation(LinearLayout.VERTICAL);

		TextView titleLabel = new TextView(context);
		titleLabel.setText(LanguageBundle.current.title);
		titleLabel.setTextSize(24f);
		titleLabel.setTextColor(0xff158a98);
		titleLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		titleLabel.setPadding(0, GlobalConfig.margin, 0, 0);
		TextPaint tp = titleLabel.getPaint();
		tp.setFakeBoldText(true);
		cardsLayout.addView(titleLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout bottomLineLayout = new LinearLayout(context);
		bottomLineLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLineLayout.setBackgroundColor(0xff95d2fe);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lp.topMargin = lp.bottomMargin = GlobalConfig.margin;
		cardsLayout.addView(bottomLineLayout, lp);

		JSONArray cards = config.cards;
		int limit;

		// At most two cards go in the top section; e.g. 5 cards give limit 2, so cards 0 and 1 sit
		// under the title and cards 2 to 4 go to the second list, while 1 card gives limit 1 and
		// an empty second list.
		if (cards.length() >= 2) {
			limit = 2;
		} else {
			limit = cards.length();
		}
		LinearLayout topCardsLayout = CardLayoutUtils.buildCardList(context, cards, 0, limit);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		cardsLayout.addView(topCardsLayout, params);

		container.addView(cardsLayout, params);
		
		LinearLayout newCardLayout = CardLayoutUtils.buildCardList(context, cards, limit, cards.length());
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		container.addView(newCardLayout, params);
		// When singleFlag is "0" the extra cards start hidden; ToggleClickListener flips them
		// later.
		if (isSingleCard()) {
			newCardLayout.setVisibility(View.GONE);
		}

		ToggleLayout toggleLayout = new ToggleLayout(context, isSingleCard());
		// The id comes from the hash code, so the toggle row gets an id without a resource.
		toggleLayout.setId(toggleLayout.hashCode());
		// The listener sits on the whole container, so a click anywhere in it reaches
		// ToggleClickListener, which only acts when singleFlag is "0".
		container.setOnClickListener(new ToggleClickListener(this, newCardLayout));
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 0;
		container.addView(toggleLayout, params);
	}

	@Override
	protected final void buildButtons() {
		RelativeLayout bottomLine = new RelativeLayout(context);
		bottomLine.setBackgroundColor(0xffffffff);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rl.topMargin = GlobalConfig.margin;
		rl.bottomMargin = GlobalConfig.margin;
		mainLayout.addView(bottomLine, rl);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setPadding(0, GlobalConfig.margin, 0, GlobalConfig.margin);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		// An id is needed because buttonsLayout is placed BELOW this layout by that id.
		titleLayout.setId(titleLayout.hashCode());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mainLayout.addView(titleLayout, params);
		// INVISIBLE rather than GONE keeps the notice's space, so the button row stays in the same
		// place whether or not the notice shows.
		if (!isSingleCard()) {
			titleLayout.setVisibility(View.INVISIBLE);
		}

		TextView notice = new TextView(context);
		notice.setTextSize(18f);
		notice.setText(config.pageNotice);
		notice.setTextColor(0xff666666);
		notice.setGravity(Gravity.CENTER);
		titleLayout.addView(notice, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout buttonsLayout = new RelativeLayout(context);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = GlobalConfig.margin;
		params.addRule(RelativeLayout.BELOW, titleLayout.getId());
		mainLayout.addView(buttonsLayout, params);

		int buttonHeight = DimenConfig.buttonHeight;
		// 2009 is a resource key passed to resources. The same Drawable instance is set on
		// both buttons.
		Drawable image = resources.getDrawable(2009);
		
		// two buttons share the row when the right button is shown
		int buttonWidth = (isSingleCard()) ? (DimenConfig.screenWidth - 3 * GlobalConfig.margin) / 2
				: RelativeLayout.LayoutParams.MATCH_PARENT;

		leftButton = new TextView(context);
		leftButton.setText(LanguageBundle.current.leftText);
		leftButton.setTextSize(22f);
		leftButton.setTextColor(0xffffffff);
		leftButton.setGravity(Gravity.CENTER);
		leftButton.setShadowLayer(1, 0, -2, 0x66000000);
		leftButton.setOnClickListener(leftClickListener);
		leftButton.setBackgroundDrawable(image);

		// E.g. with a screen width of 1080 and a margin of 30, each button gets (1080 - 90) / 2 =
		// 495, leaving three margins around two buttons; otherwise the single button fills the
		// row.
		params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		buttonsLayout.addView(leftButton, params);

		// Only with singleFlag "0" is the right button added; it sends the pay request through
		// rightClickListener.
		if (isSingleCard()) {
			TextView rightButton = new TextView(context);
			rightButton.setText(LanguageBundle.current.rightText);
			rightButton.setTextSize(22f);
			rightButton.setTextColor(0xffffffff);
			rightButton.setGravity(Gravity.CENTER);
			rightButton.setShadowLayer(1, 0, -2, 0x66000000);
			rightButton.setOnClickListener(rightClickListener);
			rightButton.setBackgroundDrawable(image);
			params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			buttonsLayout.addView(rightButton, params);
		}
	}

	/**
	 * True only when singleFlag equals "0", in any case; a null or any other value gives false,
	 * which shows all cards, hides the notice and leaves one full-width button.
	 */
	final boolean isSingleCard() {
		return config.singleFlag != null && config.singleFlag.equalsIgnoreCase("0");
	}

	@Override
	protected final void addEmptyHint() {
		RelativeLayout.LayoutParams pdd;
		pdd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the empty-card hint centered in the header.
		ItemRowLayout itemLayout = new ItemRowLayout(getContext(), LanguageBundle.current.emptyCardHint);
		pdd.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		headerLayout.addView(itemLayout, pdd);
	}

	@Override
	public final void onShow() {
	}

	/**
	 * Any open_rules value that is not empty sends the user to view 10. A null or empty value
	 * makes the flow go on through navigate(2).
	 */
	public final void onResponse(JSONObject response) {
		// Progress is hidden first, so it is gone whichever view comes next.
		this.hideProgress();
		// The value is stored on config before navigating, so it is still there after the switch.
		config.openRules = JsonUtils.getString(response, "open_rules");
		if ((config.openRules != null) && (config.openRules.length() > 0)) {
			navigate(10);
		} else {
			this.navigate(2);
		}
	}

	final void markSuccess() {
		// The status is written before exitPay, so it is already in config when the exit runs.
		config.statusCode = "success";
		this.exitPay();
	}
}
