/*
 * Copies the app switcher's layout resource ids from the generated R class into public static
 * constants, so other code can name the switcher's layouts through this one holder instead of R.
 * Each constant takes R's value when the class is initialised.
 */
package app.resources;

import app.R;

/**
 * Layout ids of the app switcher, from the generated R.
 */
public abstract class LayoutIds {
	public static final int activity_switcher_web_view = R.layout.activity_switcher_web_view;
	public static final int app_list_view_type_item = R.layout.app_list_view_type_item;
	public static final int switcher_self_description_item = R.layout.switcher_self_description_item;
	public static final int switcher_app_list_switch_item = R.layout.switcher_app_list_switch_item;
	public static final int switcher_app_list_navigation_item = R.layout.switcher_app_list_navigation_item;
	public static final int app_list_section_seperator = R.layout.app_list_section_seperator;
	public static final int app_list_header = R.layout.app_list_header;
	public static final int switcher_app_list_submenu_item = R.layout.switcher_app_list_submenu_item;
	public static final int switcher_app_list_item = R.layout.switcher_app_list_item;
	public static final int item_switcher_recycler = R.layout.item_switcher_recycler;
}
