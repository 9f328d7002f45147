/*
 * Builds a titleless confirmation dialog from R.layout.dialog_my and fills in its title and
 * message. The two button views are public fields, for the caller to wire up.
 */
package com.veldaria.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yigenzongygz.android.R;

/**
 * Confirmation dialog with a title, a message and two buttons. Callers set the buttons'
 * click listeners and dismiss the dialog themselves.
 */
public class MyDialog extends Dialog {

	public View positive;
	public View negative;

	public MyDialog(Context context, String title, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_my);
		// A transparent window background lets only the layout's own drawing show around the
		// content.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((TextView) findViewById(R.id.v_dialog_title)).setText(title);
		((TextView) findViewById(R.id.v_dialog_message)).setText(message);
		positive = findViewById(R.id.v_dialog_positive);
		negative = findViewById(R.id.v_dialog_negative);
	}
}
