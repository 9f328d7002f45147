// Stand-in for the microblog SDK's image content.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
	private Bitmap image;

	public void setImageObject(Bitmap bitmap) {
		this.image = bitmap;
	}
}
