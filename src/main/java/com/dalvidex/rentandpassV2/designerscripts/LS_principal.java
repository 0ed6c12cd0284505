/*
 * Scales all views, centres img_init both horizontally and vertically, and centres omni_logo
 * horizontally only.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_principal{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		views.get("img_init").vw.setLeft((int)(0.5d * width - views.get("img_init").vw.getWidth() / 2));
		// The vertical centring uses the same formula as the horizontal; height 1920 and a
		// 400-tall image give top 760.
		views.get("img_init").vw.setTop((int)(0.5d * height - views.get("img_init").vw.getHeight() / 2));
		views.get("omni_logo").vw.setLeft((int)(0.5d * width - views.get("omni_logo").vw.getWidth() / 2));
}
}
