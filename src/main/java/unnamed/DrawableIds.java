/*
 * Holds a fixed table of named int constants, so that other code can refer to each number by name.
 * There is no behaviour and no state beyond these values. Every field above the static block is a
 * compile-time constant, which the Java compiler copies into each class that reads it, so changing
 * a value here takes effect in callers only after they are recompiled. The last three fields are
 * assigned in the static block instead, so callers read them from this class at run time. From
 * abc_action_bar_item_background_material down to upsdk_third_download_bg the values only rise in
 * declaration order, while the opening groups and the static-block fields fill gaps in that
 * numbering.
 */
package unnamed;

/**
 * Final, so no subclass can add fields or hide these ones; callers read them as DrawableIds.name.
 */
public final class DrawableIds {
    /**
     * This group is not in numeric order: values jump from 2131230728 up to 2131231027 and back
     * down to 2131230911, so neighbouring fields need not hold neighbouring numbers. 2131230728
     * sits just below the ordered run, which starts at 2131230729.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public static final int notification_bg = 2131231027;
    public static final int notification_icon_background = 2131231034;
    public static final int notification_template_icon_bg = 2131231035;
    public static final int googleg_standard_color_18 = 2131230911;

    /**
     * 2131231105 is the highest value in the table, one above upsdk_third_download_bg at
     * 2131231104 further down.
     */
    public static final int upsdk_update_all_button = 2131231105;

    /**
     * These two values lie far apart: 2131231025 fills the gap just before
     * notification_action_background at 2131231026, and 2131230965 fills the gap between
     * ic_launcher_foreground at 2131230954 and image_placeholder at 2131230970.
     */
    public static final int not_mobeacon = 2131231025;
    public static final int ic_mobeacon_play = 2131230965;

    /**
     * These fill two holes in the ordered run below: 2131230736 falls between
     * abc_btn_colored_material and abc_btn_radio_material, and 2131230749 falls between
     * abc_edit_text_material and abc_ic_arrow_drop_right_black_24dp.
     */
    public static final int abc_ic_ab_back_material = 2131230749;
    public static final int abc_btn_default_mtrl_shape = 2131230736;

    /**
     * Start of the ordered run: 2131230729 through 2131230738, one apart, skipping only
     * 2131230736, which abc_btn_default_mtrl_shape holds above.
     */
    public static final int abc_action_bar_item_background_material = 2131230729;
    public static final int abc_btn_borderless_material = 2131230730;
    public static final int abc_btn_check_material = 2131230731;
    public static final int abc_btn_check_material_anim = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;
    public static final int abc_btn_colored_material = 2131230735;
    public static final int abc_btn_radio_material = 2131230737;
    public static final int abc_btn_radio_material_anim = 2131230738;

    /**
     * Continues the run at 2131230739 through 2131230742.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;

    /**
     * 2131230743 through 2131230752, missing only 2131230749, which abc_ic_ab_back_material holds
     * above.
     */
    public static final int abc_cab_background_internal_bg = 2131230743;
    public static final int abc_cab_background_top_material = 2131230744;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230745;
    public static final int abc_control_background_material = 2131230746;
    public static final int abc_dialog_material_background = 2131230747;
    public static final int abc_edit_text_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;
    public static final int abc_ic_clear_material = 2131230751;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;

    /**
     * 2131230753 through 2131230756.
     */
    public static final int abc_ic_go_search_api_material = 2131230753;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_overflow_material = 2131230756;

    /**
     * 2131230757 through 2131230760.
     */
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;
    public static final int abc_ic_search_api_material = 2131230760;

    /**
     * 2131230761 through 2131230769, nine values one apart.
     */
    public static final int abc_ic_star_black_16dp = 2131230761;
    public static final int abc_ic_star_black_36dp = 2131230762;
    public static final int abc_ic_star_black_48dp = 2131230763;
    public static final int abc_ic_star_half_black_16dp = 2131230764;
    public static final int abc_ic_star_half_black_36dp = 2131230765;
    public static final int abc_ic_star_half_black_48dp = 2131230766;
    public static final int abc_ic_voice_search_api_material = 2131230767;
    public static final int abc_item_background_holo_dark = 2131230768;
    public static final int abc_item_background_holo_light = 2131230769;

    /**
     * 2131230770 through 2131230781, twelve values one apart.
     */
    public static final int abc_list_divider_material = 2131230770;
    public static final int abc_list_divider_mtrl_alpha = 2131230771;
    public static final int abc_list_focused_holo = 2131230772;
    public static final int abc_list_longpressed_holo = 2131230773;
    public static final int abc_list_pressed_holo_dark = 2131230774;
    public static final int abc_list_pressed_holo_light = 2131230775;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230776;
    public static final int abc_list_selector_background_transition_holo_light = 2131230777;
    public static final int abc_list_selector_disabled_holo_dark = 2131230778;
    public static final int abc_list_selector_disabled_holo_light = 2131230779;
    public static final int abc_list_selector_holo_dark = 2131230780;
    public static final int abc_list_selector_holo_light = 2131230781;

    /**
     * 2131230782 through 2131230786.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230782;
    public static final int abc_popup_background_mtrl_mult = 2131230783;
    public static final int abc_ratingbar_indicator_material = 2131230784;
    public static final int abc_ratingbar_material = 2131230785;
    public static final int abc_ratingbar_small_material = 2131230786;

    /**
     * 2131230787 through 2131230791.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230788;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230789;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230790;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230791;

    /**
     * 2131230792 through 2131230795.
     */
    public static final int abc_seekbar_thumb_material = 2131230792;
    public static final int abc_seekbar_tick_mark_material = 2131230793;
    public static final int abc_seekbar_track_material = 2131230794;
    public static final int abc_spinner_mtrl_am_alpha = 2131230795;

    /**
     * 2131230796 through 2131230799.
     */
    public static final int abc_spinner_textfield_background_material = 2131230796;
    public static final int abc_switch_thumb_material = 2131230797;
    public static final int abc_switch_track_mtrl_alpha = 2131230798;
    public static final int abc_tab_indicator_material = 2131230799;

    /**
     * 2131230800 through 2131230808, nine values one apart.
     */
    public static final int abc_tab_indicator_mtrl_alpha = 2131230800;
    public static final int abc_text_cursor_material = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230804;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230806;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230807;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230808;

    /**
     * 2131230809 through 2131230813, which ends the unbroken stretch of values that started at
     * 2131230729.
     */
    public static final int abc_textfield_default_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230811;
    public static final int abc_textfield_search_material = 2131230812;
    public static final int abc_vector_test = 2131230813;

    /**
     * The numbering breaks here, rising from 2131230813 to 2131230825; the eleven numbers in
     * between are held by no field in this class.
     */
    public static final int browser_close_normal = 2131230825;
    public static final int browser_close_tap = 2131230826;
    public static final int browser_next_normal = 2131230827;
    public static final int browser_next_tap = 2131230828;

    /**
     * 2131230829 through 2131230835.
     */
    public static final int browser_prev_normal = 2131230829;
    public static final int browser_prev_tap = 2131230830;
    public static final int btn_checkbox_checked_mtrl = 2131230831;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230832;
    public static final int btn_checkbox_unchecked_mtrl = 2131230833;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230834;
    public static final int btn_clear = 2131230835;

    /**
     * 2131230836 through 2131230839.
     */
    public static final int btn_radio_off_mtrl = 2131230836;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230837;
    public static final int btn_radio_on_mtrl = 2131230838;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230839;

    /**
     * collapse at 2131230847 is one above close_button's 2131230846, which is set in the static
     * block; after it the values jump to 2131230871 through 2131230874.
     */
    public static final int collapse = 2131230847;
    public static final int common_full_open_on_phone = 2131230871;
    public static final int common_google_signin_btn_icon_dark = 2131230872;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230873;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230874;

    /**
     * 2131230875 through 2131230882.
     */
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230875;
    public static final int common_google_signin_btn_icon_disabled = 2131230876;
    public static final int common_google_signin_btn_icon_light = 2131230877;
    public static final int common_google_signin_btn_icon_light_focused = 2131230878;
    public static final int common_google_signin_btn_icon_light_normal = 2131230879;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230880;
    public static final int common_google_signin_btn_text_dark = 2131230881;
    public static final int common_google_signin_btn_text_dark_focused = 2131230882;

    /**
     * 2131230883 through 2131230889.
     */
    public static final int common_google_signin_btn_text_dark_normal = 2131230883;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230884;
    public static final int common_google_signin_btn_text_disabled = 2131230885;
    public static final int common_google_signin_btn_text_light = 2131230886;
    public static final int common_google_signin_btn_text_light_focused = 2131230887;
    public static final int common_google_signin_btn_text_light_normal = 2131230888;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230889;

    /**
     * 2131230910 is one below googleg_standard_color_18 at 2131230911, which is declared in the
     * first group rather than here.
     */
    public static final int googleg_disabled_color_18 = 2131230910;

    /**
     * 2131230912 through 2131230927, sixteen values one apart.
     */
    public static final int hiad_app_down_btn_installing = 2131230912;
    public static final int hiad_app_down_btn_normal = 2131230913;
    public static final int hiad_app_down_btn_processing = 2131230914;
    public static final int hiad_banner_close_btn = 2131230915;
    public static final int hiad_banner_skip_whythisad = 2131230916;
    public static final int hiad_bg_ad_label = 2131230917;
    public static final int hiad_bg_permission_circle = 2131230918;
    public static final int hiad_bg_skip_text = 2131230919;
    public static final int hiad_btn_continue = 2131230920;
    public static final int hiad_btn_continue_pressed = 2131230921;
    public static final int hiad_choices_adchoice = 2131230922;
    public static final int hiad_choices_feedback_background = 2131230923;
    public static final int hiad_choices_feedback_close = 2131230924;
    public static final int hiad_choices_feedback_focus = 2131230925;
    public static final int hiad_choices_feedback_normal = 2131230926;
    public static final int hiad_choices_feedback_press = 2131230927;

    /**
     * 2131230928 through 2131230943, sixteen more values one apart.
     */
    public static final int hiad_choices_feedback_special = 2131230928;
    public static final int hiad_choices_feedback_x = 2131230929;
    public static final int hiad_choices_whythisad_info = 2131230930;
    public static final int hiad_choices_whythisad_x = 2131230931;
    public static final int hiad_default_slogan = 2131230932;
    public static final int hiad_pause = 2131230933;
    public static final int hiad_play = 2131230934;
    public static final int hiad_play_mirror = 2131230935;
    public static final int hiad_selector_bg_btn_continue = 2131230936;
    public static final int hiad_selector_ic_sound_check = 2131230937;
    public static final int hiad_selector_ic_sound_check_mirror = 2131230938;
    public static final int hiad_video_buffer_progress = 2131230939;
    public static final int hiad_video_mute = 2131230940;
    public static final int hiad_video_mute_mirror = 2131230941;
    public static final int hiad_video_unmute = 2131230942;
    public static final int hiad_video_unmute_mirror = 2131230943;

    /**
     * 2131230952 through 2131230954.
     */
    public static final int ic_icon_delete = 2131230952;
    public static final int ic_launcher_background = 2131230953;
    public static final int ic_launcher_foreground = 2131230954;

    /**
     * 2131230970; the lower 2131230965 in the gap before it belongs to ic_mobeacon_play near the
     * top.
     */
    public static final int image_placeholder = 2131230970;

    /**
     * 2131231026, then 2131231028 through 2131231030; the skipped 2131231027 is notification_bg in
     * the first group.
     */
    public static final int notification_action_background = 2131231026;
    public static final int notification_bg_low = 2131231028;
    public static final int notification_bg_low_normal = 2131231029;
    public static final int notification_bg_low_pressed = 2131231030;

    /**
     * 2131231031 and 2131231032, then 2131231036 through 2131231038; the skipped 2131231034 and
     * 2131231035 are held by fields in the first group, and 2131231033 is held by none.
     */
    public static final int notification_bg_normal = 2131231031;
    public static final int notification_bg_normal_pressed = 2131231032;
    public static final int notification_template_icon_low_bg = 2131231036;
    public static final int notification_tile_bg = 2131231037;
    public static final int notify_panel_notification_icon_bg = 2131231038;

    /**
     * 2131231076 stands alone, above prev_button's 2131231070 from the static block.
     */
    public static final int rounded_layout = 2131231076;

    /**
     * 2131231097 and 2131231098.
     */
    public static final int tooltip_frame_dark = 2131231097;
    public static final int tooltip_frame_light = 2131231098;

    /**
     * 2131231100 through 2131231104; the next number, 2131231105, is upsdk_update_all_button near
     * the top.
     */
    public static final int upsdk_btn_emphasis_normal_layer = 2131231100;
    public static final int upsdk_cancel_bg = 2131231101;
    public static final int upsdk_cancel_normal = 2131231102;
    public static final int upsdk_cancel_pressed_bg = 2131231103;
    public static final int upsdk_third_download_bg = 2131231104;


    /**
     * These are blank finals, so unlike the fields above they are not compile-time constants.
     * Their values are not copied into callers, and reading one makes this class load and
     * initialise. They also cannot be used as case labels in a switch.
     */
    public static final int close_button;
    public static final int next_button;
    public static final int prev_button;

    static {
        // Each blank final must be assigned exactly once here or the class will not compile. The
        // values 2131230846, 2131231022 and 2131231070 fill gaps in the numbering above rather
        // than extending it.
        close_button = 2131230846;
        next_button = 2131231022;
        prev_button = 2131231070;
    }

}
