/*
 * Connects the game to the PayCenter payment service. pay(i) marks a purchase as running, queues a
 * wait dialog and asks PayCenter to pay order id POST_ID[i]. The result messages go to payHandler,
 * which is handed to PayCenter. The handler dismisses the shared progress dialog, shows a toast or
 * dialog, passes results to native code through JniTestHelper.getOrderResult and clears isPaying.
 * init must run before pay because it creates payHandler and opay; the constructor calls it.
 */
package com.ralviza.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralviza.pay.PayCenter;

public class GameOrder {

	/**
	 * Passed to the PayCenter constructor in init.
	 */
	public static final String gameId = "114";
	
	
	/**
	 * Pay ids 0 through 20, one per entry of POST_ID, which has 21 entries.
	 */
	public static final int PAY_FOR_0 = 0;
	public static final int PAY_FOR_1 = 1;
	public static final int PAY_FOR_2 = 2;
	public static final int PAY_FOR_3 = 3;
	public static final int PAY_FOR_4 = 4;
	public static final int PAY_FOR_5 = 5;
	public static final int PAY_FOR_6 = 6;
	public static final int PAY_FOR_7 = 7;
	public static final int PAY_FOR_8 = 8;
	public static final int PAY_FOR_9 = 9;
	public static final int PAY_FOR_10 = 10;
	public static final int PAY_FOR_11 = 11;	
	public static final int PAY_FOR_12 = 12;
	public static final int PAY_FOR_13 = 13;
	public static final int PAY_FOR_14 = 14;
	public static final int PAY_FOR_15 = 15;
	public static final int PAY_FOR_16 = 16;
	public static final int PAY_FOR_17 = 17;
	public static final int PAY_FOR_18 = 18;
	public static final int PAY_FOR_19 = 19;
	public static final int PAY_FOR_20 = 20;
	/**
	 * When true, pay, getMakeUp, onPause and onResume return at once.
	 */
	public static final boolean IS_DEMO = false;
	
	
	// Order ids used by the game, indexed by pay id
	public static final String[] POST_ID = {
		"10001","10002","10003","10004","10005",
		"10006","10007","10008","10009","10010",
		"10011","10012","10013","10014","10015",
		"10016","10017","10018","10019","10020",
		"10021"
		};
	
	/**
	 * Null until init runs.
	 */
	public PayCenter opay;
	
	public Handler payHandler;
	
	public Activity act;
	
	/**
	 * Static, so it is shared by every instance; pay sets it, and each result case except
	 * GOTO_WAIT and BREAK_WAIT clears it.
	 */
	public static boolean isPaying = false;
	
	/**
	 * Index from the latest pay call, reported to native code when ORDER_SUCCESS arrives.
	 */
	int payId;
	
	/**
	 * The handler only acts on ORDER_SUCCESS, ORDER_FAIL, NET_WORK_NOT_AVAILABLE, BREAK_WAIT,
	 * GOTO_WAIT, GET_MAKE_UP and GET_ORDER_TYPES; any other code passes through the switch with no
	 * effect.
	 */
	public static final int ORDER_PAY = 7777;
	public static final int REBORN_SUCCESS = 8888;
	public static final int RECIVE_SUCCESS = 888;
	public static final int ORDER_SUCCESS = 90;
	public static final int ORDER_FAIL = 91;
	public static final int NET_WORK_NOT_AVAILABLE = 11;
	public static final int BREAK_WAIT = 9999;
	public static final int GOTO_WAIT = 999;
	
	public static final int GET_MAKE_UP = 91000;
	public static final int GET_ORDER_TYPES = 92;
		
	/**
	 * Static and replaced by each new GameOrder; the handler and the pay-choice buttons show and
	 * dismiss it.
	 */
	public static ProgressDialog proDialog;
	
	/**
	 * Set by GET_ORDER_TYPES and dismissed and cleared on ORDER_SUCCESS.
	 */
	PayDlg dlg;
	
	public GameOrder(Activity activity){
		this.act = activity;
		proDialog = new ProgressDialog(act);
        // Not cancelable, so only handler messages close the wait dialog.
        proDialog.setCancelable(false);
        
        // PlaneGame_ANDROID.onCreate calls JniTestHelper.init again right after building this
        // object, so its handler replaces this one.
        JniTestHelper.init(mHandler);
		this.init();
	}
	
	@SuppressLint("HandlerLeak")
	public void init() {
		// A Handler made with no Looper binds to the calling thread's looper: the UI thread when
		// this runs from onCreate.
		payHandler = new Handler() {
			public void handleMessage(Message msg) {
				String str;
				switch (msg.what) {
				// msg.obj holds comma-separated key:value pairs, so "gold:5,goods:3" gives gold 5
				// and goods 3. Missing keys stay 0 and other keys are skipped. A "gold" or "goods"
				// entry with no colon or a non-numeric value throws.
				case GET_MAKE_UP:
					if (proDialog.isShowing())
						proDialog.dismiss();
					str = (String) msg.obj;
					String [] arr = str.split("\\,");
					int gold = 0;int goods = 0;
					for(int i = 0; i < arr.length;i++ ){
						String [] s = arr[i].split("\\:");
						if(s[0].equals("gold")) gold = Integer.parseInt(s[1]);
						else if(s[0].equals("goods")) goods = Integer.parseInt(s[1]); 
					}
					// Runs even when both values are zero, in which case native code receives
					// "10000".
					makeUp(gold,goods);
					if(gold == 0 && goods == 0){
						new AlertDialog.Builder(act).setMessage("暂无补偿信息").setPositiveButton("知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
					}else{
						// The dialog shows only goods, and gold goes no further than makeUp.
						new AlertDialog.Builder(act).setMessage("获得补偿钻石"+goods).setPositiveButton("知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
					}
					isPaying = false;
						
					break;
				// The "choice" string holds entries split by '$', each "x:name", so "1:支付宝$2:短信支付"
				// gives two buttons with the pay_ali and pay_msg backgrounds. An unknown name
				// keeps button_back, and an entry with no colon throws.
				case GET_ORDER_TYPES:
					
					if (proDialog.isShowing())
						proDialog.dismiss();
					Bundle bundle = msg.getData();
					str = bundle.getString("choice");
					String[] tp = str.split("\\$");
					Button[] buttons = new Button[tp.length];
					for (int i = 0; i < tp.length; i++) {
						String[] tmpS = tp[i].split("\\:");
						buttons[i] = new Button(act);
						buttons[i].setBackgroundResource(R.drawable.button_back);
						if (tmpS[1].equals("支付宝")) {
							buttons[i].setBackgroundResource(R.drawable.pay_ali);
						} else if (tmpS[1].equals("短代支付")
								|| tmpS[1].equals("短信支付")) {
							buttons[i].setBackgroundResource(R.drawable.pay_msg);
						} else if (tmpS[1].equals("移动MM支付")) {
							buttons[i].setBackgroundResource(R.drawable.pay_mm);
						}
						// Tapping a choice only shows the wait dialog; the first field of the
						// entry is not used.
						buttons[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								proDialog.show();
							}
						});
					}
					dlg = new PayDlg(act, R.style.dialog, "选择支付方式");
					dlg.setCancelable(false);
					dlg.addChoice(buttons);
					dlg.show();
					isPaying = false;
					break;
				// msg.obj, when present, replaces the default failure text.
				case ORDER_FAIL:
					if (proDialog.isShowing())
						proDialog.dismiss();
					str = "支付失败！";
					if(msg.obj != null) str = (String) msg.obj;
					Log.e("GameOrder",str);
					Toast.makeText(act, str, Toast.LENGTH_LONG).show();
					// -1 keeps failure apart from pay ids 0..20.
					paySuccess(-1);
					isPaying = false;
					break;
				case ORDER_SUCCESS:
					if (proDialog.isShowing())
						proDialog.dismiss();
					paySuccess(payId);
					if (dlg != null) {
						dlg.dismiss();
						dlg = null;
					}
					Toast.makeText(act, "购买成功，谢谢惠顾", Toast.LENGTH_LONG)
							.show();
					isPaying = false;
					break;
				case GOTO_WAIT:
					proDialog.show();
					break;
				case BREAK_WAIT:
					if (proDialog.isShowing())
						proDialog.dismiss();
					break;
				case NET_WORK_NOT_AVAILABLE:
					if (proDialog.isShowing())
						proDialog.dismiss();
					Toast.makeText(act, "联网失败，请稍后重试。",Toast.LENGTH_LONG).show();
					isPaying = false;
					break;
				}
			}
		};
		opay = new PayCenter(act, payHandler, gameId);
		
	}
	
	/**
	 * Sends only goods to native code; gold is accepted but not used.
	 */
	protected void makeUp(int gold, int goods) {
		
		// Offsets goods, the diamonds the dialog shows, so the value sent to native code, e.g. 3
		// becomes "10003", stays apart from pay ids 0..20 and -1 when goods is not negative.
		goods += 10000;
		
		JniTestHelper.getOrderResult(goods+"");
	}

	/**
	 * Sends id as a decimal string: the pay index on success and -1 on failure.
	 */
	protected void paySuccess(int id) {
		
		JniTestHelper.getOrderResult(id+"");
	}

	public void pay(int i){
		// An index outside 0..20 throws ArrayIndexOutOfBoundsException here, before isPaying is
		// set.
		System.out.println("order id is "+POST_ID[i]);
		if(IS_DEMO){
			return ;
		}
		isPaying = true;
		// The message is queued, so the wait dialog appears when the handler's looper processes
		// it, not during this call.
		payHandler.sendEmptyMessage(GOTO_WAIT);
		
		// Must be set before PayCenter can report ORDER_SUCCESS, which reads it.
		payId = i;
		opay.pay(POST_ID[i]);
	}
	
	public void getMakeUp(){
		if(IS_DEMO){
			return ;
		}
		// Only shows the wait dialog, which stays until a message such as GET_MAKE_UP or
		// BREAK_WAIT dismisses it.
		payHandler.sendEmptyMessage(GOTO_WAIT);
	}
	
	public String getUserId(){
		if(IS_DEMO){
			return "";
		}
		// Both branches return an empty string.
		return "";
	}
	
	public void onPause(){
		if(IS_DEMO){
			return ;
		}
		// Forwards the activity lifecycle to PayCenter.
		opay.onPause();
	}
	
	public void onResume(){
		if(IS_DEMO){
			return ;
		}
		opay.onResume();
	}
	
	/**
	 * A handler with no message handling, handed to JniTestHelper.
	 */
	private Handler mHandler = new Handler() {
	};
}
