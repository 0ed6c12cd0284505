/*
 * Scales all views, then centres torch_btn horizontally at half the layout width minus half its
 * scaled width.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_qrscanner{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		// A name missing from the map makes views.get return null, so this line would throw.
		views.get("torch_btn").vw.setLeft((int)((0.5d * width) - (views.get("torch_btn").vw.getWidth() / 2)));
}
}
