/*
 * Scales all views and centres delsel_btn horizontally; width 720 and a 160-wide button give left
 * 280.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_transferlocks{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		views.get("delsel_btn").vw.setLeft((int)((0.5d * width) - (views.get("delsel_btn").vw.getWidth() / 2)));
}
}
