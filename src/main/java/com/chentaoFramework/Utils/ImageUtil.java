/*
 * Helpers for the photo-and-crop flow: free space on external storage, a fresh output file Uri
 * under the myimage folder, and a crop intent that writes its result there.
 */
package com.chentaoFramework.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Picture helpers for the screens that take a photo and crop it.
 */
public class ImageUtil {
	/** Free space on the external storage, in MB. */
	public static long getSDFreeSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Integer division truncates: 1,572,864 available bytes (1.5 MB) give 1.
		return stat.getAvailableBytes() / (1024 * 1024);
	}

	/** A new, uniquely named file Uri for a cropped picture. */
	public static Uri getOutImgUri() {
		File dir = new File(Environment.getExternalStorageDirectory(), "myimage");
		// mkdirs returns false when the folder already exists; the result is not needed.
		dir.mkdirs();
		return Uri.fromFile(new File(dir, "crop" + System.currentTimeMillis() + ".jpg"));
	}

	/** Starts a square crop of src written to out; the result comes back with request code 2. */
	public static void startPhotoZoom(Activity activity, Uri src, Uri out) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// With return-data false the picture is written to out rather than carried in the result
		// Intent, so the caller reads out when request code 2 comes back.
		intent.putExtra("return-data", false);
		intent.putExtra("output", out);
		intent.putExtra("outputFormat", "JPEG");
		activity.startActivityForResult(intent, 2);
	}
}
