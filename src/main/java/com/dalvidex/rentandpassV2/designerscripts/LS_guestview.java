/*
 * Scales all views at rate 0.3, then stacks closestkey_btn under period_lbl and centers fondo_img
 * vertically on that button. It centers the two icon buttons inside their backgrounds and places
 * btntext_lbl under the button. Later steps read positions set by earlier ones, so their order
 * matters.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_guestview{
public static void LS_general (java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get("closestkey_btn").vw.setLeft((int)(0.5d * width - views.get("closestkey_btn").vw.getWidth() / 2));
// The gap is 20 dip multiplied by scale: with a scale of 2 and period_lbl ending at 300, the
// button's top is 340.
views.get("closestkey_btn").vw.setTop((int)(views.get("period_lbl").vw.getTop() + views.get("period_lbl").vw.getHeight() + 20.0d * scale));
// This uses the top set on the line above, so moving it earlier would center fondo_img on the
// scaled position instead.
views.get("fondo_img").vw.setTop((int)(views.get("closestkey_btn").vw.getTop() + views.get("closestkey_btn").vw.getHeight() / 2 - views.get("fondo_img").vw.getHeight() / 2));
views.get("iconosf_btn").vw.setLeft((int)(views.get("fondo_img").vw.getLeft() + views.get("fondo_img").vw.getWidth() / 2 - views.get("iconosf_btn").vw.getWidth() / 2));
// fondo2_img is not moved here, so iconosf2_btn follows its scaled left.
views.get("iconosf2_btn").vw.setLeft((int)(views.get("fondo2_img").vw.getLeft() + views.get("fondo2_img").vw.getWidth() / 2 - views.get("iconosf2_btn").vw.getWidth() / 2));
views.get("btntext_lbl").vw.setLeft((int)(0.5d * width - views.get("btntext_lbl").vw.getWidth() / 2));
views.get("btntext_lbl").vw.setTop((int)(views.get("closestkey_btn").vw.getTop() + views.get("closestkey_btn").vw.getHeight()));
}
}
