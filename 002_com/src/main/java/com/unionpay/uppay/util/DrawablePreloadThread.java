/*
 * Decodes every image of the packed drawable file on a background thread so that later lookups
 * find them cached. It reads the 41-entry header, keeping each entry's length and discarding its
 * offset, then decodes the entries back to back in index order. Each result is scaled and cached
 * under its index unless an image is already there, in which case the new bitmap is recycled.
 */
package com.unionpay.uppay.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.unionpay.uppay.resource.LimitedInputStream;
import com.unionpay.uppay.resource.ResourceHolder;

import java.io.InputStream;

final class DrawablePreloadThread extends Thread {

	final DrawableUtil owner;

	DrawablePreloadThread(DrawableUtil drawableUtil) {
		super();
		owner = drawableUtil;
	}

	@Override
	public final void run() {
		int offsetArray[] = new int[41];
		try {
			String drawableFileName = null;
			if (ScreenAdapter.isSmallScreen) {
				drawableFileName = "res/drawable/data_high.bin"; // 高分辨率图片数据
			} else {
				drawableFileName = "res/drawable/data_low.bin"; // 低分辨率图片数据
			}
			InputStream is = ResourceHolder.class.getClassLoader()
					.getResourceAsStream(drawableFileName);
			LimitedInputStream lis = new LimitedInputStream(is);
			for (int i = 0; i < 41; i++) {
				lis.readInt(); // 跳过图片的偏移量
				offsetArray[i] = lis.readInt(); // 读入图片数据的长度
			}
			for (int i = 0; i < 41; i++) {
				// A zero sleep throws InterruptedException once release() has interrupted the
				// thread, which stops the run between two images.
				sleep(0l);
				lis.setLimit(offsetArray[i]); // 限制本次读取的长度
				Drawable drawable = DrawableUtil.decodeDrawable(lis);
				Drawable scaled = (Drawable) owner.drawableCache.get(i);// 图片对应的id为1000+i
				if (scaled != null) {
					((BitmapDrawable) drawable).getBitmap().recycle();
				} else {
					scaled = DrawableUtil.scaleDrawable(drawable,
							i + 1000);
					owner.drawableCache.put(i, scaled);
				}
				lis.resetCount();
			}
			lis.close();
			is.close();
		} catch (InterruptedException e) {
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
