/*
 * Maps each drawable name to a fixed int, giving code a named constant wherever a drawable is
 * referred to by number. Names run in ASCII order and the values rise strictly with them, so every
 * value is distinct. Each field is public static final with a literal initializer, which makes it
 * a compile-time constant: classes that read it embed the number and keep the old one after a
 * change here until they are recompiled.
 */
package app.resource;

/**
 * Holds no instance state; all members are static constants, so nothing needs to create an object
 * of this class.
 */
public final class DrawableIds {
    /**
     * The abc_ entries come first, running from 2131165230 here to 2131165308 at abc_vector_test;
     * a name added among them has to take a value between those of its sorted neighbours to keep
     * the rising order.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165230;
    public static final int abc_action_bar_item_background_material = 2131165231;
    public static final int abc_btn_borderless_material = 2131165232;
    public static final int abc_btn_check_material = 2131165233;
    public static final int abc_btn_check_material_anim = 2131165234;
    /**
     * Names differing only in a numeric suffix, such as _000 and _015, are separate fields with
     * adjacent values, 2131165235 and 2131165236; nothing here derives one from the other.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165235;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165236;
    public static final int abc_btn_colored_material = 2131165237;
    public static final int abc_btn_default_mtrl_shape = 2131165238;
    public static final int abc_btn_radio_material = 2131165239;
    public static final int abc_btn_radio_material_anim = 2131165240;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165241;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165242;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165243;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165244;
    public static final int abc_cab_background_internal_bg = 2131165245;
    public static final int abc_cab_background_top_material = 2131165246;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165247;
    public static final int abc_control_background_material = 2131165248;
    public static final int abc_dialog_material_background = 2131165249;
    public static final int abc_edit_text_material = 2131165250;
    public static final int abc_ic_ab_back_material = 2131165251;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165252;
    public static final int abc_ic_clear_material = 2131165253;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165254;
    public static final int abc_ic_go_search_api_material = 2131165255;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165256;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165257;
    public static final int abc_ic_menu_overflow_material = 2131165258;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165259;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165260;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165261;
    public static final int abc_ic_search_api_material = 2131165262;
    public static final int abc_ic_voice_search_api_material = 2131165263;
    public static final int abc_item_background_holo_dark = 2131165264;
    public static final int abc_item_background_holo_light = 2131165265;
    public static final int abc_list_divider_material = 2131165266;
    public static final int abc_list_divider_mtrl_alpha = 2131165267;
    public static final int abc_list_focused_holo = 2131165268;
    public static final int abc_list_longpressed_holo = 2131165269;
    public static final int abc_list_pressed_holo_dark = 2131165270;
    public static final int abc_list_pressed_holo_light = 2131165271;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165272;
    public static final int abc_list_selector_background_transition_holo_light = 2131165273;
    public static final int abc_list_selector_disabled_holo_dark = 2131165274;
    public static final int abc_list_selector_disabled_holo_light = 2131165275;
    public static final int abc_list_selector_holo_dark = 2131165276;
    public static final int abc_list_selector_holo_light = 2131165277;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165278;
    public static final int abc_popup_background_mtrl_mult = 2131165279;
    public static final int abc_ratingbar_indicator_material = 2131165280;
    public static final int abc_ratingbar_material = 2131165281;
    public static final int abc_ratingbar_small_material = 2131165282;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165283;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165284;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165285;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165286;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165287;
    public static final int abc_seekbar_thumb_material = 2131165288;
    public static final int abc_seekbar_tick_mark_material = 2131165289;
    public static final int abc_seekbar_track_material = 2131165290;
    public static final int abc_spinner_mtrl_am_alpha = 2131165291;
    public static final int abc_spinner_textfield_background_material = 2131165292;
    /**
     * Values are not always consecutive: the previous entry is 2131165292 and this one is
     * 2131165295, so a drawable's number cannot be reached by adding an offset to a neighbour's.
     */
    public static final int abc_switch_thumb_material = 2131165295;
    public static final int abc_switch_track_mtrl_alpha = 2131165296;
    public static final int abc_tab_indicator_material = 2131165297;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165298;
    public static final int abc_text_cursor_material = 2131165299;
    /**
     * After abc_text_cursor_material at 2131165299 the values skip to 2131165303 here, a second
     * jump of four inside the abc_ block.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165303;
    public static final int abc_textfield_default_mtrl_alpha = 2131165304;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165305;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165306;
    public static final int abc_textfield_search_material = 2131165307;
    public static final int abc_vector_test = 2131165308;
    /**
     * The btn_ block starts at 2131165359, 51 above abc_vector_test; its names ending in _mtrl and
     * _animation alternate, each pair taking neighbouring values.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165359;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165360;
    public static final int btn_checkbox_unchecked_mtrl = 2131165361;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165362;
    public static final int btn_radio_off_mtrl = 2131165363;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165364;
    public static final int btn_radio_on_mtrl = 2131165365;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165366;
    /**
     * The com_facebook_ entries span 2131165413 to 2131165424; like the rest they sort by the full
     * name, so the button_ names precede close and favicon.
     */
    public static final int com_facebook_auth_dialog_background = 2131165413;
    public static final int com_facebook_auth_dialog_cancel_background = 2131165414;
    public static final int com_facebook_auth_dialog_header_background = 2131165415;
    public static final int com_facebook_button_background = 2131165416;
    public static final int com_facebook_button_icon = 2131165417;
    public static final int com_facebook_button_like_background = 2131165418;
    public static final int com_facebook_button_like_icon_selected = 2131165419;
    /**
     * Another jump: the entry before holds 2131165419 and this one 2131165423, four higher.
     */
    public static final int com_facebook_close = 2131165423;
    public static final int com_facebook_favicon_blue = 2131165424;
    /**
     * The notification_ and notify_ names share the run 2131166531 to 2131166543;
     * notify_panel_notification_icon_bg sorts last because at the sixth letter y follows i.
     */
    public static final int notification_action_background = 2131166531;
    public static final int notification_bg = 2131166532;
    public static final int notification_bg_low = 2131166533;
    public static final int notification_bg_low_normal = 2131166534;
    public static final int notification_bg_low_pressed = 2131166535;
    public static final int notification_bg_normal = 2131166536;
    public static final int notification_bg_normal_pressed = 2131166537;
    /**
     * notification_icon_background takes 2131166539, two above notification_bg_normal_pressed, so
     * even within one prefix the values can skip.
     */
    public static final int notification_icon_background = 2131166539;
    public static final int notification_template_icon_bg = 2131166540;
    public static final int notification_template_icon_low_bg = 2131166541;
    public static final int notification_tile_bg = 2131166542;
    public static final int notify_panel_notification_icon_bg = 2131166543;
    /**
     * The tooltip_ pair ends the table at 2131166872 and 2131166873, the largest values here,
     * still below Integer.MAX_VALUE of 2147483647, so every value fits a signed int without
     * turning negative.
     */
    public static final int tooltip_frame_dark = 2131166872;
    public static final int tooltip_frame_light = 2131166873;
}
