/*
 * Drives the game activity's static entry points (pay, give, finish) and then plays pay replies
 * into the shared payHandler. Each step runs the main looper and then checks what the player sees
 * (toasts, dialogs) and what the game was told through the "game" log tag. GameOrder's static
 * proDialog and isPaying carry state from one step to the next. holdPayments puts a recording
 * PayCenter into go.opay, so an order stays open until the test answers it.
 */
package com.ralviza.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralviza.pay.PayCenter;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaneGameTest {

	/** A pay service that records the order and leaves the answer to the test. */
	static class HeldPayCenter extends PayCenter {
		/**
		 * Last id given to pay, or null if pay was never called; pay(3) leaves "10003" here.
		 */
		String postId;

		HeldPayCenter(Activity activity, Handler handler) {
			super(activity, handler, GameOrder.gameId);
		}

		@Override
		public void pay(String postId) {
			// Sends nothing to the handler, so the order stays open with its progress dialog until
			// answer() delivers a reply.
			this.postId = postId;
		}
	}

	PlaneGame_ANDROID activity;

	@Before
	public void start() {
		// Runs for every test, so PlaneGame_ANDROID.go and getContext refer to the newest
		// activity.
		activity = Robolectric.buildActivity(PlaneGame_ANDROID.class).setup().get();
	}

	static void idle() {
		// Runs every message that is due on the main looper, so work posted by pay, give or answer
		// is done before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void answer(int what, Object obj) {
		// Replies as the pay service would: what is the result code and obj is its text or
		// payload, on the same handler the game gave the service.
		PlaneGame_ANDROID.go.payHandler.obtainMessage(what, obj).sendToTarget();
		idle();
	}

	static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// Fails with an index exception if nothing was logged under the tag, because get(-1) is
		// reached when the list is empty.
		return logs.get(logs.size() - 1).msg;
	}

	/** What the native game was told last, as its stand-in logs it. */
	static String toldGame() {
		return lastLog("game");
	}

	static HeldPayCenter holdPayments() {
		HeldPayCenter held = new HeldPayCenter(PlaneGame_ANDROID.go.act, PlaneGame_ANDROID.go.payHandler);
		// Must come before pay(), which uses whatever PayCenter go.opay holds at that moment.
		PlaneGame_ANDROID.go.opay = held;
		return held;
	}

	@Test
	public void startCreatesOrderBridgeAndLogsDeviceInfo() throws Exception {
		assertNotNull(PlaneGame_ANDROID.go);
		assertSame(activity, PlaneGame_ANDROID.getContext());
		// The start logs device info as JSON under this tag, and the test expects mac and
		// device_id to hold the same value.
		JSONObject info = new JSONObject(lastLog("222222222222222222222222222"));
		assertEquals(info.getString("mac"), info.getString("device_id"));
	}

	@Test
	public void startWithoutPhoneStateLogsAMessage() {
		// Refuses phone-state access, and the second activity below then starts without it.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		Robolectric.buildActivity(PlaneGame_ANDROID.class).setup();
		// Android's Log throws NullPointerException on a null message.
		assertNotNull(lastLog("222222222222222222222222222"));
	}

	@Test
	public void unpaidOrderTellsGameItFailed() {
		// The stub PayCenter answers ORDER_FAIL at once, so after idle the game has been told
		// "-1".
		PlaneGame_ANDROID.pay(1);
		idle();
		assertEquals("-1", toldGame());
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(GameOrder.proDialog.isShowing());
		assertFalse(GameOrder.isPaying);

		// A failure reply that carries text shows that text as the toast.
		answer(GameOrder.ORDER_FAIL, "余额不足");
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidOrderTellsGameThePayId() {
		HeldPayCenter held = holdPayments();
		PlaneGame_ANDROID.pay(3);
		idle();
		assertEquals("10003", held.postId);
		assertTrue(GameOrder.proDialog.isShowing());
		assertTrue(GameOrder.isPaying);

		answer(GameOrder.ORDER_SUCCESS, null);
		assertFalse(GameOrder.proDialog.isShowing());
		assertEquals("2", toldGame());
		assertEquals("购买成功，谢谢惠顾", ShadowToast.getTextOfLatestToast());
		assertFalse(GameOrder.isPaying);
	}

	@Test
	public void makeUpTellsGameTheDiamondsItShows() {
		PlaneGame_ANDROID.give();
		idle();
		assertTrue(GameOrder.proDialog.isShowing());

		// The game is told 10000 plus goods: goods 3 gives "10003" and the alert shows 3, while
		// gold and vip are not used.
		answer(GameOrder.GET_MAKE_UP, "gold:5,goods:3,vip:1");
		assertFalse(GameOrder.proDialog.isShowing());
		assertEquals("10003", toldGame());
		assertEquals("获得补偿钻石3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		answer(GameOrder.GET_MAKE_UP, "gold:0,goods:0");
		assertEquals("10000", toldGame());
		assertEquals("暂无补偿信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void noNetworkEndsThePayment() {
		// Holding keeps the stub's immediate failure from ending the order before the network
		// reply arrives.
		holdPayments();
		PlaneGame_ANDROID.pay(2);
		idle();

		answer(GameOrder.NET_WORK_NOT_AVAILABLE, null);
		assertEquals("联网失败，请稍后重试。", ShadowToast.getTextOfLatestToast());
		assertFalse(GameOrder.proDialog.isShowing());
		assertFalse(GameOrder.isPaying);
	}

	@Test
	public void finishQueuesTheResultOnThePayHandler() {
		// No idle here, so the results are still queued when hasMessages looks: finish(1) queues
		// RECIVE_SUCCESS and finish(2) queues REBORN_SUCCESS.
		PlaneGame_ANDROID.finish(1);
		assertTrue(PlaneGame_ANDROID.go.payHandler.hasMessages(GameOrder.RECIVE_SUCCESS));
		PlaneGame_ANDROID.finish(2);
		assertTrue(PlaneGame_ANDROID.go.payHandler.hasMessages(GameOrder.REBORN_SUCCESS));
		assertEquals("", PlaneGame_ANDROID.getID());
	}

	static PayDlg offerPayTypes() {
		Message msg = PlaneGame_ANDROID.go.payHandler.obtainMessage(GameOrder.GET_ORDER_TYPES);
		Bundle data = new Bundle();
		// The choices come in the Bundle, not in obj: entries are split by "$", each as
		// number:label, so four entries give four buttons.
		data.putString("choice", "1:支付宝$2:短信支付$3:移动MM支付$4:其他");
		msg.setData(data);
		msg.sendToTarget();
		idle();
		// The cast fails if the latest dialog is not a PayDlg.
		PayDlg dlg = (PayDlg) ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		return dlg;
	}

	/** The i-th pay-type button, inside the container that PayDlg wraps it in. */
	static View choice(LinearLayout choices, int i) {
		return ((ViewGroup) choices.getChildAt(i)).getChildAt(0);
	}

	@Test
	public void payTypeChoiceOpensPayDialogUntilPaid() {
		PayDlg dlg = offerPayTypes();
		assertEquals("选择支付方式", ((TextView) dlg.findViewById(R.id.title)).getText().toString());
		LinearLayout choices = (LinearLayout) dlg.findViewById(R.id.choices);
		assertEquals(4, choices.getChildCount());
		assertEquals(R.drawable.pay_ali, shadowOf(choice(choices, 0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.button_back, shadowOf(choice(choices, 3).getBackground()).getCreatedFromResId());

		// The looper is not idled between the click and the check, so the progress dialog is still
		// up from the click.
		choice(choices, 0).performClick();
		assertTrue(GameOrder.proDialog.isShowing());
		answer(GameOrder.ORDER_SUCCESS, null);
		// A successful order also closes the pay-type dialog.
		assertFalse(dlg.isShowing());
	}

	@Test
	public void cancelClosesPayDialog() {
		PayDlg dlg = offerPayTypes();
		dlg.findViewById(R.id.button_cancel).performClick();
		assertFalse(dlg.isShowing());
	}
}
