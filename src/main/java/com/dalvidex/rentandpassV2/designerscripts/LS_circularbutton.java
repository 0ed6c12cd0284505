/*
 * Scales all views at rate 0.3, then makes fondo square and sizes disabled, icono and texto from
 * it, placing texto directly beneath fondo at half its height.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_circularbutton{
public static void LS_general (java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
// fondo must be squared first, because the next four lines read its new height.
views.get("fondo").vw.setHeight((int)((views.get("fondo").vw.getWidth())));
views.get("disabled").vw.setHeight((int)((views.get("fondo").vw.getHeight())));
views.get("icono").vw.setHeight((int)((views.get("fondo").vw.getHeight())));
views.get("texto").vw.setTop((int)((views.get("fondo").vw.getTop() + views.get("fondo").vw.getHeight())));
// A 120-pixel fondo gives texto a height of 60.
views.get("texto").vw.setHeight((int)((views.get("fondo").vw.getHeight() * 0.5d)));
}
}
