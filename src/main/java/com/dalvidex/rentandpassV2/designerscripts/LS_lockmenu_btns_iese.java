/*
 * Scales every view, centres hora_btn horizontally, then lines dellock_btn's centre up with
 * hora_btn's.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_lockmenu_btns_iese{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		views.get("hora_btn").vw.setLeft((int)((0.5d * width) - (views.get("hora_btn").vw.getWidth() / 2)));
		// This depends on the previous line having already moved hora_btn; otherwise it would
		// align to hora_btn's merely scaled position.
		views.get("dellock_btn").vw.setLeft(views.get("hora_btn").vw.getLeft() + (int)(views.get("hora_btn").vw.getWidth() / 2) - (int)(views.get("dellock_btn").vw.getWidth() / 2));
}
}
