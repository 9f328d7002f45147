/*
 * Builds share thumbnails as JPEG bytes.
 */
package com.echebaoct.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for the WeChat share messages.
 */
public class WeixinUtil {

	/** The share SDK refuses thumbnails over 32 KB. */
	private static final int MAX_THUMB_BYTES = 32 * 1024;

	/**
	 * JPEG bytes of the bitmap, lowering the quality until they fit the thumbnail limit.
	 * Recycles the bitmap afterwards when asked.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps 100, 90, ... down to 10 and stops there, so a bitmap still over 32 KB at
		// quality 10 comes back over the limit.
		while (out.size() > MAX_THUMB_BYTES && quality > 10) {
			quality -= 10;
			// Cleared before each retry so the new JPEG does not append to the previous one.
			out.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
