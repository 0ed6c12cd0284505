/*
 * Scales all views, then sizes the three checkboxes and panel1 to 30% of the layout width.
 * checkbox1 sits near the left edge, checkbox3 near the right, and checkbox2 is centred under
 * startdate_lbl.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_passcode_msg{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		views.get("checkbox1").vw.setWidth((int)(0.3d * width));
		views.get("checkbox2").vw.setWidth((int)(0.3d * width));
		views.get("checkbox3").vw.setWidth((int)(0.3d * width));
		views.get("panel1").vw.setWidth((int)(0.3d * width));
		views.get("checkbox1").vw.setLeft((int)(10d * scale));
		// Right-aligns with a margin. With width 1080 and scale 3, the width is 324 and left is
		// 1080 - 30 - 324 = 726.
		views.get("checkbox3").vw.setLeft((int)(1.0d * width - 10d * scale - views.get("checkbox3").vw.getWidth()));
		views.get("checkbox2").vw.setLeft(views.get("startdate_lbl").vw.getLeft() + (int)(views.get("startdate_lbl").vw.getWidth() / 2) - (int)(views.get("checkbox2").vw.getWidth() / 2));
		// panel1 has already been resized above, so panel2 copies the 30% width.
		views.get("panel2").vw.setWidth(views.get("panel1").vw.getWidth());
}
}
