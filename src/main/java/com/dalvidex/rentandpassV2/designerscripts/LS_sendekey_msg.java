/*
 * Scales all views, then centres checkbox2 horizontally on user_lbl and telf_rb on radiobtns_pnl.
 * Each uses the anchor's left plus half its width minus half its own width.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_sendekey_msg{
public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
		views.get("checkbox2").vw.setLeft(views.get("user_lbl").vw.getLeft() + (int)(views.get("user_lbl").vw.getWidth() / 2) - (int)(views.get("checkbox2").vw.getWidth() / 2));
		views.get("telf_rb").vw.setLeft(views.get("radiobtns_pnl").vw.getLeft() + (int)(views.get("radiobtns_pnl").vw.getWidth() / 2) - (int)(views.get("telf_rb").vw.getWidth() / 2));
}
}
