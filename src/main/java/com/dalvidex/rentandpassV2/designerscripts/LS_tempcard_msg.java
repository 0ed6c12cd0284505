/*
 * Scales all views, then sizes checkbox1, checkbox3 and panel1 to 40% of the width, with panel2
 * copying panel1. The two checkboxes sit side by side, meeting at the centre.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_tempcard_msg{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		views.get("checkbox1").vw.setWidth((int)(0.4d * width));
		views.get("checkbox3").vw.setWidth((int)(0.4d * width));
		views.get("panel1").vw.setWidth((int)(0.4d * width));
		views.get("panel2").vw.setWidth(views.get("panel1").vw.getWidth());
		// With width 1000, checkbox1 spans 100 to 500 and checkbox3 starts at 500.
		views.get("checkbox1").vw.setLeft((int)(0.5d * width - views.get("checkbox1").vw.getWidth()));
		views.get("checkbox3").vw.setLeft((int)(0.5d * width));
}
}
