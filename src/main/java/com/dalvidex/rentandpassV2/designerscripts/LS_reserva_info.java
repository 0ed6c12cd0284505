/*
 * Scales all views, then shifts createcard_btn so its horizontal centre matches add_lbl's. Its
 * left becomes add_lbl's left plus half add_lbl's width minus half the button width.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_reserva_info{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		views.get("createcard_btn").vw.setLeft(views.get("add_lbl").vw.getLeft() + (int)(views.get("add_lbl").vw.getWidth() / 2) - (int)(views.get("createcard_btn").vw.getWidth() / 2));
}
}
