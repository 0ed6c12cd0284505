/*
 * Positions the lock-menu buttons after the generic scaling. hora_btn is centred on the screen,
 * and the other five buttons are each shifted so their horizontal centre matches hora_btn's.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_lockmenu_btns{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		// Left is half the layout width minus half the button width, so width 720 and a 200-wide
		// button give 260. This must run before the lines below, which read hora_btn's new left.
		// The int division truncates odd widths by one pixel.
		views.get("hora_btn").vw.setLeft((int)((0.5d * width) - (views.get("hora_btn").vw.getWidth() / 2)));
		views.get("genpass_btn").vw.setLeft(views.get("hora_btn").vw.getLeft() + (int)(views.get("hora_btn").vw.getWidth() / 2) - (int)(views.get("genpass_btn").vw.getWidth() / 2));
		views.get("mngpass_btn").vw.setLeft(views.get("hora_btn").vw.getLeft() + (int)(views.get("hora_btn").vw.getWidth() / 2) - (int)(views.get("mngpass_btn").vw.getWidth() / 2));
		views.get("ctmpass_btn").vw.setLeft(views.get("hora_btn").vw.getLeft() + (int)(views.get("hora_btn").vw.getWidth() / 2) - (int)(views.get("ctmpass_btn").vw.getWidth() / 2));
		views.get("wkbd_btn").vw.setLeft(views.get("hora_btn").vw.getLeft() + (int)(views.get("hora_btn").vw.getWidth() / 2) - (int)(views.get("wkbd_btn").vw.getWidth() / 2));
		views.get("freeze_btn").vw.setLeft(views.get("hora_btn").vw.getLeft() + (int)(views.get("hora_btn").vw.getWidth() / 2) - (int)(views.get("freeze_btn").vw.getWidth() / 2));
}
}
