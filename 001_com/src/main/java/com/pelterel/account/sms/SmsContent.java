/*
 * Pulls a verification code out of the newest SMS in the inbox. The query asks only for the body
 * column, newest first, and looks at the first row alone. The result is the first run of 4 to 8
 * digits in that message.
 */
package com.pelterel.account.sms;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取收件箱最新一条短信中的验证码
 */
public class SmsContent {

	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	/**
	 * The lookarounds reject digits that belong to a longer number. "Code 123456, valid 5 min"
	 * gives "123456", while an 11-digit phone number matches nothing.
	 */
	private static final Pattern AUTH_CODE = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

	private Activity activity;

	public SmsContent(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @return 验证码，没有时返回null
	 */
	public String getAuthCode(Activity activity) {
		Cursor cursor = null;
		try {
			// Without SMS read access the query throws, and the catch below turns that into a null
			// result.
			cursor = activity.getContentResolver().query(SMS_INBOX, new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(0);
				if (body != null) {
					Matcher m = AUTH_CODE.matcher(body);
					if (m.find()) {
						return m.group();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including a match returned early.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
