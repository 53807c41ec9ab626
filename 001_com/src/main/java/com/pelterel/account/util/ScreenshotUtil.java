/*
 * Renders a view into a full-size ARGB bitmap, writes it as a PNG under a timestamped name in the
 * public Pictures directory, and asks the media scanner to index it. Errors are printed, not
 * thrown.
 */
package com.pelterel.account.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 将界面截图保存到相册（Pictures目录）
 */
public class ScreenshotUtil {

	public static void saveScreenshotFromView(View view, Context context) {
		// A view not yet laid out has zero size and cannot back a bitmap, so nothing is saved.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, "jolo_account_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// The scan makes the new PNG show up in the gallery; earlier failures, such as an
			// unwritable directory, land in the catch and skip it.
			MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
			// recycle releases the bitmap's pixels once writing is done, whether it succeeded or
			// failed.
			bitmap.recycle();
		}
	}
}
