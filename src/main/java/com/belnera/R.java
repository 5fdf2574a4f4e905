package com.belnera;

public final class R {
    public static final class drawable {
        public static final int ic_close_dark=0x7f0200a4;
        public static final int ic_launcher=0x7f0200a6;
        public static final int noti_icon=0x7f0200b5;
    }
    public static final class id {
        public static final int ibtn_simple=0x7f06009c;
        public static final int progressbar=0x7f06011b;
        public static final int rl_simple=0x7f06009b;
        public static final int webView=0x7f06009d;
    }
    public static final class layout {
        public static final int activity_selterix_web_view=0x7f030019;
        public static final int progressbar=0x7f030068;
    }
    public static final class string {
        public static final int app_name=0x7f070011;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080015;
        public static final int AppTheme=0x7f080016;

    }
}
