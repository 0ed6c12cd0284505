/*
 * Scales all views at rate 0.3, then centers llave_btn horizontally, places batt_logo midway
 * between the centers of llave_btn and sett_btn, and vertically centers all three on main_btn's
 * center. llave_btn's left is set before batt_logo reads it.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_elemlista{
public static void LS_general (java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get("llave_btn").vw.setLeft((int)(0.5d * width - views.get("llave_btn").vw.getWidth() / 2));
// With llave_btn centered at 540 and sett_btn at 900, the midpoint is 720, so a 60-pixel batt_logo
// gets left 690. sett_btn keeps its scaled left position.
views.get("batt_logo").vw.setLeft((int)((views.get("llave_btn").vw.getLeft() + views.get("llave_btn").vw.getWidth() / 2 + (views.get("sett_btn").vw.getLeft() + views.get("sett_btn").vw.getWidth() / 2 - (views.get("llave_btn").vw.getLeft() + views.get("llave_btn").vw.getWidth() / 2)) / 2.0d - views.get("batt_logo").vw.getWidth() / 2)));
// Each top is main_btn's vertical center minus half the view's own height, and the int divisions
// drop half a pixel on odd sizes.
views.get("llave_btn").vw.setTop((int)(views.get("main_btn").vw.getTop() + views.get("main_btn").vw.getHeight() / 2 - views.get("llave_btn").vw.getHeight() / 2));
views.get("batt_logo").vw.setTop((int)(views.get("main_btn").vw.getTop() + views.get("main_btn").vw.getHeight() / 2 - views.get("batt_logo").vw.getHeight() / 2));
views.get("sett_btn").vw.setTop((int)(views.get("main_btn").vw.getTop() + views.get("main_btn").vw.getHeight() / 2 - views.get("sett_btn").vw.getHeight() / 2));
}
}
