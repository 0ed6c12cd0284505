// Stand-in for the B4X XUI Views custom view B4XImageView that B4A compiles into the app's package: an image view with a resize mode and rounded corners.
package com.dalvidex.rentandpassV2;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Unlike B4XImageView, which has a Bitmap property and a Load method to set what it shows, this
 * stub offers no way to set an image, so the ImageView it adds stays empty.
 */
public class b4ximageview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.b4ximageview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.b4ximageview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper _mbase = null;
public ImageView _iv = null;
public String  _class_globals() throws Exception{
_mbase = new B4XViewWrapper();
return "";
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
return "";
}
/** Designer properties read: Round, ResizeMode (FIT, FILL, FILL_NO_DISTORTIONS, CENTER), BackgroundColor, CornersRadius. */
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
_mbase.setTag(this);
if (!_props.IsInitialized()) {
_props.Initialize();}
_iv = new ImageView(((View) _base).getContext());
String _mode = BA.ObjectToString(_props.GetDefault("ResizeMode","FIT"));
_iv.setScaleType(_mode.equals("FILL") ? ImageView.ScaleType.FIT_XY : _mode.equals("FILL_NO_DISTORTIONS") ? ImageView.ScaleType.CENTER_CROP
		: _mode.equals("CENTER") ? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_CENTER);
GradientDrawable _bg = new GradientDrawable();
_bg.setColor((int) BA.ObjectToNumber(_props.GetDefault("BackgroundColor",__c.Colors.Transparent)));
if (BA.ObjectToBoolean(_props.GetDefault("Round",false))) {
_bg.setShape(GradientDrawable.OVAL);
} else {
_bg.setCornerRadius(__c.DipToCurrent((int) BA.ObjectToNumber(_props.GetDefault("CornersRadius",0))));
}
((View) _base).setBackground(_bg);
((View) _base).setClipToOutline(true);
_mbase.AddView(_iv,0,0,_mbase.getWidth(),_mbase.getHeight());
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
