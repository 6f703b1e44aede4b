package com.aliyun.iot.ilop.page.scan;

public final class R {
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
        public static final int scan_text_white = 2131099920;
        public static final int scancolor = 2131099921;
        public static final int status_text = 2131099926;
        public static final int transparent = 2131099937;
        public static final int viewfinder_laser = 2131099942;
        public static final int viewfinder_mask = 2131099943;
    }

    public static final class drawable {
        public static final int rect_round_white_bg = 2131231344;
        public static final int scan_back_arrow_svg_white = 2131231374;
        public static final int scan_backarrow_white = 2131231375;
        public static final int scan_rect_tranblack_bg = 2131231376;
    }

    public static final class id {
        public static final int imageview_resultview_view = 2131296748;
        public static final int scan_fragment = 2131297229;
        public static final int scan_preview_surfaceview = 2131297230;
        public static final int scanactivity_album_textview = 2131297231;
        public static final int scanactivity_back_linearlayout = 2131297232;
        public static final int scanactivity_topbar_linearlayout = 2131297233;
        public static final int textview_resultview_des = 2131297353;
    }

    public static final class layout {
        public static final int scan_activity = 2131493160;
        public static final int scan_frgment = 2131493161;
        public static final int view_showalbumpic = 2131493202;
    }

    public static final class raw {
        public static final int beep = 2131689473;
    }

    public static final class string {
        public static final int app_name = 2131755443;
        public static final int ilop_page_scan_hint_text = 2131755864;
        public static final int ilop_page_scan_nobarcode_in_pic = 2131755865;
        public static final int ilop_page_scan_title = 2131755866;
        public static final int ilop_page_scan_type_range_tip = 2131755867;
        public static final int nofoundbarcode = 2131756017;
        public static final int scan_module_name = 2131756165;
    }

    public static final class style {
        public static final int AppTheme = 2131820559;
        public static final int ScanAppTheme = 2131820839;
    }

}
