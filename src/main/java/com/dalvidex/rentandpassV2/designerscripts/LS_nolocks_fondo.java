/*
 * Scales all views and then centres agregar_btn horizontally; width 1080 and a 300-wide button
 * give left 390.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_nolocks_fondo{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		views.get("agregar_btn").vw.setLeft((int)((0.5d * width) - (views.get("agregar_btn").vw.getWidth() / 2)));
}
}
