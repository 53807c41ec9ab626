/*
 * Reads the channel and order string from the launching intent, picks the title by channel, and
 * draws the order string as a QR code sized to the screen. Layout, views and strings are looked up
 * by resource name through AndroidUtils, so these names must match the host app's resources. When
 * no bitmap can be made the image stays unset and a toast is shown; the close label only finishes
 * the activity.
 */
package com.pelterel.jolopay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelterel.jolopay.units.JoloPayChannel;
import com.pelterel.jolopay.utils.AndroidUtils;
import com.pelterel.jolopay.views.DialogHelper;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the order string of an Alipay or WeChat scan-to-pay order as a QR code (extras "channel"
 * and "orderString").
 */
public class JoloQRcodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AndroidUtils.getLayoutResIDByName(this, "jolopay_qrcode"));

		String channel = getIntent().getStringExtra("channel");
		String orderString = getIntent().getStringExtra("orderString");

		TextView titleTV = (TextView) findViewById(AndroidUtils.getIdResIDByName(this, "jolopay_qrcode_title_tv"));
		// Every channel other than a WeChat QR one gets the Alipay title.
		if (JoloPayChannel.isWeixinQRcode(channel)) {
			titleTV.setText(AndroidUtils.getStringResIDByName(this, "jolopay_qrcode_weixin_title"));
		} else {
			titleTV.setText(AndroidUtils.getStringResIDByName(this, "jolopay_qrcode_alipay_title"));
		}

		findViewById(AndroidUtils.getIdResIDByName(this, "jolopay_qrcode_close_tv")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Three fifths of the shorter screen side, multiplied before dividing: a 1080 x 1920
		// screen gives 1080 * 3 / 5 = 648 pixels.
		int size = Math.min(dm.widthPixels, dm.heightPixels) * 3 / 5;
		Bitmap qrcode = createQRcode(orderString, size);
		if (qrcode != null) {
			ImageView qrcodeIV = (ImageView) findViewById(AndroidUtils.getIdResIDByName(this, "jolopay_qrcode_iv"));
			qrcodeIV.setImageBitmap(qrcode);
		} else {
			// Reached for an empty order string or a failed encode.
			DialogHelper.showToast(this, AndroidUtils.getStringResIDByName(this, "jolopay_qrcode_error"));
		}
	}

	/**
	 * @return a black on white size x size QR code of content, or null when there is nothing to
	 *         encode
	 */
	private static Bitmap createQRcode(String content, int size) {
		if (AndroidUtils.isEmpty(content) || size <= 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A quiet zone of one module, narrower than the library default, so the code fills more of
		// the bitmap.
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			// Width and height are read back from the matrix rather than assumed to equal size.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major: pixel (x, y) sits at y * width + x, the layout createBitmap
					// expects.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			return null;
		}
	}
}
