/*
 * Stand-in for the pay service (billing), which is not rebuilt here. It takes no payment: every
 * order is answered unpaid, with ORDER_FAIL (what 91) sent to the handler it was given.
 */
package com.ralviza.pay;

import android.app.Activity;
import android.os.Handler;

public class PayCenter {

	private static final int ORDER_FAIL = 91;

	private final Handler handler;

	public PayCenter(Activity activity, Handler handler, String gameId) {
		this.handler = handler;
	}

	public void pay(String postId) {
		handler.sendEmptyMessage(ORDER_FAIL);
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
