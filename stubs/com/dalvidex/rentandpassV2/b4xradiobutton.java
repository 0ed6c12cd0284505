// Stand-in for the B4X XUI Views custom view B4XRadioButton that B4A compiles into the app's package: a radio button grouped with its siblings.
package com.dalvidex.rentandpassV2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * DesignerCreateView fills the base panel with one Android RadioButton and stores this object as
 * the base view's tag. A click uses that tag to find the other instances under the same parent
 * view and uncheck them, then raises Checked to the callback.
 */
public class b4xradiobutton extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.b4xradiobutton");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.b4xradiobutton.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public String _meventname = "";
public Object _mcallback = null;
public B4XViewWrapper _mbase = null;
public RadioButton _rb = null;
public String  _class_globals() throws Exception{
_meventname = "";
_mcallback = new Object();
_mbase = new B4XViewWrapper();
return "";
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_meventname = _eventname;
_mcallback = _callback;
return "";
}
/** The designer text is the label; designer property read: Checked. */
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
_mbase.setTag(this);
_rb = new RadioButton(((View) _base).getContext());
if (_lbl.IsInitialized()) {
_rb.setText(_lbl.getText());
_rb.setTextColor(_lbl.getTextColor());
}
_rb.setChecked(_props.IsInitialized() && BA.ObjectToBoolean(_props.GetDefault("Checked",false)));
_rb.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
try {
_rb_click();
} catch (Exception e) {
throw new RuntimeException(e);
}
}
});
_mbase.AddView(_rb,0,0,_mbase.getWidth(),_mbase.getHeight());
return "";
}
/** A click checks this button, unchecks the radio buttons beside it and raises Checked. */
public String  _rb_click() throws Exception{
_rb.setChecked(true);
ViewGroup _parent = (ViewGroup) ((View) _mbase.getObject()).getParent();
if (_parent != null) {
for (int _i = 0; _i < _parent.getChildCount(); _i++) {
Object _tag = _parent.getChildAt(_i).getTag();
if (_tag instanceof b4xradiobutton && _tag != this) {
((b4xradiobutton) _tag)._rb.setChecked(false);}
}
}
Common.CallSubNew(ba,_mcallback,_meventname + "_Checked");
return "";
}
public boolean  _getchecked() throws Exception{
return _rb.isChecked();
}
public String  _settext(String _text) throws Exception{
_rb.setText(_text);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
