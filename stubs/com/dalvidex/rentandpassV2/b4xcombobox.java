// Stand-in for the B4X XUI Views custom view B4XComboBox that B4A compiles into the app's package: a drop-down list of strings.
package com.dalvidex.rentandpassV2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Only SetItems, GetItem and the getter of SelectedIndex are here. B4XComboBox also lets
 * SelectedIndex be set and has SelectedItem and Size.
 */
public class b4xcombobox extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.b4xcombobox");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.b4xcombobox.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public String _meventname = "";
public Object _mcallback = null;
public B4XViewWrapper _mbase = null;
public Spinner _cmbbox = null;
public ArrayAdapter<String> _adapter = null;
public int _lastindex = 0;
public String  _class_globals() throws Exception{
_meventname = "";
_mcallback = new Object();
_mbase = new B4XViewWrapper();
_lastindex = -1;
return "";
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_meventname = _eventname;
_mcallback = _callback;
return "";
}
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
_mbase.setTag(this);
_cmbbox = new Spinner(((View) _base).getContext());
_adapter = new ArrayAdapter<String>(((View) _base).getContext(),android.R.layout.simple_spinner_item);
_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
_cmbbox.setAdapter(_adapter);
_cmbbox.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
// Only a change of the chosen item raises the event (the spinner also reports its first layout).
if (position != _lastindex) {
_lastindex = position;
Common.CallSubNew2(ba,_mcallback,_meventname + "_SelectedIndexChanged",(Object)(position));
}
}
public void onNothingSelected(AdapterView<?> parent) {
}
});
_mbase.AddView(_cmbbox,0,0,_mbase.getWidth(),_mbase.getHeight());
((View) _base).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
if (r - l != or - ol || b - t != ob - ot) {
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _cmbbox)).SetLayoutAnimated(0,0,0,r - l,b - t);}
}
});
return "";
}
/** The items are shown as strings; the first one is chosen (no event). */
public String  setItems(List _items) throws Exception{
_adapter.clear();
for (int _i = 0; _i < _items.getSize(); _i++) {
_adapter.add(BA.ObjectToString(_items.Get(_i)));}
_lastindex = _items.getSize()>0 ? 0 : -1;
if (_lastindex == 0) {
_cmbbox.setSelection(0,false);}
return "";
}
public String  _getitem(int _index) throws Exception{
return _adapter.getItem(_index);
}
public int  getSelectedIndex() throws Exception{
return _adapter.getCount() == 0 ? -1 : _cmbbox.getSelectedItemPosition();
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
