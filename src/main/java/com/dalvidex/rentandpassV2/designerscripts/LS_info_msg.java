/*
 * Scales all views at rate 0.3, then centers ind_scr_lbl horizontally on the center of add_lbl.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_info_msg{
public static void LS_general (java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
// The center of add_lbl is its left plus half its width. The label's own half width is subtracted,
// using int division.
views.get("ind_scr_lbl").vw.setLeft((int)(views.get("add_lbl").vw.getLeft() + views.get("add_lbl").vw.getWidth() / 2 - views.get("ind_scr_lbl").vw.getWidth() / 2));
}
}
