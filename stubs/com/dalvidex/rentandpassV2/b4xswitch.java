// Stand-in for the B4X XUI Views custom view B4XSwitch that B4A compiles into the app's package: an on/off switch.
package com.dalvidex.rentandpassV2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Wraps one Android Switch sized to the base panel. SetValue holds the settingvalue flag true only
 * around setChecked and resets it in a finally block, so the listener skips that change and later
 * toggles still raise ValueChanged.
 */
public class b4xswitch extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.b4xswitch");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.b4xswitch.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public String _meventname = "";
public Object _mcallback = null;
public B4XViewWrapper _mbase = null;
public Switch _sw = null;
public boolean _settingvalue = false;
public String  _class_globals() throws Exception{
_meventname = "";
_mcallback = new Object();
_mbase = new B4XViewWrapper();
_settingvalue = false;
return "";
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_meventname = _eventname;
_mcallback = _callback;
return "";
}
/** Designer property read: Value. */
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
_mbase.setTag(this);
_sw = new Switch(((View) _base).getContext());
_sw.setChecked(_props.IsInitialized() && BA.ObjectToBoolean(_props.GetDefault("Value",false)));
_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
// Only the user's changes raise ValueChanged.
if (!_settingvalue) {
Common.CallSubNew2(ba,_mcallback,_meventname + "_ValueChanged",(Object)(isChecked));}
}
});
_mbase.AddView(_sw,0,0,_mbase.getWidth(),_mbase.getHeight());
return "";
}
public boolean  _getvalue() throws Exception{
return _sw.isChecked();
}
public String  _setvalue(boolean _b) throws Exception{
_settingvalue = true;
try {
_sw.setChecked(_b);
} finally {
_settingvalue = false;
}
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
