/*
 * Gives each listed name a fixed int identifier as a static constant, with no methods and no state
 * that changes at run time, so callers simply read a field such as
 * DrawableIds.design_fab_background. Every value is distinct, and the values rise strictly from
 * the first field to the last, so a constant's place in the list follows its size.
 */
package app.res.drawable;

/**
 * The class is final, so no subclass can add or shadow members. It declares no constructor, so
 * Java supplies a public no-argument one, yet an instance offers nothing because every member is
 * static.
 */
public final class DrawableIds {
    /**
     * Each field is a static final int set from a literal, which makes it a constant variable.
     * javac copies the number itself into any class that reads it, so a value changed here reaches
     * other classes only once they are recompiled. The same property lets these names serve as
     * case labels in a switch statement.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    /**
     * The digits in suffixes such as _000 and _015 bear no relation to the values. These two
     * constants are 2131165195 and 2131165196, exactly one apart.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    /**
     * Likewise the suffixes 00001 and 00012 sit on 2131165203 and 2131165204, so the number in a
     * name cannot be used to compute or compare identifiers.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_star_black_16dp = 2131165223;
    public static final int abc_ic_star_black_36dp = 2131165224;
    public static final int abc_ic_star_black_48dp = 2131165225;
    public static final int abc_ic_star_half_black_16dp = 2131165226;
    public static final int abc_ic_star_half_black_36dp = 2131165227;
    public static final int abc_ic_star_half_black_48dp = 2131165228;
    public static final int abc_ic_voice_search_api_material = 2131165229;
    public static final int abc_item_background_holo_dark = 2131165230;
    public static final int abc_item_background_holo_light = 2131165231;
    public static final int abc_list_divider_material = 2131165232;
    public static final int abc_list_divider_mtrl_alpha = 2131165233;
    public static final int abc_list_focused_holo = 2131165234;
    public static final int abc_list_longpressed_holo = 2131165235;
    public static final int abc_list_pressed_holo_dark = 2131165236;
    public static final int abc_list_pressed_holo_light = 2131165237;
    /**
     * Long names like these two differ only in their last word, and their values are again
     * adjacent (2131165238 and 2131165239). Choosing the wrong one still compiles, and only the
     * number passed along changes.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
    public static final int abc_list_selector_background_transition_holo_light = 2131165239;
    public static final int abc_list_selector_disabled_holo_dark = 2131165240;
    public static final int abc_list_selector_disabled_holo_light = 2131165241;
    public static final int abc_list_selector_holo_dark = 2131165242;
    public static final int abc_list_selector_holo_light = 2131165243;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public static final int abc_popup_background_mtrl_mult = 2131165245;
    public static final int abc_ratingbar_indicator_material = 2131165246;
    public static final int abc_ratingbar_material = 2131165247;
    public static final int abc_ratingbar_small_material = 2131165248;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
    public static final int abc_seekbar_thumb_material = 2131165254;
    public static final int abc_seekbar_tick_mark_material = 2131165255;
    public static final int abc_seekbar_track_material = 2131165256;
    public static final int abc_spinner_mtrl_am_alpha = 2131165257;
    public static final int abc_spinner_textfield_background_material = 2131165258;
    public static final int abc_switch_thumb_material = 2131165259;
    public static final int abc_switch_track_mtrl_alpha = 2131165260;
    public static final int abc_tab_indicator_material = 2131165261;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
    public static final int abc_text_cursor_material = 2131165263;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_material = 2131165274;
    /**
     * From the first field down to this one the values run without a break, one apart from
     * 2131165190 to 2131165275: 86 fields over a span of 85.
     */
    public static final int abc_vector_test = 2131165275;
    /**
     * Here the run breaks. 2131165293 is 18 above the previous 2131165275, so no identifier can be
     * found by adding a fixed offset to another constant; each must be read by its own name.
     */
    public static final int avd_hide_password = 2131165293;
    public static final int avd_show_password = 2131165294;
    public static final int btn_checkbox_checked_mtrl = 2131165313;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165314;
    public static final int btn_checkbox_unchecked_mtrl = 2131165315;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165316;
    public static final int btn_radio_off_mtrl = 2131165317;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165318;
    public static final int btn_radio_on_mtrl = 2131165319;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165320;
    /**
     * The next jump is larger: 2131165404 is 84 above 2131165320. Any code that walks a numeric
     * range between two of these constants would meet many values that no field here names.
     */
    public static final int design_fab_background = 2131165404;
    public static final int design_ic_visibility = 2131165405;
    public static final int design_ic_visibility_off = 2131165406;
    public static final int design_password_eye = 2131165407;
    public static final int design_snackbar_background = 2131165408;
    /**
     * 2131165514 follows 2131165408, a gap of 106.
     */
    public static final int ic_clock_black_24dp = 2131165514;
    /**
     * This value is 15 above the line before, even though the two fields sit next to each other in
     * the file.
     */
    public static final int ic_keyboard_black_24dp = 2131165529;
    public static final int ic_mtrl_checked_circle = 2131165542;
    public static final int ic_mtrl_chip_checked_black = 2131165543;
    public static final int ic_mtrl_chip_checked_circle = 2131165544;
    public static final int ic_mtrl_chip_close_circle = 2131165545;
    public static final int material_cursor_drawable = 2131165586;
    public static final int material_ic_calendar_black_24dp = 2131165587;
    public static final int material_ic_clear_black_24dp = 2131165588;
    public static final int material_ic_edit_black_24dp = 2131165589;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165590;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165591;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165592;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165593;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165594;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165595;
    public static final int mtrl_dialog_background = 2131165611;
    public static final int mtrl_dropdown_arrow = 2131165612;
    public static final int mtrl_ic_arrow_drop_down = 2131165613;
    public static final int mtrl_ic_arrow_drop_up = 2131165614;
    public static final int mtrl_ic_cancel = 2131165615;
    public static final int mtrl_ic_error = 2131165616;
    public static final int mtrl_navigation_bar_item_background = 2131165617;
    public static final int mtrl_popupmenu_background = 2131165618;
    public static final int mtrl_popupmenu_background_dark = 2131165619;
    public static final int mtrl_tabs_default_indicator = 2131165620;
    /**
     * Only one value is skipped here (2131165620 to 2131165622), which shows that gaps vary from
     * one upward.
     */
    public static final int navigation_empty_icon = 2131165622;
    public static final int notification_action_background = 2131165631;
    public static final int notification_bg = 2131165632;
    public static final int notification_bg_low = 2131165633;
    public static final int notification_bg_low_normal = 2131165634;
    public static final int notification_bg_low_pressed = 2131165635;
    public static final int notification_bg_normal = 2131165636;
    public static final int notification_bg_normal_pressed = 2131165637;
    public static final int notification_icon_background = 2131165638;
    public static final int notification_template_icon_bg = 2131165639;
    public static final int notification_template_icon_low_bg = 2131165640;
    public static final int notification_tile_bg = 2131165641;
    public static final int notify_panel_notification_icon_bg = 2131165642;
    /**
     * 2131165761 lies 119 above the preceding 2131165642, the widest gap in the table.
     */
    public static final int test_custom_background = 2131165761;
    public static final int tooltip_frame_dark = 2131165783;
    public static final int tooltip_frame_light = 2131165784;
}
