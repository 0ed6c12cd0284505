/*
 * Scales all views, then centres chgpwd_lbl horizontally at half the layout width minus half its
 * scaled width.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_login{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		views.get("chgpwd_lbl").vw.setLeft((int)((0.5d * width) - (views.get("chgpwd_lbl").vw.getWidth() / 2)));
}
}
