package com.veldaria.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形imageview
 */
public class XCRoundImageView extends ImageView {

	 Paint paint;

	 Path path;
	 public PaintFlagsDrawFilter mPaintFlagsDrawFilter;
 
	 public XCRoundImageView(Context context){

		 this(context, null);
	 }

	 public XCRoundImageView(Context context, AttributeSet attrs){
		 super(context, attrs);
		 init();

	 }

	 private void init(){

		 mPaintFlagsDrawFilter = new PaintFlagsDrawFilter ( 0, Paint.ANTI_ALIAS_FLAG  |Paint.FILTER_BITMAP_FLAG );  
		 paint = new Paint();
		 paint.setAntiAlias(true);
		 paint.setFilterBitmap(true);
		 paint.setColor(0xFFFFFFFF);
	 }
 

	 @Override
	 protected void onDraw(Canvas canvas){

		 // The 3 px inset leaves room for the white ring, drawn 1.5 px beyond the clip radius.
		 float h = getMeasuredHeight() - 3;
		 float w = getMeasuredWidth() - 3;

		 // The path is built once from the first measured size, so later size changes keep the old
		 // circle.
		 if(path == null) {

			 path = new Path();

			 path.addCircle(getMeasuredWidth()/2f, getMeasuredHeight()/2f, Math.min(w/2f, h/2.0f), Path.Direction.CCW);

			 path.close();

		 }


		 // The white disc is 1.5 px larger than the clip circle and forms a border. A 100x100 view
		 // gives w = h = 97, clip radius 48.5, ring radius 50, both centered at 50,50.
		 canvas.drawCircle(getMeasuredWidth()/2f, getMeasuredHeight()/2f, Math.min(w/2f, h/2f)+1.5f, paint);
		 int saveCount = canvas.getSaveCount();
		 canvas.save();
		 canvas.setDrawFilter(mPaintFlagsDrawFilter);  
		 canvas.clipPath(path);
		 canvas.setDrawFilter(mPaintFlagsDrawFilter);  
		 // Opaque white. It fills the circle before the image, so transparent pixels show
		 // white.
		 canvas.drawColor(Color.WHITE);
		 super.onDraw(canvas);
		 // Restoring to the saved count removes the clip, so drawing after this view is not
		 // clipped.
		 canvas.restoreToCount(saveCount);
	}
}
