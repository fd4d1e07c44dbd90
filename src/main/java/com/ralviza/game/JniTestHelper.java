/*
 * Stores a handler and declares getOrderResult, which native code implements.
 */
package com.ralviza.game;

import android.os.Handler;

public class JniTestHelper {
	private static Handler mHandler;

	public static void init(Handler handler) {
		mHandler = handler;
	}

	public static native void getOrderResult(String result);
}
