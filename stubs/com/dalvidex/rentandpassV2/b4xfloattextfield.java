// Stand-in for the B4X XUI Views custom view B4XFloatTextField that B4A compiles into the app's package: a text field whose hint floats above it.
package com.dalvidex.rentandpassV2;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xfloattextfield extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.b4xfloattextfield");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.b4xfloattextfield.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _meventname = "";
public Object _mcallback = null;
public B4XViewWrapper _mbase = null;
public EditText _et = null;
public TextView _hintlabel = null;
public View _line = null;
public String _hinttext = "";
/** Hint colour while the field has the focus. */
public int _hintcolor = 0;
public int _nonfocusedhintcolor = 0;
public float _smalllabeltextsize = 0f;
public float _largelabeltextsize = 0f;
/** Colour of the line under the text. */
public int _bordercolor = 0;
public b4xfloattextfield _nextfield = null;
public String _oldtext = "";
public String  _class_globals() throws Exception{
_meventname = "";
_mcallback = new Object();
_mbase = new B4XViewWrapper();
_hinttext = "";
_hintcolor = 0xFF0075FF;
_nonfocusedhintcolor = __c.Colors.Gray;
_smalllabeltextsize = 12f;
_largelabeltextsize = 16f;
_bordercolor = __c.Colors.Gray;
_nextfield = null;
_oldtext = "";
return "";
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_meventname = _eventname;
_mcallback = _callback;
return "";
}
/** Designer properties read: Hint (the designer text otherwise) and PasswordField. */
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
_mbase.setTag(this);
Context _ctx = ((View) _base).getContext();
_hinttext = BA.ObjectToString(_props.IsInitialized() && _props.ContainsKey("Hint") ? _props.Get("Hint") : (_lbl.IsInitialized() ? _lbl.getText() : ""));
_et = new EditText(_ctx);
_et.setSingleLine(true);
_et.setBackground(null);
_et.setPadding(__c.DipToCurrent(4),0,__c.DipToCurrent(4),0);
_et.setGravity(Gravity.BOTTOM | Gravity.LEFT);
if (_props.IsInitialized() && BA.ObjectToBoolean(_props.GetDefault("PasswordField",false))) {
_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);}
_hintlabel = new TextView(_ctx);
_hintlabel.setSingleLine(true);
_mbase.AddView(_et,0,0,0,0);
_mbase.AddView(_hintlabel,0,0,0,0);
_line = new View(_ctx);
_mbase.AddView(_line,0,0,0,0);
_et.addTextChangedListener(new TextWatcher() {
public void beforeTextChanged(CharSequence s, int start, int count, int after) {
_oldtext = s.toString();
}
public void onTextChanged(CharSequence s, int start, int before, int count) {
}
public void afterTextChanged(Editable s) {
try {
_et_textchanged(_oldtext,s.toString());
} catch (Exception e) {
throw new RuntimeException(e);
}
}
});
_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
public void onFocusChange(View v, boolean hasFocus) {
// Focus changes only restyle the hint and the line here, whereas B4XFloatTextField also raises its
// FocusChanged event with the new focus state, which this stub never does.
_update();
}
});
_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO
		|| actionId == EditorInfo.IME_NULL) {
try {
_et_enterpressed();
} catch (Exception e) {
throw new RuntimeException(e);
}
return _nextfield != null;
}
return false;
}
});
((View) _base).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
if (r - l != or - ol || b - t != ob - ot) {
try {
_base_resize(r - l,b - t);
} catch (Exception e) {
throw new RuntimeException(e);
}
}
}
});
_base_resize(_mbase.getWidth(),_mbase.getHeight());
return "";
}
public String  _base_resize(double _width,double _height) throws Exception{
// The hint floats in the top part of the field when there is text or focus; a line marks the bottom.
_wrap(_et).SetLayoutAnimated(0,0,0,(int) _width,(int) _height);
_wrap(_hintlabel).SetLayoutAnimated(0,0,0,(int) _width,(int) _height);
_wrap(_line).SetLayoutAnimated(0,0,(int) _height - __c.DipToCurrent(1),(int) _width,__c.DipToCurrent(1));
_update();
return "";
}
private static B4XViewWrapper  _wrap(Object _v) {
return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _v);
}
public String  _update() {
if (_et == null) {
return "";}
boolean _focused = _et.hasFocus();
boolean _floating = _focused || _et.getText().length()>0;
_hintlabel.setText(_hinttext);
_hintlabel.setTextColor(_focused ? _hintcolor : _nonfocusedhintcolor);
_hintlabel.setTextSize(_floating ? _smalllabeltextsize : _largelabeltextsize);
// The hint jumps straight between its small top form and its large centred form, whereas
// B4XFloatTextField animates the hint as it moves.
_hintlabel.setGravity((_floating ? Gravity.TOP : Gravity.CENTER_VERTICAL) | Gravity.LEFT);
_hintlabel.setPadding(__c.DipToCurrent(4),0,__c.DipToCurrent(4),0);
_et.setTextSize(_largelabeltextsize);
_line.setBackgroundColor(_focused ? _hintcolor : _bordercolor);
return "";
}
public String  _et_textchanged(String _old,String _new) throws Exception{
_update();
Common.CallSubNew3(ba,_mcallback,_meventname + "_TextChanged",(Object)(_old),(Object)(_new));
return "";
}
public String  _et_enterpressed() throws Exception{
if (_nextfield != null) {
_nextfield._requestfocusandshowkeyboard();}
Common.CallSubNew(ba,_mcallback,_meventname + "_EnterPressed");
return "";
}
public String  _gettext() throws Exception{
return _et.getText().toString();
}
public String  _settext(String _text) throws Exception{
_et.setText(_text);
_update();
return "";
}
public B4XViewWrapper  _gettextfield() throws Exception{
return _wrap(_et);
}
public String  _setnextfield(b4xfloattextfield _field) throws Exception{
_nextfield = _field;
_et.setImeOptions(_field == null ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
return "";
}
public String  _requestfocusandshowkeyboard() throws Exception{
_et.requestFocus();
InputMethodManager _imm = (InputMethodManager) _et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
if (_imm != null) {
_imm.showSoftInput(_et,InputMethodManager.SHOW_IMPLICIT);}
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
