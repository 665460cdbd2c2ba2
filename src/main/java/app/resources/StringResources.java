/*
 * Declares integer identifiers for string entries as static final int fields, with no code acting
 * on them. Because each is initialized from a literal, it is a compile-time constant: javac
 * inlines it into any class that reads it, and it can be used as a switch case label.
 */
package app.resources;

/**
 * Abstract and holding only static fields. All 59 values are distinct and run from 0x7f10000e to
 * 0x7f100280, split into the lower-case group and the four upper-case names at the bottom.
 */
public abstract class StringResources {

	/**
	 * The abc_ fields up to abc_toolbar_collapse_description take every value from 0x7f1001b1
	 * through 0x7f1001d7 in declaration order, 39 in total. After that the values keep rising but
	 * with gaps.
	 */
	public static final int abc_action_bar_home_description = 0x7f1001b1;
	public static final int abc_action_bar_up_description = 0x7f1001b2;
	public static final int abc_action_menu_overflow_description = 0x7f1001b3;
	public static final int abc_action_mode_done = 0x7f1001b4;
	public static final int abc_activity_chooser_view_see_all = 0x7f1001b5;
	public static final int abc_activitychooserview_choose_application = 0x7f1001b6;
	public static final int abc_capital_off = 0x7f1001b7;
	public static final int abc_capital_on = 0x7f1001b8;
	public static final int abc_font_family_body_1_material = 0x7f1001b9;
	public static final int abc_font_family_body_2_material = 0x7f1001ba;
	public static final int abc_font_family_button_material = 0x7f1001bb;
	public static final int abc_font_family_caption_material = 0x7f1001bc;
	public static final int abc_font_family_display_1_material = 0x7f1001bd;
	public static final int abc_font_family_display_2_material = 0x7f1001be;
	public static final int abc_font_family_display_3_material = 0x7f1001bf;
	public static final int abc_font_family_display_4_material = 0x7f1001c0;
	public static final int abc_font_family_headline_material = 0x7f1001c1;
	public static final int abc_font_family_menu_material = 0x7f1001c2;
	public static final int abc_font_family_subhead_material = 0x7f1001c3;
	public static final int abc_font_family_title_material = 0x7f1001c4;
	public static final int abc_menu_alt_shortcut_label = 0x7f1001c5;
	public static final int abc_menu_ctrl_shortcut_label = 0x7f1001c6;
	public static final int abc_menu_delete_shortcut_label = 0x7f1001c7;
	public static final int abc_menu_enter_shortcut_label = 0x7f1001c8;
	public static final int abc_menu_function_shortcut_label = 0x7f1001c9;
	public static final int abc_menu_meta_shortcut_label = 0x7f1001ca;
	public static final int abc_menu_shift_shortcut_label = 0x7f1001cb;
	public static final int abc_menu_space_shortcut_label = 0x7f1001cc;
	public static final int abc_menu_sym_shortcut_label = 0x7f1001cd;
	public static final int abc_prepend_shortcut_label = 0x7f1001ce;
	public static final int abc_search_hint = 0x7f1001cf;
	public static final int abc_searchview_description_clear = 0x7f1001d0;
	public static final int abc_searchview_description_query = 0x7f1001d1;
	public static final int abc_searchview_description_search = 0x7f1001d2;
	public static final int abc_searchview_description_submit = 0x7f1001d3;
	public static final int abc_searchview_description_voice = 0x7f1001d4;
	public static final int abc_shareactionprovider_share_with = 0x7f1001d5;
	public static final int abc_shareactionprovider_share_with_application = 0x7f1001d6;
	public static final int abc_toolbar_collapse_description = 0x7f1001d7;
	public static final int account_LIB_VERSION = 0x7f1001da;
	public static final int appbar_scrolling_view_behavior = 0x7f1001ef;
	public static final int bottom_sheet_behavior = 0x7f1001f3;
	public static final int character_counter_content_description = 0x7f1001f7;
	public static final int character_counter_pattern = 0x7f1001f8;
	public static final int fab_transformation_scrim_behavior = 0x7f10021a;
	public static final int fab_transformation_sheet_behavior = 0x7f10021b;
	public static final int hide_bottom_view_on_scroll_behavior = 0x7f100224;
	public static final int mtrl_chip_close_icon_content_description = 0x7f100225;
	/**
	 * Declaration order departs from value order here. path_password_eye (0x7f100279) comes before
	 * password_toggle_content_description (0x7f100278), and the two path_password_eye_mask_ fields
	 * (0x7f10027a, 0x7f10027b) come after status_bar_notification_info_overflow (0x7f100280).
	 */
	public static final int path_password_eye = 0x7f100279;
	public static final int password_toggle_content_description = 0x7f100278;
	public static final int path_password_strike_through = 0x7f10027c;
	public static final int search_menu_title = 0x7f10027f;
	public static final int status_bar_notification_info_overflow = 0x7f100280;
	public static final int path_password_eye_mask_strike_through = 0x7f10027a;
	public static final int path_password_eye_mask_visible = 0x7f10027b;

	/**
	 * The four upper-case fields hold the lowest values in the class, from 0x7f10000e (ABOUT) up
	 * to 0x7f1000a0 (MY_ACCOUNT). They are not in value order: MY_ACCOUNT is listed before MORE
	 * although 0x7f1000a0 is greater than 0x7f10009f.
	 */
	public static final int ABOUT = 0x7f10000e;
	public static final int MY_ACCOUNT = 0x7f1000a0;
	public static final int MORE = 0x7f10009f;
	public static final int LOGOUT = 0x7f100093;

}
