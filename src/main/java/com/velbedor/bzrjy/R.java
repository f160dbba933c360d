package com.velbedor.bzrjy;

public final class R {

    public static final class attr {

        public static final int drawerArrowStyleCHK = 0x7f010000;
    }

    public static final class string {

        public static final int agree_allterms = 0x7f030000;
        public static final int agreeterms = 0x7f030001;
        public static final int app_name = 0x7f030002;
        public static final int facebook_app_id = 0x7f030003;
        public static final int google_service_err_tip = 0x7f030004;
        public static final int obb_btn_continue_game = 0x7f030005;
        public static final int obb_btn_pause_download = 0x7f030006;
        public static final int obb_btn_resume_download = 0x7f030007;
        public static final int obb_btn_setting = 0x7f030008;
        public static final int obb_tv_tip = 0x7f030009;
        public static final int obb_tv_tip_content = 0x7f03000a;
        public static final int read_phone_state = 0x7f03000b;
        public static final int y_abnormal_event = 0x7f03000c;
        public static final int y_allow = 0x7f03000d;
        public static final int y_common_network_err = 0x7f03000e;
        public static final int y_fail_tips = 0x7f03000f;
        public static final int y_init_tips = 0x7f030010;
        public static final int y_loading = 0x7f030011;
        public static final int y_login_tips = 0x7f030012;
        public static final int y_not_allow = 0x7f030013;
        public static final int y_pay_tips = 0x7f030014;
        public static final int y_request_tips = 0x7f030015;
        public static final int y_success_tips = 0x7f030016;
        public static final int y_write_external_storage_permission = 0x7f030017;
        public static final int y_write_premisson_title = 0x7f030018;
        public static final int cksdk_fb_net_error = 0x7f030019;
    }

    public static final class mipmap {

        public static final int ic_launcher = 0x7f020000;
        public static final int ic_launcher_background = 0x7f020001;
        public static final int ic_launcher_foreground = 0x7f020002;
        public static final int ic_launcher_round = 0x7f020003;
    }

    public static final class style {

        public static final int AppTheme = 0x7f040000;
        public static final int CustomDialog = 0x7f040001;
        public static final int StartStyle = 0x7f040002;
        public static final int Theme_Dialog_Custom = 0x7f040003;
        public static final int flash = 0x7f040004;
        public static final int sdk_button = 0x7f040005;
    }
}
