package com.umeng;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int umeng_socialize_back_icon = 2131232224;
        public static int umeng_socialize_btn_bg = 2131232225;
        public static int umeng_socialize_copy = 2131232226;
        public static int umeng_socialize_copyurl = 2131232227;
        public static int umeng_socialize_delete = 2131232228;
        public static int umeng_socialize_edit_bg = 2131232229;
        public static int umeng_socialize_menu_default = 2131232231;
        public static int umeng_socialize_more = 2131232232;
        public static int umeng_socialize_share_music = 2131232235;
        public static int umeng_socialize_share_video = 2131232236;
        public static int umeng_socialize_share_web = 2131232237;

        private drawable() {
        }
    }

    public static final class id {
        public static int progress_bar_parent = 2131297015;
        public static int root = 2131297396;
        public static int socialize_image_view = 2131297474;
        public static int socialize_text_view = 2131297475;
        public static int umeng_back = 2131297725;
        public static int umeng_del = 2131297726;
        public static int umeng_image_edge = 2131297727;
        public static int umeng_share_btn = 2131297728;
        public static int umeng_share_icon = 2131297729;
        public static int umeng_socialize_follow = 2131297730;
        public static int umeng_socialize_follow_check = 2131297731;
        public static int umeng_socialize_share_bottom_area = 2131297732;
        public static int umeng_socialize_share_edittext = 2131297733;
        public static int umeng_socialize_share_titlebar = 2131297734;
        public static int umeng_socialize_share_word_num = 2131297735;
        public static int umeng_socialize_titlebar = 2131297736;
        public static int umeng_title = 2131297737;
        public static int umeng_web_title = 2131297738;
        public static int webView = 2131297781;

        private id() {
        }
    }

    public static final class layout {
        public static int socialize_share_menu_item = 2131493259;
        public static int umeng_socialize_oauth_dialog = 2131493262;
        public static int umeng_socialize_share = 2131493263;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131886229;
        public static int umeng_socialize_sharetodouban = 2131887437;
        public static int umeng_socialize_sharetolinkin = 2131887438;
        public static int umeng_socialize_sharetorenren = 2131887439;
        public static int umeng_socialize_sharetosina = 2131887440;
        public static int umeng_socialize_sharetotencent = 2131887441;
        public static int umeng_socialize_sharetotwitter = 2131887442;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_UMDefault = 2131952527;
        public static int umeng_socialize_popup_dialog = 2131953211;

        private style() {
        }
    }
}
