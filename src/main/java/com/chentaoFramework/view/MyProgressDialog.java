/*
 * Holds a ProgressDialog built once in the constructor; callers use mDialog directly.
 */
package com.chentaoFramework.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message; AQuery shows it while a request runs and dismisses it after.
 */
public class MyProgressDialog {
	public Dialog mDialog;

	public MyProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Cancelable, so Back closes the spinner.
		dialog.setCancelable(true);
		mDialog = dialog;
	}
}
