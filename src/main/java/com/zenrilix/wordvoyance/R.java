package com.zenrilix.wordvoyance;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int dark_blue = 0x7f05003d;
        public static final int dark_high_contrast = 0x7f05003e;
        public static final int dark_normal_contrast = 0x7f05003f;
        public static final int purple_200 = 0x7f050282;
        public static final int purple_500 = 0x7f050283;
        public static final int purple_700 = 0x7f050284;
        public static final int teal_200 = 0x7f050291;
        public static final int teal_700 = 0x7f050292;
        public static final int transparent_black = 0x7f050295;
        public static final int transparent_white = 0x7f050296;
        public static final int white = 0x7f050297;
        public static final int white_high_contrast = 0x7f050298;
        public static final int white_normal_contrast = 0x7f050299;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_notification = 0x7f0700a6;

        private drawable() {
        }
    }

    public static final class id {
        public static final int progress_bar = 0x7f08015a;
        public static final int progress_layout = 0x7f08015d;
        public static final int web_view_home = 0x7f0801ef;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 0x7f0b001c;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0000;
        public static final int ic_launcher_background = 0x7f0d0001;
        public static final int ic_launcher_foreground = 0x7f0d0002;
        public static final int ic_launcher_round = 0x7f0d0003;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f10001c;
        public static final int auth_failed = 0x7f10001e;
        public static final int connection_not_found = 0x7f10003b;
        public static final int default_web_client_id = 0x7f10003d;
        public static final int error = 0x7f10003e;
        public static final int gcm_defaultSenderId = 0x7f100048;
        public static final int google_api_key = 0x7f100049;
        public static final int google_app_id = 0x7f10004a;
        public static final int google_crash_reporting_api_key = 0x7f10004b;
        public static final int google_storage_bucket = 0x7f10004c;
        public static final int not_connected_header = 0x7f1000af;
        public static final int ok = 0x7f1000b0;
        public static final int project_id = 0x7f1000b6;

        private string() {
        }
    }

    public static final class style {
        public static final int AlertDialogStyle = 0x7f110002;
        public static final int CustomTabStyle = 0x7f11011d;
        public static final int NeutralButtonStyle = 0x7f110132;
        public static final int SplashScreen = 0x7f110187;
        public static final int Theme_NoFFClashMini_AppBarOverlay = 0x7f110266;
        public static final int Theme_NoFFClashMini_PopupOverlay = 0x7f110267;
        public static final int Theme_Wordvoyance = 0x7f110269;
        public static final int Theme_Wordvoyance_NoActionBar = 0x7f11026a;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 0x7f130000;
        public static final int data_extraction_rules = 0x7f130001;

        private xml() {
        }
    }
}
