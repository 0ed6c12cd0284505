/*
 * Applies a LayoutBuilder scale rate of 0.3 and then scales all views in the layout map.
 */
package com.dalvidex.rentandpassV2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_gwlist{
public static void LS_general (java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
}
}
