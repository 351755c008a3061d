/*
 * Maps string names to fixed int identifiers, one public static final constant per name, with no
 * methods, state or behaviour of its own. Every value shares the upper sixteen bits 0x7f0c. The
 * values rise strictly in declaration order, which matches the sorted order of the names, so each
 * constant is distinct within the class. Each field is a compile-time constant set from a literal,
 * so javac copies the number into every class that reads it. Editing a value here without
 * recompiling those readers leaves them holding the old number.
 */
package com.obnebex.music.tune.resources;

/**
 * Holds only static constants, so callers read them through the class name and never need an
 * instance. The values are constant expressions and pairwise distinct, so all of them can serve as
 * case labels in one switch without a duplicate-label error.
 */
public final class StringResources {

    /**
     * Numbering starts at 0x7f0c0000, and the low sixteen bits rise by one per line through
     * 0x7f0c0030 at changelog_version_format.
     */
    public static final int abc_action_bar_home_description = 0x7f0c0000;
    public static final int abc_action_bar_up_description = 0x7f0c0001;
    public static final int abc_action_menu_overflow_description = 0x7f0c0002;
    public static final int abc_action_mode_done = 0x7f0c0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0c0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0c0005;
    public static final int abc_capital_off = 0x7f0c0006;
    public static final int abc_capital_on = 0x7f0c0007;
    /**
     * The twelve abc_font_family_ constants occupy the unbroken run 0x7f0c0008 through 0x7f0c0013,
     * one value per name in the order listed.
     */
    public static final int abc_font_family_body_1_material = 0x7f0c0008;
    public static final int abc_font_family_body_2_material = 0x7f0c0009;
    public static final int abc_font_family_button_material = 0x7f0c000a;
    public static final int abc_font_family_caption_material = 0x7f0c000b;
    public static final int abc_font_family_display_1_material = 0x7f0c000c;
    public static final int abc_font_family_display_2_material = 0x7f0c000d;
    public static final int abc_font_family_display_3_material = 0x7f0c000e;
    public static final int abc_font_family_display_4_material = 0x7f0c000f;
    public static final int abc_font_family_headline_material = 0x7f0c0010;
    public static final int abc_font_family_menu_material = 0x7f0c0011;
    public static final int abc_font_family_subhead_material = 0x7f0c0012;
    public static final int abc_font_family_title_material = 0x7f0c0013;
    public static final int abc_menu_alt_shortcut_label = 0x7f0c0014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0c0015;
    public static final int abc_menu_delete_shortcut_label = 0x7f0c0016;
    public static final int abc_menu_enter_shortcut_label = 0x7f0c0017;
    public static final int abc_menu_function_shortcut_label = 0x7f0c0018;
    public static final int abc_menu_meta_shortcut_label = 0x7f0c0019;
    public static final int abc_menu_shift_shortcut_label = 0x7f0c001a;
    public static final int abc_menu_space_shortcut_label = 0x7f0c001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f0c001c;
    public static final int abc_prepend_shortcut_label = 0x7f0c001d;
    public static final int abc_search_hint = 0x7f0c001e;
    public static final int abc_searchview_description_clear = 0x7f0c001f;
    public static final int abc_searchview_description_query = 0x7f0c0020;
    public static final int abc_searchview_description_search = 0x7f0c0021;
    public static final int abc_searchview_description_submit = 0x7f0c0022;
    public static final int abc_searchview_description_voice = 0x7f0c0023;
    public static final int abc_shareactionprovider_share_with = 0x7f0c0024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0c0025;
    public static final int abc_toolbar_collapse_description = 0x7f0c0026;
    public static final int android_review_dialog_text = 0x7f0c0027;
    public static final int app_name = 0x7f0c0028;
    public static final int app_name_pro = 0x7f0c0029;
    public static final int banner_ad_unit_id = 0x7f0c002a;
    /**
     * A constant named cancel_button also exists in ViewIds, with the value 0x7f07003b. This one
     * is 0x7f0c002b, so the two are not interchangeable, and the import or class prefix decides
     * which number a caller gets.
     */
    public static final int cancel_button = 0x7f0c002b;
    public static final int changelog_full_title = 0x7f0c002c;
    public static final int changelog_ok_button = 0x7f0c002d;
    public static final int changelog_show_full = 0x7f0c002e;
    public static final int changelog_title = 0x7f0c002f;
    public static final int changelog_version_format = 0x7f0c0030;
    /**
     * The value jumps from 0x7f0c0030 on the line above to 0x7f0c0032, so 0x7f0c0031 is not
     * assigned in this class and an identifier cannot be computed from its neighbour by adding
     * one. The same name also appears in ViewIds with a different number.
     */
    public static final int com_facebook_device_auth_instructions = 0x7f0c0032;
    public static final int com_facebook_image_download_unknown_error = 0x7f0c0033;
    public static final int com_facebook_internet_permission_error_message = 0x7f0c0034;
    public static final int com_facebook_internet_permission_error_title = 0x7f0c0035;
    public static final int com_facebook_like_button_liked = 0x7f0c0036;
    public static final int com_facebook_like_button_not_liked = 0x7f0c0037;
    public static final int com_facebook_loading = 0x7f0c0038;
    public static final int com_facebook_loginview_cancel_action = 0x7f0c0039;
    public static final int com_facebook_loginview_log_in_button = 0x7f0c003a;
    public static final int com_facebook_loginview_log_in_button_continue = 0x7f0c003b;
    public static final int com_facebook_loginview_log_in_button_long = 0x7f0c003c;
    public static final int com_facebook_loginview_log_out_action = 0x7f0c003d;
    public static final int com_facebook_loginview_log_out_button = 0x7f0c003e;
    public static final int com_facebook_loginview_logged_in_as = 0x7f0c003f;
    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f0c0040;
    /**
     * Another skip: 0x7f0c0040 is followed by 0x7f0c0042, so 0x7f0c0041 is not assigned in this
     * class.
     */
    public static final int com_facebook_send_button_text = 0x7f0c0042;
    public static final int com_facebook_share_button_text = 0x7f0c0043;
    public static final int com_facebook_smart_device_instructions = 0x7f0c0044;
    public static final int com_facebook_smart_device_instructions_or = 0x7f0c0045;
    public static final int com_facebook_smart_login_confirmation_cancel = 0x7f0c0046;
    public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f0c0047;
    public static final int com_facebook_smart_login_confirmation_title = 0x7f0c0048;
    public static final int com_facebook_tooltip_default = 0x7f0c0049;
    public static final int common_google_play_services_unknown_issue = 0x7f0c004a;
    public static final int error_speakers_off = 0x7f0c004b;
    public static final int facebook_app_id = 0x7f0c004c;
    public static final int feature_description_standard_pitch = 0x7f0c004d;
    public static final int feature_title_standard_pitch = 0x7f0c004e;
    public static final int feedback_button_send = 0x7f0c004f;
    public static final int feedback_text = 0x7f0c0050;
    public static final int feedback_title = 0x7f0c0051;
    public static final int interstitial_ad_unit_id = 0x7f0c0052;
    public static final int ios_review_dialog_text = 0x7f0c0053;
    public static final int messenger_send_button_text = 0x7f0c0054;
    public static final int more_button = 0x7f0c0055;
    public static final int okay_button = 0x7f0c0056;
    public static final int onboarding_dynamic_tuning = 0x7f0c0057;
    public static final int onboarding_feature_dynamic_tuning = 0x7f0c0058;
    public static final int onboarding_feature_static_tuning = 0x7f0c0059;
    public static final int onboarding_microphone_button = 0x7f0c005a;
    public static final int onboarding_microphone_button_granted = 0x7f0c005b;
    public static final int onboarding_microphone_description = 0x7f0c005c;
    public static final int onboarding_static_tuning = 0x7f0c005d;
    public static final int onboarding_welcome_description = 0x7f0c005e;
    public static final int onboarding_welcome_title = 0x7f0c005f;
    public static final int permission_microphone_go_to_settings = 0x7f0c0060;
    public static final int permission_microphone_required_detail = 0x7f0c0061;
    public static final int pocket_tune_signup = 0x7f0c0062;
    /**
     * This spelling sorts ahead of every promo_ name, which is why it takes 0x7f0c0063, before
     * promo_dialog_button_redeem at 0x7f0c0064. Callers must use the name exactly as written.
     */
    public static final int pormo_dialog_invalid_title = 0x7f0c0063;
    public static final int promo_dialog_button_redeem = 0x7f0c0064;
    public static final int promo_dialog_error_text = 0x7f0c0065;
    public static final int promo_dialog_error_title = 0x7f0c0066;
    public static final int promo_dialog_hint = 0x7f0c0067;
    public static final int promo_dialog_invalid_text = 0x7f0c0068;
    public static final int promo_dialog_text = 0x7f0c0069;
    public static final int promo_dialog_title = 0x7f0c006a;
    public static final int review_dialog_button_no = 0x7f0c006b;
    public static final int review_dialog_button_ok = 0x7f0c006c;
    public static final int review_dialog_title = 0x7f0c006d;
    public static final int review_thank_you_text = 0x7f0c006e;
    /**
     * This is the largest gap in the class: review_thank_you_text ends at 0x7f0c006e and this
     * constant resumes at 0x7f0c0076, so the seven values 0x7f0c006f through 0x7f0c0075 are not
     * assigned.
     */
    public static final int search_menu_title = 0x7f0c0076;
    public static final int send_button = 0x7f0c0077;
    public static final int setting_key_storage_location = 0x7f0c0078;
    public static final int share_message = 0x7f0c0079;
    public static final int share_question = 0x7f0c007a;
    public static final int skip_button = 0x7f0c007b;
    public static final int status_bar_notification_info_overflow = 0x7f0c007c;
    /**
     * The twelve tone_ constants run without a break from 0x7f0c007d to 0x7f0c0088 in the listed
     * order. For example, tone_a + 3 equals tone_c at 0x7f0c0080, but that arithmetic holds only
     * while no other constant is numbered inside this run.
     */
    public static final int tone_a = 0x7f0c007d;
    public static final int tone_ais = 0x7f0c007e;
    public static final int tone_b = 0x7f0c007f;
    public static final int tone_c = 0x7f0c0080;
    public static final int tone_cis = 0x7f0c0081;
    public static final int tone_d = 0x7f0c0082;
    public static final int tone_dis = 0x7f0c0083;
    public static final int tone_e = 0x7f0c0084;
    public static final int tone_f = 0x7f0c0085;
    public static final int tone_fis = 0x7f0c0086;
    public static final int tone_g = 0x7f0c0087;
    public static final int tone_gis = 0x7f0c0088;
    /**
     * Numbering continues at 0x7f0c0089, directly after tone_gis at 0x7f0c0088, so the tone run is
     * bounded on both sides by other constants.
     */
    public static final int try_again_button = 0x7f0c0089;
    public static final int upgrade_concert_pitch_available_in_pro = 0x7f0c008a;
    public static final int upgrade_dialog_button = 0x7f0c008b;
    public static final int upgrade_dialog_complete_button = 0x7f0c008c;
    public static final int upgrade_dialog_complete_description = 0x7f0c008d;
    public static final int upgrade_dialog_complete_title = 0x7f0c008e;
    public static final int upgrade_dialog_confirmation_button = 0x7f0c008f;
    public static final int upgrade_dialog_confirmation_description = 0x7f0c0090;
    public static final int upgrade_dialog_confirmation_title = 0x7f0c0091;
    public static final int upgrade_dialog_discount_button = 0x7f0c0092;
    public static final int upgrade_dialog_email_hint = 0x7f0c0093;
    public static final int upgrade_dialog_error_noconnection = 0x7f0c0094;
    public static final int upgrade_dialog_error_noconnection_title = 0x7f0c0095;
    /**
     * The upgrade_dialog_feature constants, 0x7f0c0096 through 0x7f0c009b, are consecutive like
     * the rest of this tail. From 0x7f0c0076 to the end of the class no value is skipped.
     */
    public static final int upgrade_dialog_feature = 0x7f0c0096;
    public static final int upgrade_dialog_feature_ads = 0x7f0c0097;
    public static final int upgrade_dialog_feature_pitch = 0x7f0c0098;
    public static final int upgrade_dialog_feature_playback = 0x7f0c0099;
    public static final int upgrade_dialog_feature_signup = 0x7f0c009a;
    public static final int upgrade_dialog_feature_tuning = 0x7f0c009b;
    public static final int upgrade_dialog_instructions = 0x7f0c009c;
    public static final int upgrade_dialog_invalid_email_text = 0x7f0c009d;
    public static final int upgrade_dialog_invalid_email_title = 0x7f0c009e;
    public static final int upgrade_dialog_offer = 0x7f0c009f;
    public static final int upgrade_dialog_restore_purchase = 0x7f0c00a0;
    public static final int upgrade_dialog_unable_to_send_email_text = 0x7f0c00a1;
    public static final int upgrade_dialog_unable_to_send_email_title = 0x7f0c00a2;
    public static final int upgrade_feature_concert_pitch = 0x7f0c00a3;
    public static final int upgrade_feature_static_tuning = 0x7f0c00a4;
    /**
     * This is the highest value in the class. Every constant here has 0x7f as its top byte, which
     * keeps it below Integer.MAX_VALUE, so all are positive ints and compare the same whether
     * treated as signed or unsigned.
     */
    public static final int upgrade_static_tuning_available_in_pro = 0x7f0c00a5;
}
