/*
 * Mostly thin static helpers: the resource lookups forward to ResourceUtil, amounts are converted
 * from fen with BigDecimal, and the card number watcher reformats an EditText as it changes. The
 * denomination tables come in pairs, an amount array in fen and a label array, matched by index.
 */
package com.pelterel.jolopay.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.math.BigDecimal;

import com.pelterel.account.util.ResourceUtil;

/**
 * Resource lookups by name in the host app's package, amount helpers and the card denomination
 * tables of the pay screens. Amounts are in fen.
 */
public class AndroidUtils {

	// 神州行充值卡面额 (分)
	public static final int[] szxCard = {1000, 2000, 3000, 5000, 10000, 30000, 50000};
	/**
	 * Must stay the same length as szxCard: index 4 pairs 10000 fen with "100 yuan".
	 */
	public static final String[] szxCardStr = {"10 yuan", "20 yuan", "30 yuan", "50 yuan", "100 yuan", "300 yuan", "500 yuan"};

	// 联通充值卡面额 (分)
	public static final int[] unicom = {2000, 3000, 5000, 10000, 30000, 50000};
	/**
	 * Paired by index with unicom; keep both lengths equal.
	 */
	public static final String[] unicomStr = {"20 yuan", "30 yuan", "50 yuan", "100 yuan", "300 yuan", "500 yuan"};

	// 电信充值卡面额 (分)
	public static final int[] telecom = {5000, 10000};
	public static final String[] telecomStr = {"50 yuan", "100 yuan"};

	// 支付宝金额 (分)
	public static final int[] alipay = {1000, 2000, 3000, 5000, 10000, 20000, 30000, 50000};
	/**
	 * Paired by index with alipay: 20000 fen is "200 yuan".
	 */
	public static final String[] alipayStr = {"10 yuan", "20 yuan", "30 yuan", "50 yuan", "100 yuan", "200 yuan", "300 yuan", "500 yuan"};

	public static int getLayoutResIDByName(Context context, String name) {
		return ResourceUtil.getLayoutResIDByName(context, name);
	}

	public static int getIdResIDByName(Context context, String name) {
		return ResourceUtil.getIdResIDByName(context, name);
	}

	public static int getStringResIDByName(Context context, String name) {
		return ResourceUtil.getStringResIDByName(context, name);
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return ResourceUtil.getDrawableResIDByName(context, name);
	}

	/**
	 * Style names keep their dots, e.g. "Theme.NoBg".
	 */
	public static int getSytleIDByName(Context context, String name) {
		return ResourceUtil.getStyleResIDByName(context, name);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 分 → 元, without trailing zeros: 3000 gives "30", 1050 gives "10.5".
	 */
	public static String convertToYuan(int fen) {
		// Moving the point two places divides by 100 exactly, so 5 gives "0.05"; toPlainString
		// keeps the stripped 30 from printing as "3E+1".
		return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
	}

	public static boolean isAppExist(Context context, String packageName) {
		try {
			// Throws NameNotFoundException when the package is not installed, which is the false
			// case.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Shows the typed number in groups of four separated by spaces, and the clear button only
	 * while there is text. Callers strip the spaces before sending.
	 */
	public static void fillBankNumSpeace(final EditText editText, final ImageView clearView) {
		// Set once up front so prefilled text shows the clear button before any edit.
		clearView.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		editText.addTextChangedListener(new TextWatcher() {
			// s.replace below calls afterTextChanged again on this watcher; the flag makes that
			// nested call only update visibility.
			private boolean formatting = false;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
				if (formatting) {
					return;
				}
				// Spaces are dropped and re-inserted every four characters: "123456789" becomes
				// "1234 5678 9".
				String digits = s.toString().replaceAll(" ", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					if (i > 0 && i % 4 == 0) {
						sb.append(' ');
					}
					sb.append(digits.charAt(i));
				}
				String formatted = sb.toString();
				// Only a changed string is written back, so already formatted text causes no
				// further edit.
				if (!formatted.equals(s.toString())) {
					formatting = true;
					s.replace(0, s.length(), formatted);
					formatting = false;
				}
			}
		});
	}
}
