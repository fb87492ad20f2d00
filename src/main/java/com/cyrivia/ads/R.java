package com.cyrivia.ads;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int gnt_template_type = 2130772606;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099717;
        public static final int color_btn_subscribe = 2131099741;
        public static final int gnt_black = 2131099831;
        public static final int gnt_outline = 2131099832;
        public static final int gnt_test_background_color = 2131099833;
        public static final int gnt_white = 2131099834;
        public static final int purple_200 = 2131100564;
        public static final int purple_500 = 2131100565;
        public static final int purple_700 = 2131100566;
        public static final int teal_200 = 2131100586;
        public static final int teal_700 = 2131100587;
        public static final int white = 2131100645;

        private color() {
        }
    }

    public static final class dimen {
        public static final int gnt_default_margin = 2131166163;
        public static final int gnt_no_margin = 2131166164;
        public static final int gnt_no_size = 2131166165;
        public static final int gnt_text_size_large = 2131166166;
        public static final int gnt_text_size_small = 2131166167;
        public static final int switch_padding = 2131166842;
        public static final int switch_radius = 2131166843;
        public static final int switch_size = 2131166844;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_bound_warning = 2131231201;
        public static final int bg_btn_apply = 2131231202;
        public static final int bg_btn_goto_store = 2131231215;
        public static final int bg_btn_rating = 2131231226;
        public static final int bg_btn_subscribe = 2131231234;
        public static final int bg_btn_subscribe_new = 2131231238;
        public static final int bg_circle_transparent = 2131231244;
        public static final int bg_dialog_network = 2131231253;
        public static final int bg_dialog_rating = 2131231256;
        public static final int bg_text_ad = 2131231301;
        public static final int gnt_outline_shape = 2131231381;
        public static final int gnt_outline_shape_no_border = 2131231387;
        public static final int gnt_round_item_ads = 2131231388;
        public static final int ic_arrow_rating = 2131231398;
        public static final int ic_baseline_clear_24 = 2131231406;
        public static final int ic_close_native = 2131231428;
        public static final int ic_flag_africa = 2131231445;
        public static final int ic_flag_brazil = 2131231446;
        public static final int ic_flag_china = 2131231447;
        public static final int ic_flag_english = 2131231448;
        public static final int ic_flag_france = 2131231449;
        public static final int ic_flag_georgia = 2131231450;
        public static final int ic_flag_germany = 2131231451;
        public static final int ic_flag_greece = 2131231452;
        public static final int ic_flag_india = 2131231453;
        public static final int ic_flag_indonesia = 2131231454;
        public static final int ic_flag_israel = 2131231455;
        public static final int ic_flag_italy = 2131231456;
        public static final int ic_flag_japan = 2131231457;
        public static final int ic_flag_korea = 2131231458;
        public static final int ic_flag_nederland = 2131231459;
        public static final int ic_flag_nigeria = 2131231460;
        public static final int ic_flag_philippin = 2131231461;
        public static final int ic_flag_poland = 2131231462;
        public static final int ic_flag_portugal = 2131231463;
        public static final int ic_flag_romania = 2131231464;
        public static final int ic_flag_romansh = 2131231465;
        public static final int ic_flag_russia = 2131231466;
        public static final int ic_flag_spain = 2131231467;
        public static final int ic_flag_thailand = 2131231468;
        public static final int ic_flag_turkey = 2131231469;
        public static final int ic_flag_uae = 2131231470;
        public static final int ic_flag_vietnam = 2131231471;
        public static final int ic_launcher_background = 2131231480;
        public static final int ic_noconect = 2131231508;
        public static final int ic_rate_1 = 2131231521;
        public static final int ic_rate_2 = 2131231522;
        public static final int ic_rate_3 = 2131231523;
        public static final int ic_rate_4 = 2131231524;
        public static final int ic_rate_5 = 2131231525;
        public static final int ic_rating2 = 2131231526;
        public static final int ic_rating_disable = 2131231527;
        public static final int ic_rating_enable = 2131231528;
        public static final int ic_warning = 2131231563;
        public static final int ratingbar_full = 2131231844;

        private drawable() {
        }
    }

    public static final class font {
        public static final int inter_bold = 2131296258;
        public static final int inter_regular = 2131296260;
        public static final int inter_semibold = 2131296261;
        public static final int roboto_regular = 2131296275;

        private font() {
        }
    }

    public static final class id {
        public static final int ad_advertiser = 2131361879;
        public static final int ad_notification_view = 2131361882;
        public static final int ad_stars = 2131361884;
        public static final int background = 2131361972;
        public static final int body = 2131361984;
        public static final int btnCloseAds = 2131362016;
        public static final int btnCloseCollap = 2131362017;
        public static final int btnContinue = 2131362018;
        public static final int btnDoLater = 2131362020;
        public static final int btnGotoStore = 2131362027;
        public static final int btnMaybeLater = 2131362031;
        public static final int btnRatingApp = 2131362041;
        public static final int btnRetry = 2131362043;
        public static final int content = 2131362118;
        public static final int csBanner = 2131362130;
        public static final int csMain = 2131362135;
        public static final int cta = 2131362143;
        public static final int cta2 = 2131362144;
        public static final int cvIcon = 2131362152;
        public static final int headline = 2131362284;
        public static final int icon = 2131362291;
        public static final int imgIconRate = 2131362302;
        public static final int imv_cancle = 2131362309;
        public static final int ivStar1 = 2131362366;
        public static final int ivStar2 = 2131362367;
        public static final int ivStar3 = 2131362368;
        public static final int ivStar4 = 2131362369;
        public static final int ivStar5 = 2131362370;
        public static final int layoutLoadingAds = 2131362383;
        public static final int llNative = 2131362409;
        public static final int ll_headline = 2131362414;
        public static final int lnRating = 2131362417;
        public static final int loaderMediaView = 2131362419;
        public static final int lottieView = 2131362421;
        public static final int media_view = 2131362638;
        public static final int middle = 2131362642;
        public static final int native_ad_view = 2131362682;
        public static final int primary = 2131362776;
        public static final int primary2 = 2131362777;
        public static final int ratingbar = 2131362790;
        public static final int row_two = 2131362819;
        public static final int secondary = 2131362851;
        public static final int secondary2 = 2131362852;
        public static final int spin_kit = 2131362884;
        public static final int tt = 2131362967;
        public static final int tvInfo = 2131363000;
        public static final int tv_title = 2131363028;
        public static final int txtAds = 2131363029;
        public static final int txtDesDialogRating = 2131363031;
        public static final int txtSecondary = 2131363033;
        public static final int txtTitleDialogRating = 2131363035;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_welcome_back = 2131558458;
        public static final int dialog_update_version = 2131558517;
        public static final int gnt_collapsible_template_view = 2131558529;
        public static final int gnt_full_template_view = 2131558530;
        public static final int gnt_medium_template_language_view = 2131558536;
        public static final int gnt_medium_template_view = 2131558540;
        public static final int gnt_medium_template_view_new_format = 2131558541;
        public static final int gnt_small_template_view = 2131558545;
        public static final int gnt_small_template_view_new = 2131558547;
        public static final int layout_dialog_no_network = 2131558563;
        public static final int layout_dialog_rating_app = 2131558565;
        public static final int layout_loading_ads = 2131558570;

        private layout() {
        }
    }

    public static final class raw {
        public static final int welcomeback = 2131886102;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131951699;
        public static final int appname_full_native_intro_id = 2131951735;
        public static final int appname_native_permission_id = 2131951736;
        public static final int appname_reward_interstitial_ads_id = 2131951737;
        public static final int doorlock_ads_open_id = 2131951818;
        public static final int doorlock_app_id = 2131951819;
        public static final int doorlock_banner_id = 2131951820;
        public static final int doorlock_collapsible_banner_id = 2131951821;
        public static final int doorlock_full_native_intro_id = 2131951822;
        public static final int doorlock_inters_id = 2131951823;
        public static final int doorlock_inters_id_1 = 2131951824;
        public static final int doorlock_inters_splash_id = 2131951825;
        public static final int doorlock_inters_splash_id_1 = 2131951826;
        public static final int doorlock_native_all_image_id = 2131951827;
        public static final int doorlock_native_customize_success_id = 2131951828;
        public static final int doorlock_native_customize_wallpaper_id = 2131951829;
        public static final int doorlock_native_customize_wallpaper_success_id = 2131951830;
        public static final int doorlock_native_home_id = 2131951836;
        public static final int doorlock_native_intro_id = 2131951837;
        public static final int doorlock_native_language_id = 2131951838;
        public static final int doorlock_native_language_id_1_1 = 2131951839;
        public static final int doorlock_native_language_id_1_2 = 2131951840;
        public static final int doorlock_native_language_id_2_1 = 2131951841;
        public static final int doorlock_native_language_id_2_2 = 2131951842;
        public static final int doorlock_native_melody_id = 2131951844;
        public static final int doorlock_native_melody_success_id = 2131951845;
        public static final int doorlock_native_permission_id = 2131951847;
        public static final int doorlock_native_preview_row_style_id = 2131951849;
        public static final int doorlock_native_preview_unlimited_wallpaper_id = 2131951850;
        public static final int doorlock_native_preview_wallpaper_id = 2131951852;
        public static final int doorlock_native_preview_zipper_style_id = 2131951853;
        public static final int doorlock_native_row_style_success_id = 2131951854;
        public static final int doorlock_native_set_wallpaper_id = 2131951857;
        public static final int doorlock_native_unlock_wallpaper_id = 2131951859;
        public static final int doorlock_native_wallpaper_id = 2131951860;
        public static final int doorlock_native_wallpaper_success_id = 2131951861;
        public static final int doorlock_native_zipper_style_success_id = 2131951862;
        public static final int doorlock_reward_id = 2131951863;
        public static final int doorlock_reward_id_1 = 2131951864;
        public static final int dutch = 2131951865;
        public static final int email_feedback = 2131951883;
        public static final int english = 2131951884;
        public static final int french = 2131951909;
        public static final int georgian = 2131951914;
        public static final int german = 2131951915;
        public static final int germany = 2131951916;
        public static final int greek = 2131951921;
        public static final int india = 2131951924;
        public static final int indonesia = 2131951925;
        public static final int israel = 2131951926;
        public static final int italy = 2131951927;
        public static final int japan = 2131951929;
        public static final int korea = 2131951930;
        public static final int nederland = 2131952069;
        public static final int phillipin = 2131952086;
        public static final int polish = 2131952087;
        public static final int portugal = 2131952088;
        public static final int romanian = 2131952090;
        public static final int romansh = 2131952091;
        public static final int sounth_african = 2131952106;
        public static final int spain = 2131952107;
        public static final int thailand = 2131952109;
        public static final int title_warning_version = 2131952110;
        public static final int turkish = 2131952262;
        public static final int txt_check_your_internet = 2131952278;
        public static final int txt_content_bad = 2131952284;
        public static final int txt_content_good = 2131952285;
        public static final int txt_des = 2131952294;
        public static final int txt_do_later = 2131952300;
        public static final int txt_goto_store = 2131952323;
        public static final int txt_help_to_improve_us_body = 2131952324;
        public static final int txt_help_to_improve_us_email_subject = 2131952325;
        public static final int txt_loading_ads = 2131952334;
        public static final int txt_maybe_later = 2131952337;
        public static final int txt_no_connection = 2131952346;
        public static final int txt_no_mail_found = 2131952347;
        public static final int txt_rate_us = 2131952372;
        public static final int txt_retry = 2131952376;
        public static final int txt_the_best_rate = 2131952406;
        public static final int txt_title_bad = 2131952409;
        public static final int txt_title_good = 2131952410;
        public static final int txt_title_rate = 2131952415;
        public static final int uae = 2131952458;
        public static final int vietnamese = 2131952466;

        private string() {
        }
    }

    public static final class style {
        public static final int BottomSheetDialogStyle = 2132017475;
        public static final int CustomTextAppearanceTabLayout = 2132017483;
        public static final int CustomTextViewAds = 2132017484;
        public static final int Theme_Ads = 2132017799;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] TemplateView;
        public static final int TemplateView_gnt_template_type = 0;

        static {
            TemplateView = new int[]{2130772606};
        }

        private styleable() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2132148230;

        private xml() {
        }
    }
}
