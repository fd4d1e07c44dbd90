/*
 * Cocos2d-x activity that loads the native "game" library and offers static entry points. pay,
 * give, getID and finish all delegate to the GameOrder in go, which onCreate creates. Pause and
 * resume are forwarded to that object as well. go is null until onCreate has run.
 */
package com.ralviza.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PlaneGame_ANDROID extends Cocos2dxActivity{

	/**
	 * Holds the activity so that getContext can return it statically.
	 */
	public static Context STATIC_REF = null;
	public static GameOrder go;
	
	@Override
	protected void onPause() {
		super.onPause();
		go.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		go.onResume();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		STATIC_REF = this;
		go = new GameOrder(this);
		// Replaces the handler that the GameOrder constructor registered.
		JniTestHelper.init(mHandler);
		// Logs the JSON from getDeviceInfo, or "null" if building it failed.
		Log.e("222222222222222222222222222", "" + getDeviceInfo(STATIC_REF));
	}
	
	static {
        // Runs when the class loads, so libgame is loaded before any native method such as
        // getOrderResult is called.
        System.loadLibrary("game");
    }
	
	public static Context getContext(){
		return STATIC_REF;
	}
	
	/**
	 * order is 1-based: order 1 becomes index 0 and order id "10001".
	 */
	public static void pay(int order){
		Log.e("11111111111111111111111111", "sdsd" + order);
		go.pay(order-1);
	}
	
	public static String getID(){
		return go.getUserId();
	}
	
	public static void give(){
		Log.e("11111111111111111111111111","getgive" );
		go.getMakeUp();
	}
	
	public static void finish(int type){
		Log.e("11111111111111111111111111","lalalalalalalallal" + type);
		// type 1 sends RECIVE_SUCCESS and any other value sends REBORN_SUCCESS.
		if(type == 1)
			go.payHandler.sendEmptyMessage(GameOrder.RECIVE_SUCCESS);
		else
			go.payHandler.sendEmptyMessage(GameOrder.REBORN_SUCCESS);
	}
	
	/**
	 * Builds a JSON object with "mac" and "device_id". device_id falls back to the MAC address,
	 * then to ANDROID_ID, each time the previous value is empty. Any exception, such as a
	 * SecurityException, is printed and null is returned.
	 */
	public static String getDeviceInfo(Context context) {
		 try{
			 org.json.JSONObject json = new org.json.JSONObject();
			 android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			 String device_id = tm.getDeviceId();
			 android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			 String mac = wifi.getConnectionInfo().getMacAddress();
			 json.put("mac", mac);
			 
			 if( TextUtils.isEmpty(device_id) ){
			  device_id = mac;
			 }
			 
			 if( TextUtils.isEmpty(device_id) ){
			  device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
			 }
			 
			 json.put("device_id", device_id);
			 
			 return json.toString();
		 }catch(Exception e){
		  e.printStackTrace();
		 }
		 return null;
		 }
	
	private Handler mHandler = new Handler() {
	};

}
