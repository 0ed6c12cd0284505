// Stand-in for the B4X library class PreferencesDialog that B4A compiles into the app's package: a form built from JSON, shown in a B4XDialog.
package com.dalvidex.rentandpassV2;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * The form JSON: {"Items": [{"type": "...", "key": "...", "title": "...", "required": true, "options": [...]}, ...]}.
 * Item types and the values they put in the data Map: Text, Password, MultilineText (String), Number (Double),
 * Boolean (Boolean), Options (the chosen option's text; "options" lists them), Time (a dateutils._period with Hours
 * and Minutes), Date (ticks of the day's start), Separator and Explanation (no value).
 */
public class preferencesdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.preferencesdialog");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.preferencesdialog.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public static class _b4xprefitem{
public boolean IsInitialized;
public String ItemType;
public Object Title;
public String Key;
/** The item's JSON object (with "options" for an Options item). */
public Map Extra;
public void Initialize() {
IsInitialized = true;
ItemType = "";
Title = new Object();
Key = "";
Extra = new Map();
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public anywheresoftware.b4a.keywords.Common __c = null;
public b4xdialog _dialog = null;
public List _prefitems = null;
public B4XViewWrapper _mbase = null;
public B4XViewWrapper _itemspanel = null;
public Object _mcallback = null;
public String _meventname = "";
public java.util.HashMap<String, View> _editors = null;
public java.util.HashMap<String, View> _rows = null;
public java.util.HashMap<String, Object> _pickervalues = null;
public String  _class_globals() throws Exception{
_dialog = new b4xdialog();
_prefitems = new List();
_mbase = new B4XViewWrapper();
_itemspanel = new B4XViewWrapper();
_mcallback = null;
_meventname = "";
_editors = new java.util.HashMap<String, View>();
_rows = new java.util.HashMap<String, View>();
_pickervalues = new java.util.HashMap<String, Object>();
return "";
}
public String  _initialize(BA _ba,B4XViewWrapper _parent,Object _title,int _width,int _height) throws Exception{
innerInitialize(_ba);
_dialog._initialize(ba,_parent);
_dialog._title = _title;
_prefitems.Initialize();
_mbase = B4XViewWrapper.XUI.CreatePanel(ba,"");
_mbase.SetLayoutAnimated(0,0,0,_width,_height);
ScrollView _sv = new ScrollView(ba.context);
_itemspanel = B4XViewWrapper.XUI.CreatePanel(ba,"");
_sv.addView((View)(_itemspanel.getObject()),new android.widget.FrameLayout.LayoutParams(_width,0));
_mbase.AddView(_sv,0,0,_width,_height);
return "";
}
public String  _loadfromjson(String _json) throws Exception{
JSONParser _parser = new JSONParser();
_parser.Initialize(_json);
Map _root = _parser.NextObject();
List _items = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List<Object>)(_root.Get("Items")));
_prefitems.Initialize();
for (int _i = 0; _i < _items.getSize(); _i++) {
Map _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(_items.Get(_i)));
_b4xprefitem _pi = new _b4xprefitem();
_pi.Initialize();
_pi.ItemType = BA.ObjectToString(_m.GetDefault("type","Text"));
_pi.Key = BA.ObjectToString(_m.GetDefault("key",""));
_pi.Title = _m.GetDefault("title","");
_pi.Extra = _m;
_prefitems.Add((Object)(_pi));
}
return "";
}
/** The callback's <eventName>_IsValid(Data As Map) As Boolean is asked before the dialog closes with OK. */
public String  _seteventslistener(Object _callback,String _eventname) throws Exception{
_mcallback = _callback;
_meventname = _eventname;
return "";
}
public _b4xprefitem  _getprefitem(String _key) throws Exception{
for (int _i = 0; _i < _prefitems.getSize(); _i++) {
_b4xprefitem _pi = (_b4xprefitem) _prefitems.Get(_i);
if (_pi.Key.equals(_key)) {
return _pi;}
}
return null;
}
/** ScrollToItemWithError: marks the item's row and scrolls to it. */
public String  _markinvalid(String _key) throws Exception{
View _row = _rows.get(_key);
if (_row == null) {
return "";}
_row.setBackgroundColor(0x40FF0000);
((ScrollView) _row.getParent().getParent()).smoothScrollTo(0,_row.getTop());
return "";
}
public Common.ResumableSubWrapper  _showdialog(Map _data,Object _yes,Object _cancel) throws Exception{
ResumableSub_ShowDialog rsub = new ResumableSub_ShowDialog(this,_data,_yes,_cancel);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ShowDialog extends BA.ResumableSub {
public ResumableSub_ShowDialog(preferencesdialog parent,Map _data,Object _yes,Object _cancel) {
this.parent = parent;
this._data = _data;
this._yes = _yes;
this._cancel = _cancel;
}
preferencesdialog parent;
Map _data;
Object _yes;
Object _cancel;
Common.ResumableSubWrapper _rs = null;
int _result = 0;
Map _values = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._builditems(_data);
break;

case 1:
this.state = 2;
_rs = parent._dialog._showcustom(parent._mbase,_yes,"",_cancel);
Common.WaitFor("complete", ba, this, _rs);
return;

case 2:
this.state = -1;
_result = (Integer) result[0];
if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
_values = parent._collect();
// An invalid form is shown again with what was entered.
if (!parent._isvalid(_values)) {
this.state = 1;
break;
}
for (Object _k : _values.getObject().keySet()) {
_data.Put(_k,_values.Get(_k));}
}
Common.ReturnFromResumableSub(this,(Object)(_result));
return;
        }
    }
}
}
public String  _builditems(Map _data) throws Exception{
Context _ctx = ((View) _itemspanel.getObject()).getContext();
int _w = _mbase.getWidth();
int _rowh = __c.DipToCurrent(50);
int _textcolor = _dialog._buttonstextcolor;
int _top = 0;
_itemspanel.RemoveAllViews();
_editors.clear();
_rows.clear();
_pickervalues.clear();
for (int _i = 0; _i < _prefitems.getSize(); _i++) {
final _b4xprefitem _pi = (_b4xprefitem) _prefitems.Get(_i);
Object _value = _data.ContainsKey(_pi.Key) ? _data.Get(_pi.Key) : null;
B4XViewWrapper _row = B4XViewWrapper.XUI.CreatePanel(ba,"");
TextView _lbl = new TextView(_ctx);
_lbl.setText(BA.ObjectToCharSequence(_pi.Title));
_lbl.setTextColor(_textcolor);
_lbl.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
View _editor = null;
String _type = _pi.ItemType;
if (_type.equals("Separator") || _type.equals("Explanation")) {
_lbl.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
_row.AddView(_lbl,__c.DipToCurrent(8),0,_w - __c.DipToCurrent(16),_rowh);
} else if (_type.equals("Boolean")) {
Switch _sw = new Switch(_ctx);
_sw.setChecked(_value != null && BA.ObjectToBoolean(_value));
_editor = _sw;
} else if (_type.equals("Options")) {
Spinner _sp = new Spinner(_ctx);
ArrayAdapter<String> _ad = new ArrayAdapter<String>(_ctx,android.R.layout.simple_spinner_item);
_ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
java.util.List<?> _options = (java.util.List<?>) _pi.Extra.GetDefault("options",new java.util.ArrayList<Object>());
for (Object _o : _options) {
_ad.add(BA.ObjectToString(_o));}
_sp.setAdapter(_ad);
int _sel = _value == null ? -1 : _ad.getPosition(BA.ObjectToString(_value));
if (_sel >= 0) {
_sp.setSelection(_sel,false);}
_editor = _sp;
} else if (_type.equals("Time") || _type.equals("Date")) {
_editor = _createpicker(_ctx,_pi,_value,_textcolor);
} else {
EditText _et = new EditText(_ctx);
_et.setTextColor(_textcolor);
if (_type.equals("Password")) {
_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
} else if (_type.equals("Number")) {
_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
} else if (!_type.equals("MultilineText")) {
_et.setSingleLine(true);}
_et.setText(_value == null ? "" : BA.ObjectToString(_value));
_editor = _et;
}
if (_editor != null) {
_row.AddView(_lbl,__c.DipToCurrent(8),0,_w / 2 - __c.DipToCurrent(8),_rowh);
_row.AddView(_editor,_w / 2,0,_w / 2 - __c.DipToCurrent(8),_rowh);
_editors.put(_pi.Key,_editor);
}
_itemspanel.AddView((View)(_row.getObject()),0,_top,_w,_rowh);
_rows.put(_pi.Key,(View) _row.getObject());
_top += _rowh;
}
((View) _itemspanel.getObject()).getLayoutParams().height = _top;
((View) _itemspanel.getObject()).requestLayout();
return "";
}
/** A label showing the time (HH:mm) or the date; a click opens the picker. */
public View  _createpicker(final Context _ctx,final _b4xprefitem _pi,Object _value,int _textcolor) throws Exception{
final TextView _tv = new TextView(_ctx);
_tv.setTextColor(_textcolor);
_tv.setGravity(Gravity.CENTER);
final boolean _time = _pi.ItemType.equals("Time");
if (_time) {
b4a.example.dateutils._period _p = new b4a.example.dateutils._period();
_p.Initialize();
if (_value instanceof b4a.example.dateutils._period) {
_p.Hours = ((b4a.example.dateutils._period) _value).Hours;
_p.Minutes = ((b4a.example.dateutils._period) _value).Minutes;
}
_pickervalues.put(_pi.Key,_p);
} else {
_pickervalues.put(_pi.Key,_value == null ? null : BA.ObjectToLongNumber(_value));
}
_showpickervalue(_tv,_pi.Key,_time);
_tv.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
if (_time) {
final b4a.example.dateutils._period _p = (b4a.example.dateutils._period) _pickervalues.get(_pi.Key);
new TimePickerDialog(_ctx,new TimePickerDialog.OnTimeSetListener() {
public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
_p.Hours = hourOfDay;
_p.Minutes = minute;
_showpickervalue(_tv,_pi.Key,true);
}
},_p.Hours,_p.Minutes,true).show();
} else {
java.util.Calendar _c = java.util.Calendar.getInstance();
Object _t = _pickervalues.get(_pi.Key);
if (_t != null) {
_c.setTimeInMillis((Long) _t);}
new DatePickerDialog(_ctx,new DatePickerDialog.OnDateSetListener() {
public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
java.util.Calendar _d = java.util.Calendar.getInstance();
_d.clear();
_d.set(year,month,dayOfMonth);
_pickervalues.put(_pi.Key,_d.getTimeInMillis());
_showpickervalue(_tv,_pi.Key,false);
}
},_c.get(java.util.Calendar.YEAR),_c.get(java.util.Calendar.MONTH),_c.get(java.util.Calendar.DAY_OF_MONTH)).show();
}
}
});
return _tv;
}
public void  _showpickervalue(TextView _tv,String _key,boolean _time) {
Object _v = _pickervalues.get(_key);
if (_time) {
b4a.example.dateutils._period _p = (b4a.example.dateutils._period) _v;
_tv.setText(String.format(java.util.Locale.US,"%02d:%02d",_p.Hours,_p.Minutes));
} else {
_tv.setText(_v == null ? "" : anywheresoftware.b4a.keywords.DateTime.Date((Long) _v));
}
}
/** The values in the form, as they would go into the data Map. */
public Map  _collect() throws Exception{
Map _values = new Map();
_values.Initialize();
for (int _i = 0; _i < _prefitems.getSize(); _i++) {
_b4xprefitem _pi = (_b4xprefitem) _prefitems.Get(_i);
View _editor = _editors.get(_pi.Key);
if (_editor == null) {
continue;}
_rows.get(_pi.Key).setBackgroundColor(__c.Colors.Transparent);
if (_pickervalues.containsKey(_pi.Key)) {
if (_pickervalues.get(_pi.Key) != null) {
_values.Put(_pi.Key,_pickervalues.get(_pi.Key));}
} else if (_editor instanceof Switch) {
_values.Put(_pi.Key,(Object)(((Switch) _editor).isChecked()));
} else if (_editor instanceof Spinner) {
Object _sel = ((Spinner) _editor).getSelectedItem();
if (_sel != null) {
_values.Put(_pi.Key,_sel);}
} else {
String _s = ((EditText) _editor).getText().toString();
if (_pi.ItemType.equals("Number")) {
try {
_values.Put(_pi.Key,(Object)(Double.parseDouble(_s)));
} catch (NumberFormatException e) {
_values.Put(_pi.Key,(Object)(_s));
}
} else {
_values.Put(_pi.Key,(Object)(_s));
}
}
}
return _values;
}
/** Required items must have a value; then the listener's IsValid decides. */
public boolean  _isvalid(Map _values) throws Exception{
for (int _i = 0; _i < _prefitems.getSize(); _i++) {
_b4xprefitem _pi = (_b4xprefitem) _prefitems.Get(_i);
if (BA.ObjectToBoolean(_pi.Extra.GetDefault("required",false))
		&& (!_values.ContainsKey(_pi.Key) || BA.ObjectToString(_values.Get(_pi.Key)).length() == 0)) {
_markinvalid(_pi.Key);
return false;
}
}
if (_mcallback != null && Common.SubExists(ba,_mcallback,_meventname + "_IsValid")) {
return BA.ObjectToBoolean(Common.CallSubNew2(ba,_mcallback,_meventname + "_IsValid",_values));}
return true;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
