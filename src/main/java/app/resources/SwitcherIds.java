/*
 * Copies the view ids used inside the app switcher's layouts from the generated R class into
 * public static constants, one per id, so callers can look up views such as the logout text, the
 * web view and its progress bar, or a row's icon and badge without naming R.
 */
package app.resources;

import app.R;

/**
 * View ids of the app switcher's layouts, from the generated R.
 */
public abstract class SwitcherIds {
	public static final int tvLogout = R.id.tvLogout;
	public static final int title = R.id.title;
	public static final int tint_bg = R.id.tint_bg;
	public static final int nav_header_imageView = R.id.nav_header_imageView;
	public static final int switcher_wv = R.id.switcher_wv;
	public static final int switcherProgressBar = R.id.switcherProgressBar;
	public static final int txtView = R.id.txtView;
	public static final int subTextView = R.id.subTextView;
	public static final int badgeTextView = R.id.badgeTextView;
	public static final int iconView = R.id.iconView;
	public static final int nav_view = R.id.nav_view;
	public static final int nav_switch = R.id.nav_switch;
	public static final int appListHolderRecycler = R.id.appListHolderRecycler;
	public static final int recyclerTitle = R.id.recyclerTitle;
}
