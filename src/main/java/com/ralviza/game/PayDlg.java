/*
 * Dialog that lists payment choices. Only the constructor taking a theme and a title inflates
 * pay_dlg, sets the title, wires the cancel button and finds the choices container. addChoice then
 * wraps each button in a centered RelativeLayout inside that container. With any other constructor
 * btnRoom stays null, so addChoice adds nothing.
 */
package com.ralviza.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PayDlg extends Dialog implements android.view.View.OnClickListener {

	Context context;
	String strTitle, strText;
	TextView textVw;
	Button btn_cancel;
	LinearLayout btnRoom;
	int mode, realW, realH;
	int countButton = 2;
	
	public PayDlg(Context context) {
		super(context);
	}

	public PayDlg(Context context, int theme) {
		super(context, theme);
	}

	public PayDlg(Context context, int theme, String strBase) {
		super(context, theme);
		this.context = context;
		this.strTitle = strBase;
		setContentView(R.layout.pay_dlg);
		btn_cancel = findViewById(R.id.button_cancel);
		btn_cancel.setOnClickListener(this);
		TextView tvTitle = findViewById(R.id.title);
		tvTitle.setText(this.strTitle);
		btnRoom = findViewById(R.id.choices);
	}

	public PayDlg(Context context, String strBase) {
		super(context);
		this.context = context;
		this.strTitle = strBase;
	}

	public PayDlg(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			// cancel() runs any cancel listener and dismisses the dialog.
			this.cancel();
			break;
		default:

			break;
		}
	}

	public void setText(String str) {
		strText = str;
	}
	
	@SuppressLint("NewApi")
	public void addChoice(Button[] buttons) {
		if (btnRoom != null) {
			for (int i = 0; i < buttons.length ; i ++) {
				btnRoom.setGravity(Gravity.CENTER);
				// RelativeLayout.LayoutParams takes pixels, so each choice is 240 px wide whatever
				// the screen density.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(240, RelativeLayout.LayoutParams.WRAP_CONTENT);
				RelativeLayout layout = new RelativeLayout(context);
				layout.setLayoutParams(lp);
				layout.setBackgroundResource(R.drawable.button_back);
				layout.setGravity(Gravity.CENTER);
				// A view can have only one parent, so passing a button that is already attached
				// throws IllegalStateException.
				layout.addView(buttons[i]);
				btnRoom.addView(layout);
			}
		}
	}

}
