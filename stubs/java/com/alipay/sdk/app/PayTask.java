// Stand-in for the payment SDK's pay task: no payment is made, so pay() answers
// "cancelled by the user" (status 6001) unless a test set answerPaid (status 9000).
// Result format: resultStatus={..};memo={..};result={..}
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** Set only by tests: pay() then answers paid. */
	public static volatile boolean answerPaid = false;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Blocking; call it off the main thread. */
	public String pay(String orderInfo) {
		// orderInfo is ignored here; the real SDK submits it for payment.
		if (answerPaid) {
			return "resultStatus={9000};memo={};result={}";
		}
		return "resultStatus={6001};memo={payment cancelled by the user};result={}";
	}
}
