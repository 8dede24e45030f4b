package com.example;

public final class R {
    private R() {
    }

    public static final class xml {
        public static int backup_rules = 2131755008;
        public static int data_extraction_rules = 2131755009;

        private xml() {
        }
    }

    public static final class style {
        public static int Theme_MyApplication = 2131624207;

        private style() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;

        private mipmap() {
        }
    }

    public static final class drawable {
        public static int ic_airtel = 2131165280;
        public static int ic_app_logo = 2131165281;
        public static int ic_banglalink = 2131165282;
        public static int ic_bank = 2131165283;
        public static int ic_bfiu_certificate = 2131165284;
        public static int ic_bin_certificate = 2131165285;
        public static int ic_bkash = 2131165286;
        public static int ic_donation_slide_1 = 2131165293;
        public static int ic_donation_slide_2 = 2131165294;
        public static int ic_donation_slide_3 = 2131165295;
        public static int ic_donation_slide_4 = 2131165296;
        public static int ic_gp = 2131165297;
        public static int ic_launcher_background = 2131165298;
        public static int ic_launcher_foreground = 2131165299;
        public static int ic_mtos_license = 2131165300;
        public static int ic_nagad = 2131165301;
        public static int ic_office_branch = 2131165302;
        public static int ic_rjsc_certificate = 2131165303;
        public static int ic_robi = 2131165304;
        public static int ic_rocket = 2131165305;
        public static int ic_teletalk = 2131165306;
        public static int ic_trade_license = 2131165307;
        public static int ic_upay = 2131165308;

        private drawable() {
        }
    }

    public static final class color {
        public static int black = 2131034146;
        public static int purple_200 = 2131034189;
        public static int purple_500 = 2131034190;
        public static int purple_700 = 2131034191;
        public static int teal_200 = 2131034204;
        public static int teal_700 = 2131034205;
        public static int white = 2131034210;

        private color() {
        }
    }

    public static final class string {
        public static int app_name = 2131558428;

        private string() {
        }
    }
}
