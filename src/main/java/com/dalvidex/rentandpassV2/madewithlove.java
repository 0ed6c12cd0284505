/*
 * Provides a designer-placed custom view that fills its base panel with a centred label reading
 * "Made with", followed by a red FontAwesome glyph and then "in B4X". _initialize stores the
 * caller object and event name. The designer then calls _designercreateview, which wraps the base
 * view, saves its old tag in _loginscreen, tags the base with this instance and adds the label.
 * _base_resize later stretches the base's child at index 0 to the new size. The instance handles
 * no events by name.
 */
package com.dalvidex.rentandpassV2;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class madewithlove extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.madewithlove");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.madewithlove.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _aboutscreen = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _rootview = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public Object _loginscreen = null;
public b4a.example.dateutils _dateutils = null;
public com.dalvidex.rentandpassV2.main _main = null;
public com.dalvidex.rentandpassV2.lockinit _lockinit = null;
public com.dalvidex.rentandpassV2.gwlist _gwlist = null;
public com.dalvidex.rentandpassV2.login _login = null;
public com.dalvidex.rentandpassV2.comfuncs _comfuncs = null;
public com.dalvidex.rentandpassV2.checkin _checkin = null;
public com.dalvidex.rentandpassV2.about _about = null;
public com.dalvidex.rentandpassV2.calendario _calendario = null;
public com.dalvidex.rentandpassV2.crypdecryp _crypdecryp = null;
public com.dalvidex.rentandpassV2.invalidatecards _invalidatecards = null;
public com.dalvidex.rentandpassV2.issuecards _issuecards = null;
public com.dalvidex.rentandpassV2.qrscanner _qrscanner = null;
public com.dalvidex.rentandpassV2.reboot _reboot = null;
public com.dalvidex.rentandpassV2.starter _starter = null;
public com.dalvidex.rentandpassV2.traductor _traductor = null;
public com.dalvidex.rentandpassV2.transferlocks _transferlocks = null;
public com.dalvidex.rentandpassV2.updatectmpass _updatectmpass = null;
public com.dalvidex.rentandpassV2.usuarios _usuarios = null;
public com.dalvidex.rentandpassV2.httputils2service _httputils2service = null;
public com.dalvidex.rentandpassV2.xuiviewsutils _xuiviewsutils = null;
public String  _base_resize(double _width,double _height) throws Exception{
// Targets child 0, which is the label only when the base had no children before
// _designercreateview added it.
_rootview.GetView((int) (0)).SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (_width),(int) (_height));
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
// Placeholders only: _initialize and _designercreateview overwrite these.
_aboutscreen = new Object();
_rootview = new anywheresoftware.b4a.objects.B4XViewWrapper();
_loginscreen = new Object();
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _cs = null;
_rootview = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _base);
// Keep the base view's previous tag before the view is tagged with this instance.
_loginscreen = _rootview.getTag();
// Tagging the base with this instance lets code that holds the base view get back to this object.
_rootview.setTag(this);
_cs = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cs = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_lbl.getObject()));
// The first Pop ends the colour and the second ends the typeface, so " in B4X" is drawn in the
// label's default font and colour. PopAll then closes the builder.
_cs.setText(BA.ObjectToCharSequence(new anywheresoftware.b4a.objects.CSBuilder().Initialize().Append(BA.ObjectToCharSequence("Made with ")).Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME()).Color(anywheresoftware.b4a.keywords.Common.Colors.Red).Append(BA.ObjectToCharSequence(__c.Chr(0xf004))).Pop().Pop().Append(BA.ObjectToCharSequence(" in B4X")).PopAll().getObject()));
_cs.SetTextAlignment("CENTER","CENTER");
// The label is sized to the base's current width and height, and later size changes go through
// _base_resize.
_rootview.AddView((android.view.View)(_cs.getObject()),(int) (0),(int) (0),_rootview.getWidth(),_rootview.getHeight());
return "";
}
/**
 * _obj is kept as _aboutscreen and replaces the placeholder object set in _class_globals.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _obj,String _eventname_) throws Exception{
innerInitialize(_ba);
_aboutscreen = _obj;
_eventname = _eventname_;
return "";
}
@Override
 public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// No event names are handled, so every sub lookup returns SubNotFound.
return BA.SubDelegator.SubNotFound;
	}
}
