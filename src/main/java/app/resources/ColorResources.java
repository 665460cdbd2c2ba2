/*
 * Holds integer identifiers for color entries as public static final int fields, with no methods,
 * no instance state and no code that reads or changes them. A caller uses one of these names
 * wherever an identifier is expected. Each field is set from an int literal, so it is a
 * compile-time constant. javac copies its value into every class that reads it, so a changed value
 * reaches callers only after they are recompiled. The fields are also legal switch case labels.
 */
package app.resources;

/**
 * Declared abstract with no constructor shown, so it cannot be instantiated with new directly. All
 * members are static and are reached as ColorResources.NAME. Every value lies between 0x7f060004
 * and 0x7f0600fc, and no two fields share a value, so an int compared against these constants
 * matches at most one name.
 */
public abstract class ColorResources {
	/**
	 * The SWITCHER_ fields are not in numeric order: declaration runs 0x7f06000f, 0x7f060011,
	 * 0x7f060012 and then falls back to 0x7f060004, so their place in the file says nothing about
	 * their values. Together they fill 0x7f060004 through 0x7f060014 with no gap, seventeen fields
	 * for seventeen values.
	 */
	public static final int SWITCHER_black = 0x7f06000f;
	public static final int SWITCHER_dark_gray = 0x7f060011;
	public static final int SWITCHER_gray = 0x7f060012;
	/**
	 * Upper-case names such as SWITCHER_BLACK_BLACK sit beside lower-case ones such as
	 * SWITCHER_black. Java names are case-sensitive, so these are separate constants with separate
	 * values (0x7f060004 versus 0x7f06000f) and must not be merged by spelling.
	 */
	public static final int SWITCHER_BLACK_BLACK = 0x7f060004;
	public static final int SWITCHER_DARKGREY_WHITE = 0x7f060005;
	public static final int SWITCHER_HEADER_COLOR = 0x7f060006;
	public static final int SWITCHER_WHITE_BLACK = 0x7f06000d;
	public static final int SWITCHER_HEADER_TEXT_COLOR = 0x7f060007;
	public static final int SWITCHER_LIGHT_GREY_BLACK = 0x7f060008;
	public static final int SWITCHER_LIGHT_GREY_DARK_GREY = 0x7f060009;
	public static final int SWITCHER_LIGHT_GREY_GREY = 0x7f06000a;
	public static final int SWITCHER_OFFWHITE_DARKGREY = 0x7f06000b;
	public static final int SWITCHER_WHITE_DARKGREY = 0x7f06000e;
	public static final int SWITCHER_TINT_COLOR = 0x7f06000c;
	public static final int SWITCHER_colorAccent = 0x7f060010;
	public static final int SWITCHER_light_gray = 0x7f060013;
	public static final int SWITCHER_light_orange = 0x7f060014;
	/**
	 * From here to the end of the class the values rise strictly line by line, but with gaps. For
	 * example, 0x7f060015 and 0x7f060016, between the last SWITCHER_ value and this one, are held
	 * by no field.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 0x7f060017;
	public static final int abc_background_cache_hint_selector_material_light = 0x7f060018;
	public static final int abc_btn_colored_borderless_text_material = 0x7f060019;
	public static final int abc_btn_colored_text_material = 0x7f06001a;
	public static final int abc_color_highlight_material = 0x7f06001b;
	public static final int abc_hint_foreground_material_dark = 0x7f06001c;
	public static final int abc_hint_foreground_material_light = 0x7f06001d;
	public static final int abc_input_method_navigation_guard = 0x7f06001e;
	public static final int abc_primary_text_disable_only_material_dark = 0x7f06001f;
	public static final int abc_primary_text_disable_only_material_light = 0x7f060020;
	public static final int abc_primary_text_material_dark = 0x7f060021;
	public static final int abc_primary_text_material_light = 0x7f060022;
	public static final int abc_search_url_text = 0x7f060023;
	public static final int abc_search_url_text_normal = 0x7f060024;
	public static final int abc_search_url_text_pressed = 0x7f060025;
	public static final int abc_search_url_text_selected = 0x7f060026;
	public static final int abc_secondary_text_material_dark = 0x7f060027;
	public static final int abc_secondary_text_material_light = 0x7f060028;
	public static final int abc_tint_btn_checkable = 0x7f060029;
	public static final int abc_tint_default = 0x7f06002a;
	public static final int abc_tint_edittext = 0x7f06002b;
	public static final int abc_tint_seek_thumb = 0x7f06002c;
	public static final int abc_tint_spinner = 0x7f06002d;
	public static final int abc_tint_switch_track = 0x7f06002e;
	/**
	 * Most names from here on come in _dark/_light pairs whose values differ by one, dark first:
	 * accent_material_dark is 0x7f06002f and accent_material_light is 0x7f060030. Code that picks
	 * one of a pair must name the field rather than add one to the other's value, because a pair
	 * is not guaranteed to be adjacent if entries change.
	 */
	public static final int accent_material_dark = 0x7f06002f;
	public static final int accent_material_light = 0x7f060030;
	/**
	 * The numbering jumps from 0x7f060030 to 0x7f06003d here, so no field in this class holds
	 * 0x7f060031 through 0x7f06003c.
	 */
	public static final int androidx_core_ripple_material_light = 0x7f06003d;
	public static final int androidx_core_secondary_text_default_material_light = 0x7f06003e;
	public static final int background_floating_material_dark = 0x7f06003f;
	public static final int background_floating_material_light = 0x7f060040;
	public static final int background_material_dark = 0x7f060041;
	public static final int background_material_light = 0x7f060042;
	public static final int bright_foreground_disabled_material_dark = 0x7f060049;
	public static final int bright_foreground_disabled_material_light = 0x7f06004a;
	public static final int bright_foreground_inverse_material_dark = 0x7f06004b;
	public static final int bright_foreground_inverse_material_light = 0x7f06004c;
	public static final int bright_foreground_material_dark = 0x7f06004d;
	public static final int bright_foreground_material_light = 0x7f06004e;
	public static final int button_material_dark = 0x7f060055;
	public static final int button_material_light = 0x7f060056;
	public static final int cardview_dark_background = 0x7f060065;
	public static final int cardview_light_background = 0x7f060066;
	public static final int cardview_shadow_end_color = 0x7f060067;
	public static final int cardview_shadow_start_color = 0x7f060068;
	public static final int design_bottom_navigation_shadow_color = 0x7f060082;
	public static final int design_default_color_primary = 0x7f060083;
	public static final int design_default_color_primary_dark = 0x7f060084;
	public static final int design_error = 0x7f060085;
	public static final int design_fab_shadow_end_color = 0x7f060086;
	public static final int design_fab_shadow_mid_color = 0x7f060087;
	public static final int design_fab_shadow_start_color = 0x7f060088;
	public static final int design_fab_stroke_end_inner_color = 0x7f060089;
	public static final int design_fab_stroke_end_outer_color = 0x7f06008a;
	public static final int design_fab_stroke_top_inner_color = 0x7f06008b;
	public static final int design_fab_stroke_top_outer_color = 0x7f06008c;
	public static final int design_snackbar_background_color = 0x7f06008d;
	public static final int design_tint_password_toggle = 0x7f06008e;
	public static final int dim_foreground_disabled_material_dark = 0x7f060090;
	public static final int dim_foreground_disabled_material_light = 0x7f060091;
	public static final int dim_foreground_material_dark = 0x7f060092;
	public static final int dim_foreground_material_light = 0x7f060093;
	public static final int error_color_material_dark = 0x7f060094;
	public static final int error_color_material_light = 0x7f060095;
	public static final int foreground_material_dark = 0x7f060097;
	public static final int foreground_material_light = 0x7f060098;
	public static final int highlighted_text_material_dark = 0x7f06009c;
	public static final int highlighted_text_material_light = 0x7f06009d;
	/**
	 * The material_ colour fields are ordered by name as text, not by the number inside the name.
	 * material_grey_50 (0x7f0600b3) follows material_grey_300 (0x7f0600b2) because the character 5
	 * sorts after 3. A loop that assumed rising shade numbers along rising values would visit 300
	 * before 50.
	 */
	public static final int material_blue_grey_800 = 0x7f0600ac;
	public static final int material_blue_grey_900 = 0x7f0600ad;
	public static final int material_blue_grey_950 = 0x7f0600ae;
	public static final int material_deep_teal_200 = 0x7f0600af;
	public static final int material_deep_teal_500 = 0x7f0600b0;
	public static final int material_grey_100 = 0x7f0600b1;
	public static final int material_grey_300 = 0x7f0600b2;
	public static final int material_grey_50 = 0x7f0600b3;
	public static final int material_grey_600 = 0x7f0600b4;
	public static final int material_grey_800 = 0x7f0600b5;
	public static final int material_grey_850 = 0x7f0600b6;
	public static final int material_grey_900 = 0x7f0600b7;
	/**
	 * The mtrl_ fields from here to mtrl_textinput_hovered_box_stroke_color take every value from
	 * 0x7f0600b8 through 0x7f0600d1, one per line, with no gap.
	 */
	public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0600b8;
	public static final int mtrl_bottom_nav_item_tint = 0x7f0600b9;
	public static final int mtrl_btn_bg_color_disabled = 0x7f0600ba;
	public static final int mtrl_btn_bg_color_selector = 0x7f0600bb;
	public static final int mtrl_btn_ripple_color = 0x7f0600bc;
	public static final int mtrl_btn_stroke_color_selector = 0x7f0600bd;
	public static final int mtrl_btn_text_btn_ripple_color = 0x7f0600be;
	public static final int mtrl_btn_text_color_disabled = 0x7f0600bf;
	public static final int mtrl_btn_text_color_selector = 0x7f0600c0;
	public static final int mtrl_btn_transparent_bg_color = 0x7f0600c1;
	public static final int mtrl_chip_background_color = 0x7f0600c2;
	public static final int mtrl_chip_close_icon_tint = 0x7f0600c3;
	public static final int mtrl_chip_ripple_color = 0x7f0600c4;
	public static final int mtrl_chip_text_color = 0x7f0600c5;
	public static final int mtrl_fab_ripple_color = 0x7f0600c6;
	public static final int mtrl_scrim_color = 0x7f0600c7;
	public static final int mtrl_tabs_colored_ripple_color = 0x7f0600c8;
	public static final int mtrl_tabs_icon_color_selector = 0x7f0600c9;
	public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0600ca;
	public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0600cb;
	public static final int mtrl_tabs_ripple_color = 0x7f0600cc;
	public static final int mtrl_text_btn_text_color_selector = 0x7f0600cd;
	public static final int mtrl_textinput_default_box_stroke_color = 0x7f0600ce;
	public static final int mtrl_textinput_disabled_color = 0x7f0600cf;
	public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0600d0;
	public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0600d1;
	public static final int notification_action_color_filter = 0x7f0600d2;
	public static final int notification_icon_bg_color = 0x7f0600d3;
	public static final int notification_material_background_media_default_color = 0x7f0600d4;
	public static final int primary_dark_material_dark = 0x7f0600d6;
	public static final int primary_dark_material_light = 0x7f0600d7;
	public static final int primary_material_dark = 0x7f0600d8;
	public static final int primary_material_light = 0x7f0600d9;
	public static final int primary_text_default_material_dark = 0x7f0600da;
	public static final int primary_text_default_material_light = 0x7f0600db;
	public static final int primary_text_disabled_material_dark = 0x7f0600dc;
	public static final int primary_text_disabled_material_light = 0x7f0600dd;
	public static final int ripple_material_dark = 0x7f0600ea;
	public static final int ripple_material_light = 0x7f0600eb;
	public static final int secondary_text_default_material_dark = 0x7f0600ec;
	public static final int secondary_text_default_material_light = 0x7f0600ed;
	public static final int secondary_text_disabled_material_dark = 0x7f0600ee;
	public static final int secondary_text_disabled_material_light = 0x7f0600ef;
	/**
	 * The switch_thumb_ fields occupy 0x7f0600f3 through 0x7f0600f8 in three dark/light pairs.
	 * 0x7f0600f9 and 0x7f0600fa, between these and the tooltip pair, are held by no field.
	 */
	public static final int switch_thumb_disabled_material_dark = 0x7f0600f3;
	public static final int switch_thumb_disabled_material_light = 0x7f0600f4;
	public static final int switch_thumb_material_dark = 0x7f0600f5;
	public static final int switch_thumb_material_light = 0x7f0600f6;
	public static final int switch_thumb_normal_material_dark = 0x7f0600f7;
	public static final int switch_thumb_normal_material_light = 0x7f0600f8;
	public static final int tooltip_background_dark = 0x7f0600fb;
	/**
	 * The last field, and at 0x7f0600fc the highest value in the class.
	 */
	public static final int tooltip_background_light = 0x7f0600fc;
}
