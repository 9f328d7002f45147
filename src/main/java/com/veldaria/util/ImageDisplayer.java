/*
 * Loads local image files into ImageViews without blocking the main thread. displayBmp picks a
 * path and answers from the LruCache at once when it can. Otherwise it queues decode on one
 * background thread, caches the bitmap under its path and hands it to the view through a
 * main-thread Handler. One shared instance, created on the first getInstance call, holds the cache
 * and the screen-derived size limit.
 */
package com.veldaria.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows local image files: the thumbnail if it exists, otherwise the source, downsampled to
 * about the screen size. Files are decoded on a background thread and kept in a small cache.
 */
public class ImageDisplayer {

	private static ImageDisplayer instance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Keyed by the chosen file path, so a thumbnail and its source are cached as separate entries.
	 */
	private final LruCache<String, Bitmap> mCache;
	/**
	 * Longer screen side in pixels, read once when the instance is created; decode never samples
	 * an image down below this.
	 */
	private final int mMaxSide;

	private ImageDisplayer(Context context) {
		mMaxSide = Math.max(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
		// An eighth of the heap, counted in bytes.
		int cacheSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
		// sizeOf counts bytes, the same unit as the capacity, so eviction starts once the cached
		// pixels exceed an eighth of the heap.
		mCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer(context);
		}
		return instance;
	}

	public void displayBmp(final ImageView iv, String thumbnailPath, String sourcePath) {
		final String path;
		// Only the thumbnail is checked on disk; a missing source file shows up later when decode
		// finds no bounds and returns null, leaving the view unchanged.
		if (!TextUtils.isEmpty(thumbnailPath) && new File(thumbnailPath).exists()) {
			path = thumbnailPath;
		} else if (!TextUtils.isEmpty(sourcePath)) {
			path = sourcePath;
		} else {
			return;
		}
		Bitmap cached = mCache.get(path);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		// The single-thread executor decodes one file at a time, in request order.
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = decode(path);
				if (bmp == null) {
					return;
				}
				mCache.put(path, bmp);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						iv.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	private Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the sample while halving once more still leaves the longer side at least
		// mMaxSide. For a 4000x3000 file on a 1920-pixel screen, 4000/2=2000 is at least 1920, so
		// the sample becomes 2; 4000/4=1000 stops the loop, and about 2000x1500 is decoded.
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= mMaxSide) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
