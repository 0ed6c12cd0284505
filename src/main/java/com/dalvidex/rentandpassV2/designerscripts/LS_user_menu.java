/*
 * Scales all views, then aligns addic_btn's horizontal centre with add_lbl's by offsetting from
 * add_lbl's left edge by half of each width.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_user_menu{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		views.get("addic_btn").vw.setLeft(views.get("add_lbl").vw.getLeft() + (int)(views.get("add_lbl").vw.getWidth() / 2) - (int)(views.get("addic_btn").vw.getWidth() / 2));
}
}
