package com.ixderia.sdk.ucofficial;

public final class R {
    public static final class anim {
        public static final int mobvista_reward_activity_open = 2130771968;
        public static final int mobvista_reward_activity_stay = 2130771969;
        public static final int sg_load_animation = 2130771970;
    }

    public static final class attr {
        public static final int layoutManager = 2130837504;
        public static final int reverseLayout = 2130837505;
        public static final int spanCount = 2130837506;
        public static final int stackFromEnd = 2130837507;
    }

    public static final class color {
        public static final int mobvista_interstitial_black = 2130903040;
        public static final int mobvista_interstitial_white = 2130903041;
        public static final int mobvista_reward_black = 2130903042;
        public static final int mobvista_reward_cta_bg = 2130903043;
        public static final int mobvista_reward_desc_textcolor = 2130903044;
        public static final int mobvista_reward_endcard_hor_bg = 2130903045;
        public static final int mobvista_reward_endcard_land_bg = 2130903046;
        public static final int mobvista_reward_endcard_line_bg = 2130903047;
        public static final int mobvista_reward_endcard_vast_bg = 2130903048;
        public static final int mobvista_reward_minicard_bg = 2130903049;
        public static final int mobvista_reward_six_black_transparent = 2130903050;
        public static final int mobvista_reward_title_textcolor = 2130903051;
        public static final int mobvista_reward_white = 2130903052;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2130968578;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2130968579;
        public static final int item_touch_helper_swipe_escape_velocity = 2130968580;
    }

    public static final class drawable {
        public static final int background_circle = 2131034112;
        public static final int ic_launcher = 2131034113;
        public static final int mobvista_cm_backward = 2131034114;
        public static final int mobvista_cm_backward_disabled = 2131034115;
        public static final int mobvista_cm_backward_nor = 2131034116;
        public static final int mobvista_cm_backward_selected = 2131034117;
        public static final int mobvista_cm_end_animation = 2131034118;
        public static final int mobvista_cm_exits = 2131034119;
        public static final int mobvista_cm_exits_nor = 2131034120;
        public static final int mobvista_cm_exits_selected = 2131034121;
        public static final int mobvista_cm_forward = 2131034122;
        public static final int mobvista_cm_forward_disabled = 2131034123;
        public static final int mobvista_cm_forward_nor = 2131034124;
        public static final int mobvista_cm_forward_selected = 2131034125;
        public static final int mobvista_cm_head = 2131034126;
        public static final int mobvista_cm_highlight = 2131034127;
        public static final int mobvista_cm_progress = 2131034128;
        public static final int mobvista_cm_refresh = 2131034129;
        public static final int mobvista_cm_refresh_nor = 2131034130;
        public static final int mobvista_cm_refresh_selected = 2131034131;
        public static final int mobvista_cm_tail = 2131034132;
        public static final int mobvista_interstitial_close = 2131034133;
        public static final int mobvista_interstitial_over = 2131034134;
        public static final int mobvista_native_bg_loading_camera = 2131034135;
        public static final int mobvista_reward_activity_ad_end_land_des_rl_hot = 2131034136;
        public static final int mobvista_reward_close = 2131034137;
        public static final int mobvista_reward_end_close_shape_oval = 2131034138;
        public static final int mobvista_reward_end_land_shape = 2131034139;
        public static final int mobvista_reward_end_pager_logo = 2131034140;
        public static final int mobvista_reward_end_shape_oval = 2131034141;
        public static final int mobvista_reward_shape_end_pager = 2131034142;
        public static final int mobvista_reward_shape_progress = 2131034143;
        public static final int mobvista_reward_sound_close = 2131034144;
        public static final int mobvista_reward_sound_open = 2131034145;
        public static final int mobvista_reward_vast_end_close = 2131034146;
        public static final int mobvista_reward_vast_end_ok = 2131034147;
        public static final int mobvista_video_common_full_star = 2131034148;
        public static final int mobvista_video_common_full_while_star = 2131034149;
        public static final int mobvista_video_common_half_star = 2131034150;
        public static final int sg_loading_dialog_img = 2131034151;
        public static final int splash_img = 2131034152;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131099648;
        public static final int mobvista_interstitial_iv_close = 2131099650;
        public static final int mobvista_interstitial_pb = 2131099651;
        public static final int mobvista_interstitial_rl_close = 2131099652;
        public static final int mobvista_interstitial_wv = 2131099653;
        public static final int mobvista_iv_adbanner = 2131099654;
        public static final int mobvista_iv_appicon = 2131099655;
        public static final int mobvista_iv_close = 2131099656;
        public static final int mobvista_iv_hottag = 2131099657;
        public static final int mobvista_iv_icon = 2131099658;
        public static final int mobvista_iv_iconbg = 2131099659;
        public static final int mobvista_iv_vastclose = 2131099660;
        public static final int mobvista_iv_vastok = 2131099661;
        public static final int mobvista_ll_bottomlayout = 2131099662;
        public static final int mobvista_playercommon_ll_loading = 2131099663;
        public static final int mobvista_playercommon_ll_sur_container = 2131099664;
        public static final int mobvista_playercommon_rl_root = 2131099665;
        public static final int mobvista_rl_bodycontainer = 2131099666;
        public static final int mobvista_rl_bottomcontainer = 2131099667;
        public static final int mobvista_rl_content = 2131099668;
        public static final int mobvista_rl_playing_close = 2131099669;
        public static final int mobvista_rl_topcontainer = 2131099670;
        public static final int mobvista_sound_switch = 2131099671;
        public static final int mobvista_sv_starlevel = 2131099672;
        public static final int mobvista_tv_adtag = 2131099673;
        public static final int mobvista_tv_appdesc = 2131099674;
        public static final int mobvista_tv_apptitle = 2131099675;
        public static final int mobvista_tv_cta = 2131099676;
        public static final int mobvista_tv_desc = 2131099677;
        public static final int mobvista_tv_install = 2131099678;
        public static final int mobvista_tv_sound = 2131099679;
        public static final int mobvista_tv_vasttag = 2131099680;
        public static final int mobvista_tv_vasttitle = 2131099681;
        public static final int mobvista_vfpv = 2131099682;
        public static final int mobvista_video_templete_container = 2131099683;
        public static final int mobvista_video_templete_progressbar = 2131099684;
        public static final int mobvista_video_templete_videoview = 2131099685;
        public static final int mobvista_video_templete_webview_parent = 2131099686;
        public static final int mobvista_view_bottomline = 2131099687;
        public static final int mobvista_view_shadow = 2131099688;
        public static final int mobvista_viewgroup_ctaroot = 2131099689;
        public static final int mobvista_windwv_close = 2131099690;
        public static final int mobvista_windwv_content = 2131099691;
        public static final int progressBar = 2131099696;
        public static final int sg_loading_dialog_img = 2131099697;
        public static final int sg_loading_dialog_tipTextView = 2131099698;
        public static final int sg_loading_dialog_view = 2131099699;
        public static final int skip_view = 2131099700;
        public static final int splash_container = 2131099702;
        public static final int welcome = 2131099705;
    }

    public static final class layout {
        public static final int mobvista_interstitial_activity = 2131165185;
        public static final int mobvista_playercommon_player_view = 2131165186;
        public static final int mobvista_reward_activity_video_templete = 2131165187;
        public static final int mobvista_reward_clickable_cta = 2131165188;
        public static final int mobvista_reward_endcard_h5 = 2131165189;
        public static final int mobvista_reward_endcard_native_hor = 2131165190;
        public static final int mobvista_reward_endcard_native_land = 2131165191;
        public static final int mobvista_reward_endcard_vast = 2131165192;
        public static final int mobvista_reward_videoview_item = 2131165193;
        public static final int sg_loading_dialog = 2131165194;
        public static final int sg_splash = 2131165195;
        public static final int ucoffical_splash_activity = 2131165197;
    }

    public static final class string {
        public static final int action_settings = 2131296256;
        public static final int app_name = 2131296257;
        public static final int hello_world = 2131296259;
        public static final int mobvista_reward_appdesc = 2131296264;
        public static final int mobvista_reward_apptitle = 2131296265;
        public static final int mobvista_reward_clickable_cta_btntext = 2131296266;
        public static final int mobvista_reward_endcard_ad = 2131296267;
        public static final int mobvista_reward_endcard_vast_notice = 2131296268;
        public static final int mobvista_reward_install = 2131296269;
        public static final int ucoffical_splash_name = 2131296275;
    }

    public static final class styleable {
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130837504, 2130837505, 2130837506, 2130837507};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 4;
        public static final int RecyclerView_stackFromEnd = 5;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int sg_and_loading_dialog = 2131361797;
    }

    public static final class xml {
        public static final int adp_file_path = 2131492864;
    }
}
