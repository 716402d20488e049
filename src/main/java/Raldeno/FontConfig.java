/*
 * Shared, mutable layout settings. Public static fields hold font resource paths, text and icon
 * offsets, spacing, sizes and a selection and scroll position, so any class can read or change
 * them at run time.
 */
package Raldeno;

public class FontConfig {

	// Font file paths
	public static String smallGreyFont = "/font_small_grey.fte";
	public static String smallRedFont = "/font_small_red.fte";
	/**
	 * The same resource path as smallGreyFont.
	 */
	public static String defaultFont = "/font_small_grey.fte";

	// Position and layout config
	public static int textOffsetX = 0;
	public static int textOffsetY = 0;

	public static int iconX = 0, iconY = 0;

	// Spacing and style config
	public static int lineSpacing = 3;
	public static int selectedIndex = 0;

	public static int itemHeight = 20;
	public static int buttonHeight = 24;
	public static int marginWidth = 40;
	public static int borderWidth = 2;
	public static int scrollPos = 0;

}
