package net.brivabex;

public final class R {

    public static final class attr {
        public static final int adSize = 2130772001;
        public static final int adSizes = 2130772002;
        public static final int adUnitId = 2130772003;
        public static final int arcColor = 2130772245;
        public static final int arcWidth = 2130772240;
        public static final int buttonSize = 2130772251;
        public static final int circleCrop = 2130772202;
        public static final int civ_border_color = 2130772148;
        public static final int civ_border_overlay = 2130772149;
        public static final int civ_border_width = 2130772147;
        public static final int civ_fill_color = 2130772150;
        public static final int clockwise = 2130772249;
        public static final int colorScheme = 2130772252;
        public static final int imageAspectRatio = 2130772201;
        public static final int imageAspectRatioAdjust = 2130772200;
        public static final int max = 2130772238;
        public static final int progress = 2130772241;
        public static final int progressColor = 2130772246;
        public static final int progressWidth = 2130772239;
        public static final int rotation = 2130772242;
        public static final int roundEdges = 2130772247;
        public static final int scopeUris = 2130772253;
        public static final int seekArcStyle = 2130772250;
        public static final int startAngle = 2130772243;
        public static final int sweepAngle = 2130772244;
        public static final int thumb = 2130772236;
        public static final int thumbOffset = 2130772237;
        public static final int touchInside = 2130772248;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131624085;
        public static final int common_google_signin_btn_text_dark_default = 2131623989;
        public static final int common_google_signin_btn_text_dark_disabled = 2131623990;
        public static final int common_google_signin_btn_text_dark_focused = 2131623991;
        public static final int common_google_signin_btn_text_dark_pressed = 2131623992;
        public static final int common_google_signin_btn_text_light = 2131624086;
        public static final int common_google_signin_btn_text_light_default = 2131623993;
        public static final int common_google_signin_btn_text_light_disabled = 2131623994;
        public static final int common_google_signin_btn_text_light_focused = 2131623995;
        public static final int common_google_signin_btn_text_light_pressed = 2131623996;
        public static final int common_plus_signin_btn_text_dark = 2131624087;
        public static final int common_plus_signin_btn_text_dark_default = 2131623997;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131623998;
        public static final int common_plus_signin_btn_text_dark_focused = 2131623999;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131624000;
        public static final int common_plus_signin_btn_text_light = 2131624088;
        public static final int common_plus_signin_btn_text_light_default = 2131624001;
        public static final int common_plus_signin_btn_text_light_disabled = 2131624002;
        public static final int common_plus_signin_btn_text_light_focused = 2131624003;
        public static final int common_plus_signin_btn_text_light_pressed = 2131624004;
        public static final int progress_gray = 2131624047;
        public static final int progress_gray_dark = 2131624048;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296281;
        public static final int activity_vertical_margin = 2131296337;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837612;
        public static final int common_google_signin_btn_icon_dark = 2130837613;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837614;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837615;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837616;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837617;
        public static final int common_google_signin_btn_icon_light = 2130837618;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837619;
        public static final int common_google_signin_btn_icon_light_focused = 2130837620;
        public static final int common_google_signin_btn_icon_light_normal = 2130837621;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837622;
        public static final int common_google_signin_btn_text_dark = 2130837623;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837624;
        public static final int common_google_signin_btn_text_dark_focused = 2130837625;
        public static final int common_google_signin_btn_text_dark_normal = 2130837626;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837627;
        public static final int common_google_signin_btn_text_light = 2130837628;
        public static final int common_google_signin_btn_text_light_disabled = 2130837629;
        public static final int common_google_signin_btn_text_light_focused = 2130837630;
        public static final int common_google_signin_btn_text_light_normal = 2130837631;
        public static final int common_google_signin_btn_text_light_pressed = 2130837632;
        public static final int common_ic_googleplayservices = 2130837633;
        public static final int common_plus_signin_btn_icon_dark = 2130837634;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837635;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837636;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837637;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837638;
        public static final int common_plus_signin_btn_icon_light = 2130837639;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837640;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837641;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837642;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837643;
        public static final int common_plus_signin_btn_text_dark = 2130837644;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837645;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837646;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837647;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837648;
        public static final int common_plus_signin_btn_text_light = 2130837649;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837650;
        public static final int common_plus_signin_btn_text_light_focused = 2130837651;
        public static final int common_plus_signin_btn_text_light_normal = 2130837652;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837653;
        public static final int cross = 2130837654;
        public static final int en_badge_web_generic = 2130837658;
        public static final int scrubber_control_disabled_holo = 2130837723;
        public static final int scrubber_control_focused_holo = 2130837724;
        public static final int scrubber_control_normal_holo = 2130837725;
        public static final int scrubber_control_pressed_holo = 2130837726;
        public static final int seek_arc_control_selector = 2130837727;
    }

    public static final class id {
        public static final int adjust_height = 2131689526;
        public static final int adjust_width = 2131689527;
        public static final int auto = 2131689505;
        public static final int camera_preview = 2131689629;
        public static final int dark = 2131689536;
        public static final int icon_only = 2131689533;
        public static final int imageViewAd = 2131689625;
        public static final int imageViewClose = 2131689626;
        public static final int imageViewGooglePlayStore = 2131689627;
        public static final int imageViewLiveCamera = 2131689628;
        public static final int light = 2131689537;
        public static final int none = 2131689488;
        public static final int standard = 2131689534;
        public static final int surfaceView = 2131689631;
        public static final int viewCameraContainer = 2131689630;
        public static final int wide = 2131689535;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131492873;
        public static final int rf_config_constant = 2131492875;
    }

    public static final class layout {
        public static final int fragment_adpopup = 2130968622;
        public static final int fragment_camera_hidepreview = 2130968623;
        public static final int fragment_camera_preview = 2130968624;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131165185;
    }

    public static final class string {
        public static final int ad_promote_url = 2131230793;
        public static final int app_server_lib = 2131230800;
        public static final int app_server_lib_local = 2131230801;
        public static final int app_server_lib_port = 2131230802;
        public static final int app_server_lib_test = 2131230803;
        public static final int common_google_play_services_enable_button = 2131230756;
        public static final int common_google_play_services_enable_text = 2131230757;
        public static final int common_google_play_services_enable_title = 2131230758;
        public static final int common_google_play_services_install_button = 2131230759;
        public static final int common_google_play_services_install_text_phone = 2131230760;
        public static final int common_google_play_services_install_text_tablet = 2131230761;
        public static final int common_google_play_services_install_title = 2131230762;
        public static final int common_google_play_services_notification_ticker = 2131230763;
        public static final int common_google_play_services_unknown_issue = 2131230764;
        public static final int common_google_play_services_unsupported_text = 2131230765;
        public static final int common_google_play_services_unsupported_title = 2131230766;
        public static final int common_google_play_services_update_button = 2131230767;
        public static final int common_google_play_services_update_text = 2131230768;
        public static final int common_google_play_services_update_title = 2131230769;
        public static final int common_google_play_services_updating_text = 2131230770;
        public static final int common_google_play_services_updating_title = 2131230771;
        public static final int common_google_play_services_wear_update_text = 2131230772;
        public static final int common_open_on_phone = 2131230773;
        public static final int common_signin_button_text = 2131230774;
        public static final int common_signin_button_text_long = 2131230775;
        public static final int create_calendar_message = 2131230816;
        public static final int create_calendar_title = 2131230817;
        public static final int decline = 2131230819;
        public static final int log_url = 2131230866;
        public static final int store_picture_message = 2131230864;
        public static final int store_picture_title = 2131230865;
        public static final int accept = 2131230791;
    }

    public static final class style {
        public static final int SeekArc = 2131362009;
        public static final int SeekArcLight = 2131362010;
        public static final int Theme_IAPTheme = 2131362086;
        public static final int TransparentProgressDialog = 2131362094;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130772001, 2130772002, 2130772003};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] CircleImageView = {2130772147, 2130772148, 2130772149, 2130772150};
        public static final int CircleImageView_civ_border_color = 1;
        public static final int CircleImageView_civ_border_overlay = 2;
        public static final int CircleImageView_civ_border_width = 0;
        public static final int CircleImageView_civ_fill_color = 3;
        public static final int[] LoadingImageView = {2130772200, 2130772201, 2130772202};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SeekArc = {2130772236, 2130772237, 2130772238, 2130772239, 2130772240, 2130772241, 2130772242, 2130772243, 2130772244, 2130772245, 2130772246, 2130772247, 2130772248, 2130772249};
        public static final int SeekArcTheme_seekArcStyle = 0;
        public static final int[] SeekArcTheme = {2130772250};
        public static final int SeekArc_arcColor = 9;
        public static final int SeekArc_arcWidth = 4;
        public static final int SeekArc_clockwise = 13;
        public static final int SeekArc_max = 2;
        public static final int SeekArc_progress = 5;
        public static final int SeekArc_progressColor = 10;
        public static final int SeekArc_progressWidth = 3;
        public static final int SeekArc_rotation = 6;
        public static final int SeekArc_roundEdges = 11;
        public static final int SeekArc_startAngle = 7;
        public static final int SeekArc_sweepAngle = 8;
        public static final int SeekArc_thumb = 0;
        public static final int SeekArc_thumbOffset = 1;
        public static final int SeekArc_touchInside = 12;
        public static final int[] SignInButton = {2130772251, 2130772252, 2130772253};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
