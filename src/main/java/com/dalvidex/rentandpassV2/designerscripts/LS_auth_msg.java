/*
 * Scales all views at rate 0.3, then centers huella_img horizontally across the given width.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_auth_msg{
public static void LS_general (java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
// This runs after scaling so it uses the scaled width: with a width of 1080 and a 200-pixel image,
// left is 540 - 100 = 440.
views.get("huella_img").vw.setLeft((int)(0.5d * width - views.get("huella_img").vw.getWidth() / 2));
}
}
