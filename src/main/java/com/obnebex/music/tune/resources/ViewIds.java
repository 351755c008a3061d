/*
 * Maps view and option names to fixed int identifiers, one public static final constant per name,
 * with no methods or state. Every value shares the upper sixteen bits 0x7f07, which differ from
 * the 0x7f0c prefix in StringResources, so no number here equals one there even where the field
 * names match. Values rise strictly in declaration order but skip many numbers, so each is
 * distinct, yet none can be derived from another by arithmetic. As compile-time constants they are
 * copied by javac into the classes that read them, so a changed value reaches only callers that
 * are recompiled.
 */
package com.obnebex.music.tune.resources;

/**
 * Only static constants live here, so callers use the class name rather than an instance. Their
 * values are distinct, which makes them valid together as case labels in a single switch.
 */
public final class ViewIds {
    /**
     * The first value is 0x7f070006, not 0x7f070000. The low sixteen bits then rise by one per
     * line up to 0x7f07001a at add.
     */
    public static final int action0 = 0x7f070006;
    public static final int action_bar = 0x7f070007;
    public static final int action_bar_activity_content = 0x7f070008;
    public static final int action_bar_container = 0x7f070009;
    public static final int action_bar_root = 0x7f07000a;
    public static final int action_bar_spinner = 0x7f07000b;
    public static final int action_bar_subtitle = 0x7f07000c;
    public static final int action_bar_title = 0x7f07000d;
    public static final int action_container = 0x7f07000e;
    public static final int action_context_bar = 0x7f07000f;
    public static final int action_divider = 0x7f070010;
    public static final int action_image = 0x7f070011;
    public static final int action_menu_divider = 0x7f070012;
    public static final int action_menu_presenter = 0x7f070013;
    public static final int action_mode_bar = 0x7f070014;
    public static final int action_mode_bar_stub = 0x7f070015;
    public static final int action_mode_close_button = 0x7f070016;
    public static final int action_text = 0x7f070017;
    public static final int actions = 0x7f070018;
    public static final int activity_chooser_view_content = 0x7f070019;
    public static final int add = 0x7f07001a;
    /**
     * Numbering skips 0x7f07001b between add and alertTitle, and skips 0x7f07001d again before
     * always.
     */
    public static final int alertTitle = 0x7f07001c;
    public static final int always = 0x7f07001e;
    public static final int async = 0x7f07001f;
    public static final int automatic = 0x7f070020;
    public static final int background = 0x7f070021;
    public static final int beginning = 0x7f070022;
    public static final int bezier = 0x7f070023;
    public static final int blocking = 0x7f070024;
    public static final int both = 0x7f070025;
    public static final int bottom = 0x7f070026;
    public static final int box_count = 0x7f070027;
    /**
     * This is a sixteen-value gap: box_count ends at 0x7f070027 and button resumes at 0x7f070038,
     * so 0x7f070028 through 0x7f070037 are not assigned in this class.
     */
    public static final int button = 0x7f070038;
    public static final int buttonPanel = 0x7f070039;
    public static final int cancel_action = 0x7f07003a;
    /**
     * This has the same name as StringResources.cancel_button but a different number, 0x7f07003b
     * against 0x7f0c002b. Passing one where the other is expected yields a valid-looking int that
     * matches nothing in the intended class.
     */
    public static final int cancel_button = 0x7f07003b;
    public static final int center = 0x7f07003c;
    public static final int checkbox = 0x7f07003f;
    public static final int chronometer = 0x7f070040;
    public static final int collapseActionView = 0x7f070044;
    public static final int com_facebook_body_frame = 0x7f070045;
    public static final int com_facebook_button_xout = 0x7f070046;
    /**
     * This name is also shared with StringResources: here it is 0x7f070047, there 0x7f0c0032.
     */
    public static final int com_facebook_device_auth_instructions = 0x7f070047;
    public static final int com_facebook_fragment_container = 0x7f070048;
    public static final int com_facebook_login_fragment_progress_bar = 0x7f070049;
    public static final int com_facebook_smart_instructions_0 = 0x7f07004a;
    public static final int com_facebook_smart_instructions_or = 0x7f07004b;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f07004c;
    public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f07004d;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f07004e;
    public static final int confirmation_code = 0x7f07004f;
    /**
     * The value 0x7f070050 is skipped between confirmation_code and content.
     */
    public static final int content = 0x7f070051;
    public static final int contentPanel = 0x7f070052;
    public static final int custom = 0x7f070054;
    public static final int customPanel = 0x7f070055;
    public static final int decor_content_parent = 0x7f070056;
    public static final int default_activity_button = 0x7f070057;
    public static final int disableHome = 0x7f070058;
    public static final int display_always = 0x7f070059;
    public static final int down = 0x7f07005a;
    public static final int edit_query = 0x7f07005b;
    public static final int end = 0x7f07005c;
    public static final int end_padder = 0x7f07005d;
    public static final int expand_activities_button = 0x7f070060;
    public static final int expanded_menu = 0x7f070061;
    public static final int fab_expand_menu_button = 0x7f070062;
    public static final int fab_label = 0x7f070063;
    public static final int fabbutton_circle = 0x7f070064;
    public static final int fabbutton_ring = 0x7f070065;
    public static final int forever = 0x7f070069;
    public static final int group_divider = 0x7f07006a;
    public static final int home = 0x7f07006b;
    public static final int homeAsUp = 0x7f07006c;
    public static final int icon = 0x7f07006d;
    public static final int icon_group = 0x7f07006e;
    public static final int ifRoom = 0x7f07006f;
    public static final int image = 0x7f070070;
    public static final int info = 0x7f070071;
    public static final int inline = 0x7f070072;
    public static final int italic = 0x7f070073;
    public static final int large = 0x7f07007a;
    public static final int left = 0x7f07007b;
    /**
     * line1 and line3 hold the consecutive values 0x7f07007c and 0x7f07007d, so the digit in each
     * name is not an offset into the numbering.
     */
    public static final int line1 = 0x7f07007c;
    public static final int line3 = 0x7f07007d;
    public static final int listMode = 0x7f07007e;
    public static final int list_item = 0x7f07007f;
    public static final int media_actions = 0x7f070084;
    public static final int message = 0x7f070085;
    public static final int messenger_send_button = 0x7f070086;
    public static final int middle = 0x7f070087;
    public static final int mini = 0x7f070088;
    public static final int multiply = 0x7f070089;
    public static final int never = 0x7f07008a;
    public static final int never_display = 0x7f07008b;
    public static final int none = 0x7f07008c;
    public static final int normal = 0x7f07008d;
    /**
     * notePager and noteText sit next to each other at 0x7f07008e and 0x7f07008f. They lie inside
     * an unbroken run from media_actions at 0x7f070084 to progress_horizontal at 0x7f070099.
     */
    public static final int notePager = 0x7f07008e;
    public static final int noteText = 0x7f07008f;
    public static final int notification_background = 0x7f070090;
    public static final int notification_main_column = 0x7f070091;
    public static final int notification_main_column_container = 0x7f070092;
    public static final int open_graph = 0x7f070093;
    public static final int page = 0x7f070094;
    public static final int parentPanel = 0x7f070095;
    public static final int point = 0x7f070096;
    public static final int progress_bar = 0x7f070097;
    public static final int progress_circular = 0x7f070098;
    public static final int progress_horizontal = 0x7f070099;
    public static final int radio = 0x7f07009b;
    public static final int right = 0x7f07009c;
    public static final int right_icon = 0x7f07009d;
    public static final int right_side = 0x7f07009e;
    /**
     * The value leaps from right_side at 0x7f07009e to 0x7f0700a3, and screen then skips
     * 0x7f0700a4.
     */
    public static final int sbCents = 0x7f0700a3;
    public static final int screen = 0x7f0700a5;
    public static final int scrollIndicatorDown = 0x7f0700a6;
    public static final int scrollIndicatorUp = 0x7f0700a7;
    public static final int scrollView = 0x7f0700a8;
    public static final int search_badge = 0x7f0700a9;
    public static final int search_bar = 0x7f0700aa;
    public static final int search_button = 0x7f0700ab;
    public static final int search_close_btn = 0x7f0700ac;
    public static final int search_edit_frame = 0x7f0700ad;
    public static final int search_go_btn = 0x7f0700ae;
    public static final int search_mag_icon = 0x7f0700af;
    public static final int search_plate = 0x7f0700b0;
    public static final int search_src_text = 0x7f0700b1;
    public static final int search_voice_btn = 0x7f0700b2;
    public static final int select_dialog_listview = 0x7f0700b3;
    public static final int shortcut = 0x7f0700b5;
    public static final int showCustom = 0x7f0700b6;
    public static final int showHome = 0x7f0700b7;
    public static final int showTitle = 0x7f0700b8;
    public static final int sine = 0x7f0700b9;
    public static final int small = 0x7f0700ba;
    public static final int spacer = 0x7f0700bc;
    public static final int split_action_bar = 0x7f0700bd;
    public static final int src_atop = 0x7f0700be;
    public static final int src_in = 0x7f0700bf;
    public static final int src_over = 0x7f0700c0;
    public static final int standard = 0x7f0700c1;
    public static final int start = 0x7f0700c2;
    public static final int staticTuningOverlay = 0x7f0700c3;
    public static final int status_bar_latest_event_content = 0x7f0700c4;
    public static final int submenuarrow = 0x7f0700c5;
    public static final int submit_area = 0x7f0700c6;
    public static final int tabMode = 0x7f0700c7;
    /**
     * The three tag_ constants are consecutive, 0x7f0700c8 to 0x7f0700ca, and like the rest they
     * are plain ints with no behaviour attached.
     */
    public static final int tag_transition_group = 0x7f0700c8;
    public static final int tag_unhandled_key_event_manager = 0x7f0700c9;
    public static final int tag_unhandled_key_listeners = 0x7f0700ca;
    public static final int text = 0x7f0700cb;
    /**
     * text2 is 0x7f0700cd, one past 0x7f0700cc, which is skipped after text.
     */
    public static final int text2 = 0x7f0700cd;
    public static final int textSpacerNoButtons = 0x7f0700ce;
    public static final int textSpacerNoTitle = 0x7f0700cf;
    public static final int time = 0x7f0700d1;
    public static final int title = 0x7f0700d2;
    public static final int titleDividerNoCustom = 0x7f0700d3;
    public static final int title_template = 0x7f0700d4;
    public static final int top = 0x7f0700d5;
    public static final int topPanel = 0x7f0700d7;
    public static final int triangle = 0x7f0700d8;
    public static final int triangleTop = 0x7f0700d9;
    /**
     * Eight values, 0x7f0700da through 0x7f0700e1, are skipped between triangleTop and underline.
     */
    public static final int underline = 0x7f0700e2;
    public static final int uniform = 0x7f0700e3;
    public static final int unknown = 0x7f0700e4;
    public static final int up = 0x7f0700e5;
    public static final int useLogo = 0x7f0700e8;
    public static final int withText = 0x7f0700ea;
    /**
     * This is the last and highest identifier in the class. Its top byte 0x7f, shared by every
     * constant here, keeps all values positive as Java ints.
     */
    public static final int wrap_content = 0x7f0700eb;
}
