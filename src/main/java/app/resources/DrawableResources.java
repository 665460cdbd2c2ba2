/*
 * Groups integer identifiers for drawable entries as static int constants, with no methods,
 * instance fields or behaviour. Code that needs one reads the field by name. Each is a static
 * final int set from a literal, so its value is a compile-time constant copied into every class
 * that uses it. A changed value therefore reaches callers only after they are recompiled, and
 * every field can serve as a switch case label.
 */
package app.resources;

/**
 * Abstract and without any instance members, so it acts only as a namespace for the constants
 * below. All values fall between 0x7f080007 and 0x7f0801d1 and are pairwise distinct. This holds
 * even where values in the first block sit inside ranges used further down: docrepository at
 * 0x7f0800bd comes right after design_snackbar_background at 0x7f0800bc.
 */
public abstract class DrawableResources {
	/**
	 * The first fifteen fields are not sorted by value. They jump from 0x7f0801d1 (vm) back to
	 * 0x7f08006b (arrow_right_white), so their position in the file gives no hint of numeric
	 * order.
	 */
	public static final int docrepository = 0x7f0800bd;
	public static final int forms = 0x7f0800d6;
	public static final int mywork = 0x7f080181;
	public static final int qchat = 0x7f080198;
	public static final int qcheck = 0x7f0801a0;
	public static final int qnotes = 0x7f0801a1;
	public static final int storewalk = 0x7f0801b7;
	public static final int survey = 0x7f0801bb;
	/**
	 * switcher_bg_diver at 0x7f0801bc and the four switcher_ fields further down this block take
	 * five consecutive values, 0x7f0801bc through 0x7f0801c0.
	 */
	public static final int switcher_bg_diver = 0x7f0801bc;
	public static final int vm = 0x7f0801d1;
	public static final int arrow_right_white = 0x7f08006b;
	public static final int switcher_corner_radius = 0x7f0801bd;
	public static final int switcher_nav_button_normal_shape = 0x7f0801be;
	public static final int switcher_nav_button_pressed_shape = 0x7f0801bf;
	public static final int switcher_nav_button_selector = 0x7f0801c0;
	/**
	 * From here to the end of the class, values rise strictly with each line. The abc_ run alone
	 * covers 0x7f080007 through 0x7f08005a with one field per value, 84 in all, so an added or
	 * removed line in this run would leave a gap or a clash.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
	public static final int abc_action_bar_item_background_material = 0x7f080008;
	public static final int abc_btn_borderless_material = 0x7f080009;
	public static final int abc_btn_check_material = 0x7f08000a;
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;
	public static final int abc_btn_colored_material = 0x7f08000d;
	public static final int abc_btn_default_mtrl_shape = 0x7f08000e;
	public static final int abc_btn_radio_material = 0x7f08000f;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080010;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080011;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080012;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080013;
	public static final int abc_cab_background_internal_bg = 0x7f080014;
	public static final int abc_cab_background_top_material = 0x7f080015;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f080016;
	public static final int abc_control_background_material = 0x7f080017;
	public static final int abc_dialog_material_background = 0x7f080018;
	public static final int abc_edit_text_material = 0x7f080019;
	public static final int abc_ic_ab_back_material = 0x7f08001a;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001b;
	public static final int abc_ic_clear_material = 0x7f08001c;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001d;
	public static final int abc_ic_go_search_api_material = 0x7f08001e;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001f;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080020;
	public static final int abc_ic_menu_overflow_material = 0x7f080021;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080022;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080023;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080024;
	public static final int abc_ic_search_api_material = 0x7f080025;
	public static final int abc_ic_star_black_16dp = 0x7f080026;
	public static final int abc_ic_star_black_36dp = 0x7f080027;
	public static final int abc_ic_star_black_48dp = 0x7f080028;
	public static final int abc_ic_star_half_black_16dp = 0x7f080029;
	public static final int abc_ic_star_half_black_36dp = 0x7f08002a;
	public static final int abc_ic_star_half_black_48dp = 0x7f08002b;
	public static final int abc_ic_voice_search_api_material = 0x7f08002c;
	public static final int abc_item_background_holo_dark = 0x7f08002d;
	public static final int abc_item_background_holo_light = 0x7f08002e;
	public static final int abc_list_divider_material = 0x7f08002f;
	public static final int abc_list_divider_mtrl_alpha = 0x7f080030;
	public static final int abc_list_focused_holo = 0x7f080031;
	public static final int abc_list_longpressed_holo = 0x7f080032;
	public static final int abc_list_pressed_holo_dark = 0x7f080033;
	public static final int abc_list_pressed_holo_light = 0x7f080034;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f080035;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f080036;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f080037;
	public static final int abc_list_selector_disabled_holo_light = 0x7f080038;
	public static final int abc_list_selector_holo_dark = 0x7f080039;
	public static final int abc_list_selector_holo_light = 0x7f08003a;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003b;
	public static final int abc_popup_background_mtrl_mult = 0x7f08003c;
	public static final int abc_ratingbar_indicator_material = 0x7f08003d;
	public static final int abc_ratingbar_material = 0x7f08003e;
	public static final int abc_ratingbar_small_material = 0x7f08003f;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080040;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080041;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080042;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080043;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f080044;
	public static final int abc_seekbar_thumb_material = 0x7f080045;
	public static final int abc_seekbar_tick_mark_material = 0x7f080046;
	public static final int abc_seekbar_track_material = 0x7f080047;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f080048;
	public static final int abc_spinner_textfield_background_material = 0x7f080049;
	public static final int abc_switch_thumb_material = 0x7f08004a;
	public static final int abc_switch_track_mtrl_alpha = 0x7f08004b;
	public static final int abc_tab_indicator_material = 0x7f08004c;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004d;
	public static final int abc_text_cursor_material = 0x7f08004e;
	public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004f;
	public static final int abc_text_select_handle_left_mtrl_light = 0x7f080050;
	public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080051;
	public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080052;
	public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080053;
	public static final int abc_text_select_handle_right_mtrl_light = 0x7f080054;
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f080055;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f080056;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080057;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080058;
	public static final int abc_textfield_search_material = 0x7f080059;
	public static final int abc_vector_test = 0x7f08005a;
	/**
	 * After abc_vector_test the numbering jumps from 0x7f08005a to 0x7f08007b. arrow_right_white
	 * from the first block (0x7f08006b) is the only field in the class that falls inside that gap.
	 */
	public static final int avd_hide_password = 0x7f08007b;
	public static final int avd_show_password = 0x7f08007c;
	public static final int background_circle = 0x7f08007f;
	public static final int badge = 0x7f080080;
	public static final int blue_tick = 0x7f080089;
	/**
	 * The design_ fields take six consecutive values, 0x7f0800b7 through 0x7f0800bc, and the next
	 * value, 0x7f0800bd, belongs to docrepository in the first block.
	 */
	public static final int design_bottom_navigation_item_background = 0x7f0800b7;
	public static final int design_fab_background = 0x7f0800b8;
	public static final int design_ic_visibility = 0x7f0800b9;
	public static final int design_ic_visibility_off = 0x7f0800ba;
	public static final int design_password_eye = 0x7f0800bb;
	public static final int design_snackbar_background = 0x7f0800bc;
	public static final int ic_mtrl_chip_checked_black = 0x7f08012f;
	public static final int ic_mtrl_chip_checked_circle = 0x7f080130;
	public static final int ic_mtrl_chip_close_circle = 0x7f080131;
	public static final int ic_susanblackblue = 0x7f080154;
	public static final int mtrl_snackbar_background = 0x7f080173;
	public static final int mtrl_tabs_default_indicator = 0x7f080174;
	/**
	 * The mw_ fields skip 0x7f08017a through 0x7f08017c between mw_ic_check and mw_ic_checked, so
	 * no field in this class holds those three values.
	 */
	public static final int mw_ic_camera = 0x7f080178;
	public static final int mw_ic_check = 0x7f080179;
	public static final int mw_ic_checked = 0x7f08017d;
	public static final int mw_ic_placeholder = 0x7f08017e;
	public static final int mw_ic_radio_button = 0x7f08017f;
	public static final int navigation_empty_icon = 0x7f080185;
	public static final int notification_action_background = 0x7f080186;
	/**
	 * From notification_bg onward, the notification_ and notify_ fields take consecutive values
	 * 0x7f080188 through 0x7f080192. 0x7f080187, between notification_action_background and
	 * notification_bg, is held by no field.
	 */
	public static final int notification_bg = 0x7f080188;
	public static final int notification_bg_low = 0x7f080189;
	public static final int notification_bg_low_normal = 0x7f08018a;
	public static final int notification_bg_low_pressed = 0x7f08018b;
	public static final int notification_bg_normal = 0x7f08018c;
	public static final int notification_bg_normal_pressed = 0x7f08018d;
	public static final int notification_icon_background = 0x7f08018e;
	public static final int notification_template_icon_bg = 0x7f08018f;
	public static final int notification_template_icon_low_bg = 0x7f080190;
	public static final int notification_tile_bg = 0x7f080191;
	public static final int notify_panel_notification_icon_bg = 0x7f080192;
	public static final int tooltip_frame_dark = 0x7f0801c8;
	/**
	 * tooltip_frame_light at 0x7f0801c9 closes the sorted run, but vm in the first block is higher
	 * at 0x7f0801d1, so the last line does not give the class's upper bound.
	 */
	public static final int tooltip_frame_light = 0x7f0801c9;
}
