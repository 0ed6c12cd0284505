/*
 * Scales every view, then centres hora_btn horizontally; a 200-wide button in a 720-wide layout
 * gets left 260.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_lockmenu_btns_exo{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		views.get("hora_btn").vw.setLeft((int)((0.5d * width) - (views.get("hora_btn").vw.getWidth() / 2)));
}
}
