// Stand-in for the B4X library class xCustomListView (b4a.example3.customlistview): a scrolling list of panels raising ItemClick.
package b4a.example3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Only a vertical list is built here. xCustomListView can also lay items out horizontally, and it
 * has members that this stub leaves out, such as GetPanel, GetValue, InsertAt, RemoveAt and
 * ScrollToItem.
 */
public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example3.customlistview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", b4a.example3.customlistview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public static class _clvitem{
public boolean IsInitialized;
public B4XViewWrapper Panel;
public Object Value;
public int Offset;
public void Initialize() {
IsInitialized = true;
Panel = new B4XViewWrapper();
Value = new Object();
Offset = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public anywheresoftware.b4a.keywords.Common __c = null;
public String _meventname = "";
public Object _callback = null;
public B4XViewWrapper _mbase = null;
public B4XViewWrapper _sv = null;
public B4XViewWrapper _inner = null;
public java.util.ArrayList<_clvitem> _items = null;
public float _dividersize = 0f;
public int _dividercolor = 0;
public int _textcolor = 0;
public String  _class_globals() throws Exception{
_meventname = "";
_callback = new Object();
_mbase = new B4XViewWrapper();
_sv = new B4XViewWrapper();
_inner = new B4XViewWrapper();
_items = new java.util.ArrayList<_clvitem>();
_dividersize = __c.DipToCurrent(2);
_dividercolor = 0xFFD9D7DE;
_textcolor = __c.Colors.Black;
return "";
}
public String  _initialize(BA _ba,Object _vcallback,String _veventname) throws Exception{
innerInitialize(_ba);
_meventname = _veventname;
_callback = _vcallback;
return "";
}
/** Designer properties read: DividerColor, DividerHeight (dip), TextColor. */
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
// The Lbl argument is ignored here, so text items get a fixed text size. xCustomListView keeps the
// designer label and gives its text items that label's font.
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
_mbase.setTag(this);
if (_props.IsInitialized()) {
_dividercolor = (int) BA.ObjectToNumber(_props.GetDefault("DividerColor",_dividercolor));
_dividersize = __c.DipToCurrent((int) BA.ObjectToNumber(_props.GetDefault("DividerHeight",2)));
_textcolor = (int) BA.ObjectToNumber(_props.GetDefault("TextColor",_textcolor));
}
Context _ctx = ((View) _base).getContext();
ScrollView _scroll = new ScrollView(_ctx);
_sv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _scroll);
_inner = B4XViewWrapper.XUI.CreatePanel(ba,"");
_inner.setColor(_dividercolor);
_scroll.addView((View)(_inner.getObject()),new FrameLayout.LayoutParams(_mbase.getWidth(),0));
_mbase.AddView(_scroll,0,0,_mbase.getWidth(),_mbase.getHeight());
return "";
}
public B4XViewWrapper  _asview() throws Exception{
return _mbase;
}
public String  _base_resize(double _width,double _height) throws Exception{
_sv.SetLayoutAnimated(0,0,0,(int) _width,(int) _height);
((View) _inner.getObject()).getLayoutParams().width = (int) _width;
for (_clvitem _it : _items) {
_it.Panel.getParent().setWidth((int) _width);
_it.Panel.setWidth((int) _width);
}
((View) _inner.getObject()).requestLayout();
return "";
}
public String  _clear() throws Exception{
_items.clear();
_inner.RemoveAllViews();
_sv.setScrollViewContentHeight(0);
return "";
}
public String  _add(B4XViewWrapper _pnl,Object _value) throws Exception{
final _clvitem _it = new _clvitem();
_it.Initialize();
_it.Panel = _pnl;
_it.Value = _value;
_it.Offset = _sv.getScrollViewContentHeight();
int _w = _mbase.getWidth();
// Each item sits in a panel of its own that takes the clicks.
B4XViewWrapper _holder = B4XViewWrapper.XUI.CreatePanel(ba,"");
_holder.setColor(((View) _mbase.getObject()).getBackground() == null ? __c.Colors.White : _mbase.getColor());
_holder.AddView((View)(_pnl.getObject()),0,0,_w,_pnl.getHeight());
((View) _holder.getObject()).setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
int _index = _items.indexOf(_it);
Common.CallSubNew3(ba,_callback,_meventname + "_ItemClick",(Object)(_index),_it.Value);
}
});
_inner.AddView((View)(_holder.getObject()),0,_it.Offset,_w,_pnl.getHeight());
_items.add(_it);
_sv.setScrollViewContentHeight((int) (_it.Offset + _pnl.getHeight() + _dividersize));
return "";
}
public String  _addtextitem(Object _text,Object _value) throws Exception{
TextView _lbl = new TextView(((View) _mbase.getObject()).getContext());
_lbl.setText(BA.ObjectToCharSequence(_text));
_lbl.setTextColor(_textcolor);
_lbl.setTextSize(16);
_lbl.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
_lbl.setPadding(__c.DipToCurrent(10),0,__c.DipToCurrent(10),0);
B4XViewWrapper _pnl = B4XViewWrapper.XUI.CreatePanel(ba,"");
// Text items here are always 50 dip high, whatever their text; xCustomListView measures the text
// and makes each text item tall enough to fit it.
_pnl.SetLayoutAnimated(0,0,0,_mbase.getWidth(),__c.DipToCurrent(50));
_pnl.AddView(_lbl,0,0,_mbase.getWidth(),__c.DipToCurrent(50));
_add(_pnl,_value);
return "";
}
public int  _getsize() throws Exception{
return _items.size();
}
public _clvitem  _getrawlistitem(int _index) throws Exception{
return _items.get(_index);
}
public float  _getdividersize() throws Exception{
return _dividersize;
}
public String  _jumptoitem(int _index) throws Exception{
if (_index >= 0 && _index < _items.size()) {
((ScrollView) _sv.getObject()).scrollTo(0,_items.get(_index).Offset);}
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
