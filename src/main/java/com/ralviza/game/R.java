package com.ralviza.game;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class attr {
	}
	public static final class drawable {
		public static final int button=0x7f020000;
		public static final int button_back=0x7f020001;
		public static final int cancel=0x7f020002;
		public static final int dlg_back=0x7f020003;
		public static final int icon=0x7f020004;
		public static final int pay_ali=0x7f020005;
		public static final int pay_mm=0x7f020006;
		public static final int pay_msg=0x7f020007;
	}
	public static final class id {
		public static final int button_cancel=0x7f060002;
		public static final int choices=0x7f060004;
		public static final int main_form=0x7f060000;
		public static final int tip=0x7f060001;
		public static final int title=0x7f060003;
	}
	public static final class layout {
		public static final int pay_dlg=0x7f030000;
	}
	public static final class string {
		public static final int app_name=0x7f050000;
	}
	public static final class style {
		public static final int dialog=0x7f040000;
	}
}
