package com.aliyun.iot.aep.sdk.scan;

public final class R {
    public static final class string {
        public static final int app_name = 2131755443;
        public static final int nofoundbarcode = 2131756017;
    }

    public static final class layout {
        public static final int view_showalbumpic = 2131493202;
    }

    public static final class raw {
        public static final int beep = 2131689473;
    }

    public static final class color {
        public static final int color_gray = 2131099769;
        public static final int color_tranblack = 2131099791;
        public static final int color_white = 2131099794;
        public static final int color_white_gray = 2131099795;
        public static final int contents_text = 2131099813;
        public static final int encode_view = 2131099831;
        public static final int possible_result_points = 2131099903;
        public static final int result_minor_text = 2131099913;
        public static final int result_points = 2131099914;
        public static final int result_text = 2131099915;
        public static final int result_view = 2131099916;
        public static final int scancolor = 2131099921;
        public static final int status_text = 2131099926;
        public static final int transparent = 2131099937;
        public static final int viewfinder_laser = 2131099942;
        public static final int viewfinder_mask = 2131099943;
    }

    public static final class id {
        public static final int imageview_resultview_view = 2131296748;
        public static final int textview_resultview_des = 2131297353;
    }

    public static final class drawable {
        public static final int rect_round_white_bg = 2131231344;
    }
}
