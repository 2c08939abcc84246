/*
 * Assigns a fixed int to each view-id name so code can refer to ids through named constants. Names
 * are listed in ASCII order, comparing character codes, and the values rise strictly down the
 * list, from 2131230851 at the top to 2131233939 at wrap_content, so no two names share a value.
 * Every field is a public static final int set from a literal, making it a compile-time constant
 * that each reading class embeds; a changed value here reaches those classes only once they are
 * recompiled.
 */
package app.resource;

/**
 * Only static constants live here, with no fields that change at run time, so reading them needs
 * no instance and no locking.
 */
public final class IdResources {
    /**
     * The smallest value in the table; each later name carries a larger number than every name
     * above it.
     */
    public static final int accessibility_action_clickable_span = 2131230851;
    /**
     * The 32 accessibility_custom_action_ entries cover suffixes 0 to 31 but sort as text, so _1
     * is followed by _10 through _19 before _2 appears. Values follow that text order: _1 is
     * 2131230853, _10 is 2131230854 and _2 is 2131230864. Mapping an index n to one of these by
     * adding n to the value of _0, 2131230852, goes wrong: n = 2 gives 2131230854, which is _10.
     */
    public static final int accessibility_custom_action_0 = 2131230852;
    public static final int accessibility_custom_action_1 = 2131230853;
    public static final int accessibility_custom_action_10 = 2131230854;
    public static final int accessibility_custom_action_11 = 2131230855;
    public static final int accessibility_custom_action_12 = 2131230856;
    public static final int accessibility_custom_action_13 = 2131230857;
    public static final int accessibility_custom_action_14 = 2131230858;
    public static final int accessibility_custom_action_15 = 2131230859;
    public static final int accessibility_custom_action_16 = 2131230860;
    public static final int accessibility_custom_action_17 = 2131230861;
    public static final int accessibility_custom_action_18 = 2131230862;
    public static final int accessibility_custom_action_19 = 2131230863;
    public static final int accessibility_custom_action_2 = 2131230864;
    public static final int accessibility_custom_action_20 = 2131230865;
    public static final int accessibility_custom_action_21 = 2131230866;
    public static final int accessibility_custom_action_22 = 2131230867;
    public static final int accessibility_custom_action_23 = 2131230868;
    public static final int accessibility_custom_action_24 = 2131230869;
    public static final int accessibility_custom_action_25 = 2131230870;
    public static final int accessibility_custom_action_26 = 2131230871;
    public static final int accessibility_custom_action_27 = 2131230872;
    public static final int accessibility_custom_action_28 = 2131230873;
    public static final int accessibility_custom_action_29 = 2131230874;
    public static final int accessibility_custom_action_3 = 2131230875;
    public static final int accessibility_custom_action_30 = 2131230876;
    public static final int accessibility_custom_action_31 = 2131230877;
    public static final int accessibility_custom_action_4 = 2131230878;
    public static final int accessibility_custom_action_5 = 2131230879;
    public static final int accessibility_custom_action_6 = 2131230880;
    public static final int accessibility_custom_action_7 = 2131230881;
    public static final int accessibility_custom_action_8 = 2131230882;
    public static final int accessibility_custom_action_9 = 2131230883;
    /**
     * action0 precedes action_bar because the digit 0, code 48, sorts before the underscore, code
     * 95; its value 2131230886 is likewise below the 2131230890 of action_bar.
     */
    public static final int action0 = 2131230886;
    public static final int action_bar = 2131230890;
    public static final int action_bar_activity_content = 2131230891;
    public static final int action_bar_container = 2131230892;
    public static final int action_bar_root = 2131230893;
    public static final int action_bar_spinner = 2131230894;
    public static final int action_bar_subtitle = 2131230895;
    public static final int action_bar_title = 2131230896;
    public static final int action_container = 2131230898;
    public static final int action_context_bar = 2131230899;
    public static final int action_divider = 2131230900;
    public static final int action_image = 2131230901;
    public static final int action_menu_divider = 2131230903;
    public static final int action_menu_presenter = 2131230904;
    public static final int action_mode_bar = 2131230905;
    public static final int action_mode_bar_stub = 2131230906;
    public static final int action_mode_close_button = 2131230907;
    public static final int action_text = 2131230909;
    public static final int actions = 2131230911;
    public static final int activity_chooser_view_content = 2131230912;
    public static final int add = 2131230929;
    public static final int alertTitle = 2131230941;
    public static final int async = 2131230984;
    public static final int blocking = 2131231066;
    public static final int bottom = 2131231073;
    public static final int box_count = 2131231090;
    public static final int browser_actions_header_text = 2131231097;
    public static final int browser_actions_menu_item_icon = 2131231098;
    public static final int browser_actions_menu_item_text = 2131231099;
    public static final int browser_actions_menu_items = 2131231100;
    public static final int browser_actions_menu_view = 2131231101;
    /**
     * A name sorts just ahead of any longer name it prefixes: button is 2131231110 and buttonPanel
     * 2131231111.
     */
    public static final int button = 2131231110;
    public static final int buttonPanel = 2131231111;
    public static final int cancel_action = 2131231158;
    public static final int cancel_button = 2131231160;
    public static final int center = 2131231175;
    public static final int checkbox = 2131231232;
    public static final int checked = 2131231233;
    public static final int chronometer = 2131231239;
    /**
     * The five com_facebook_ ids hold the unbroken run 2131231263 to 2131231267; values one apart
     * do occur, but neighbours elsewhere can differ by far more, as confirmation_code at
     * 2131231320 and content at 2131231336 show.
     */
    public static final int com_facebook_device_auth_instructions = 2131231263;
    public static final int com_facebook_fragment_container = 2131231264;
    public static final int com_facebook_login_fragment_progress_bar = 2131231265;
    public static final int com_facebook_smart_instructions_0 = 2131231266;
    public static final int com_facebook_smart_instructions_or = 2131231267;
    public static final int confirmation_code = 2131231320;
    public static final int content = 2131231336;
    public static final int contentPanel = 2131231337;
    public static final int custom = 2131231389;
    public static final int customPanel = 2131231390;
    public static final int decor_content_parent = 2131231414;
    public static final int default_activity_button = 2131231415;
    public static final int dialog_button = 2131231465;
    public static final int edit_query = 2131231545;
    public static final int end = 2131231558;
    public static final int end_padder = 2131231561;
    public static final int expand_activities_button = 2131231585;
    public static final int expanded_menu = 2131231593;
    public static final int forever = 2131231664;
    public static final int fragment_container_view_tag = 2131231668;
    public static final int group_divider = 2131231853;
    public static final int home = 2131231917;
    public static final int icon = 2131231986;
    public static final int icon_group = 2131231990;
    public static final int image = 2131232001;
    public static final int info = 2131232049;
    public static final int inline = 2131232050;
    public static final int italic = 2131232082;
    public static final int left = 2131232129;
    public static final int line1 = 2131232136;
    public static final int line3 = 2131232137;
    /**
     * listMode, 2131232148, precedes list_item, 2131232150: capital M, code 77, sorts before the
     * underscore, 95, so camel-case names land ahead of snake-case ones sharing a stem.
     */
    public static final int listMode = 2131232148;
    public static final int list_item = 2131232150;
    public static final int media_actions = 2131232756;
    public static final int message = 2131232764;
    public static final int multiply = 2131232829;
    public static final int none = 2131232865;
    public static final int normal = 2131232866;
    public static final int notification_background = 2131232869;
    public static final int notification_main_column = 2131232871;
    public static final int notification_main_column_container = 2131232872;
    public static final int off = 2131232881;
    public static final int on = 2131232884;
    public static final int open_graph = 2131232890;
    public static final int page = 2131232943;
    public static final int parentPanel = 2131232948;
    /**
     * progress_bar, progress_circular and progress_horizontal take 2131233166, 2131233167 and
     * 2131233168, following the alphabetical order of their last words.
     */
    public static final int progress_bar = 2131233166;
    public static final int progress_circular = 2131233167;
    public static final int progress_horizontal = 2131233168;
    public static final int radio = 2131233207;
    public static final int right = 2131233288;
    public static final int right_icon = 2131233290;
    public static final int right_side = 2131233292;
    public static final int screen = 2131233346;
    /**
     * scrollIndicatorDown and scrollIndicatorUp sort before scrollView because I, code 73, comes
     * before V, code 86.
     */
    public static final int scrollIndicatorDown = 2131233348;
    public static final int scrollIndicatorUp = 2131233349;
    public static final int scrollView = 2131233350;
    public static final int search_badge = 2131233355;
    public static final int search_bar = 2131233356;
    public static final int search_button = 2131233359;
    public static final int search_close_btn = 2131233360;
    public static final int search_edit_frame = 2131233363;
    public static final int search_go_btn = 2131233366;
    public static final int search_mag_icon = 2131233371;
    public static final int search_plate = 2131233377;
    public static final int search_src_text = 2131233381;
    public static final int search_voice_btn = 2131233398;
    public static final int select_dialog_listview = 2131233407;
    public static final int shortcut = 2131233472;
    public static final int spacer = 2131233503;
    public static final int special_effects_controller_view_tag = 2131233504;
    public static final int split_action_bar = 2131233509;
    /**
     * src_atop through start occupy 2131233514 to 2131233518; src_over precedes standard since r
     * sorts before t at the second letter.
     */
    public static final int src_atop = 2131233514;
    public static final int src_in = 2131233515;
    public static final int src_over = 2131233516;
    public static final int standard = 2131233517;
    public static final int start = 2131233518;
    public static final int status_bar_latest_event_content = 2131233531;
    public static final int submenuarrow = 2131233556;
    public static final int submit_area = 2131233557;
    public static final int tabMode = 2131233574;
    /**
     * The tag_ ids run from 2131233582 to 2131233593 with small gaps, for example
     * tag_accessibility_pane_title at 2131233585 and tag_screen_reader_focusable at 2131233589.
     */
    public static final int tag_accessibility_actions = 2131233582;
    public static final int tag_accessibility_clickable_spans = 2131233583;
    public static final int tag_accessibility_heading = 2131233584;
    public static final int tag_accessibility_pane_title = 2131233585;
    public static final int tag_screen_reader_focusable = 2131233589;
    public static final int tag_transition_group = 2131233591;
    public static final int tag_unhandled_key_event_manager = 2131233592;
    public static final int tag_unhandled_key_listeners = 2131233593;
    /**
     * text2 at 2131233609 comes before textSpacerNoButtons at 2131233611 since the digit 2, code
     * 50, is below S, code 83.
     */
    public static final int text = 2131233608;
    public static final int text2 = 2131233609;
    public static final int textSpacerNoButtons = 2131233611;
    public static final int textSpacerNoTitle = 2131233612;
    public static final int time = 2131233637;
    /**
     * title, titleDividerNoCustom and title_template take 2131233653, 2131233654 and 2131233660;
     * D, code 68, ranks before the underscore, 95.
     */
    public static final int title = 2131233653;
    public static final int titleDividerNoCustom = 2131233654;
    public static final int title_template = 2131233660;
    public static final int top = 2131233674;
    public static final int topPanel = 2131233675;
    public static final int unchecked = 2131233765;
    public static final int uniform = 2131233768;
    public static final int unknown = 2131233770;
    public static final int up = 2131233785;
    /**
     * The three view_tree_ ids are 2131233862, 2131233864 and 2131233865, ordered by the word
     * after view_tree_.
     */
    public static final int view_tree_lifecycle_owner = 2131233862;
    public static final int view_tree_saved_state_registry_owner = 2131233864;
    public static final int view_tree_view_model_store_owner = 2131233865;
    public static final int visible_removing_fragment_view_tag = 2131233869;
    /**
     * The largest value in the table. Because every field is a distinct constant expression, any
     * of them can serve as a case label, and since the values rise strictly, two of these in one
     * switch never clash at compile time.
     */
    public static final int wrap_content = 2131233939;
}
