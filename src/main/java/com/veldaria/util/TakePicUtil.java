/*
 * Finds the file-system path of an image from its content Uri by reading the MediaStore DATA
 * column of the first row, either through the Activity's managed query or through a CursorLoader.
 */
package com.veldaria.util;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class TakePicUtil {

	public final static String IS_NEED_CROP = "isNeedCrop";

	public static String getFileUrl(Context context, Uri dataUri) 
	{
		String[] proj = { MediaStore.Images.Media.DATA };

		// context is cast, so it must be an Activity or a ClassCastException is thrown.
		Cursor cursor = ((Activity) context).managedQuery(dataUri, proj, null,
				null, null);
		int index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(index);
	}

	public static String getRealPathFromURI(Context context, Uri contentUri)
	{
		String[] proj = { MediaStore.Images.Media.DATA };

		CursorLoader loader = new CursorLoader(context, contentUri, proj, null,
				null, null);
		// loadInBackground runs the query on the calling thread.
		Cursor cursor = loader.loadInBackground();
		int column_index = 0;
		try
		{
			column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		}
		catch (Exception e)
		{
			System.out.println("==============");
		}
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

}
