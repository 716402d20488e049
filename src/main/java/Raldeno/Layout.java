/*
 * Static pixel values read when the hint box is laid out; a change here moves the box for every
 * hint.
 */
package Raldeno;

/**
 * Margins in pixels of the text box of HintPopup inside the content area, and the width kept
 * free for the scroll arrows. No side margins: hints are wrapped to the full screen width.
 */
public class Layout {
	public static int marginLeft = 0;
	public static int marginRight = 0;
	public static int marginTop = 2;
	public static int marginBottom = 2;
	/**
	 * Width taken from the text area for the scroll arrows.
	 */
	public static int scrollBarWidth = 10;
}
