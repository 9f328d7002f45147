// Stand-in for the zoomable image view library: a plain ImageView (no pinch zoom).
package com.external.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {
	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
