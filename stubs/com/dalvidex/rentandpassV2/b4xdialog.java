// Stand-in for the B4X XUI Views class B4XDialog that B4A compiles into the app's package: a modal panel with a title and buttons over a parent view.
package com.dalvidex.rentandpassV2;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

/**
 * Of the B4XDialog API, only ShowCustom, ShowTemplate, Close and GetButton are here, and its Show
 * works differently. B4XDialog also has properties that this stub leaves out, such as
 * TitleBarColor, BorderWidth, PutAtTop and VisibleAnimationDuration.
 */
public class b4xdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.b4xdialog");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.b4xdialog.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/** mParent: the view the dialog covers. */
public B4XViewWrapper _parent = null;
/** Base: the dialog's panel (title, content and buttons). */
public B4XViewWrapper _base = null;
public B4XViewWrapper _overlay = null;
public Object _title = null;
public String _prefix = "";
public int _offset = 0;
public int _backgroundcolor = 0;
public int _titlecolor = 0;
/** Colour of the buttons' text. */
public int _buttonstextcolor = 0;
public int _bordercolor = 0;
public int _cornerradius = 0;
public int _buttonscolor = 0;
/** Colour of a button while it is pressed. */
public int _buttonspressedcolor = 0;
/** Colour of the layer that covers the parent while the dialog shows. */
public int _overlaycolor = 0;
public int _buttonsheight = 0;
public int _titleheight = 0;
public boolean _visible = false;
public Object _template = null;
public java.util.HashMap<Integer, B4XViewWrapper> _buttons = null;
public String  _class_globals() throws Exception{
_parent = new B4XViewWrapper();
_base = new B4XViewWrapper();
_overlay = new B4XViewWrapper();
_title = (Object)("");
_prefix = "";
_offset = 0;
_backgroundcolor = __c.Colors.White;
_titlecolor = __c.Colors.Black;
_buttonstextcolor = __c.Colors.Black;
_bordercolor = __c.Colors.LightGray;
_cornerradius = __c.DipToCurrent(2);
_buttonscolor = __c.Colors.Transparent;
_buttonspressedcolor = 0xFFD0D0D0;
_overlaycolor = 0x80000000;
_buttonsheight = __c.DipToCurrent(40);
_titleheight = __c.DipToCurrent(40);
_visible = false;
_template = null;
_buttons = new java.util.HashMap<Integer, B4XViewWrapper>();
return "";
}
public String  _initialize(BA _ba,B4XViewWrapper _parent_) throws Exception{
innerInitialize(_ba);
_parent = _parent_;
_base = B4XViewWrapper.XUI.CreatePanel(ba,"");
_overlay = B4XViewWrapper.XUI.CreatePanel(ba,"");
// The overlay takes the touches meant for the views under the dialog.
((View) _overlay.getObject()).setClickable(true);
return "";
}
public Common.ResumableSubWrapper  _showcustom(B4XViewWrapper _content,Object _yes,Object _no,Object _cancel) throws Exception{
ResumableSub_ShowCustom rsub = new ResumableSub_ShowCustom(this,_content,_yes,_no,_cancel);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ShowCustom extends BA.ResumableSub {
public ResumableSub_ShowCustom(b4xdialog parent,B4XViewWrapper _content,Object _yes,Object _no,Object _cancel) {
this.parent = parent;
this._content = _content;
this._yes = _yes;
this._no = _no;
this._cancel = _cancel;
}
b4xdialog parent;
B4XViewWrapper _content;
Object _yes;
Object _no;
Object _cancel;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
parent._show(_content,_yes,_no,_cancel);
// _close raises Dialog_Closed on this dialog.
Common.WaitFor("dialog_closed", ba, this, null);
this.state = 1;
return;
case 1:
this.state = -1;
_result = (Integer) result[0];
Common.ReturnFromResumableSub(this,(Object)(_result));
return;
        }
    }
}
}
/**
 * A template is a class with GetPanel(dialog) As B4XView, Show(dialog) and DialogClosed(result); a plain view is shown
 * as it is.
 */
public Common.ResumableSubWrapper  _showtemplate(Object _dialogtemplate,Object _yes,Object _no,Object _cancel) throws Exception{
ResumableSub_ShowTemplate rsub = new ResumableSub_ShowTemplate(this,_dialogtemplate,_yes,_no,_cancel);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ShowTemplate extends BA.ResumableSub {
public ResumableSub_ShowTemplate(b4xdialog parent,Object _dialogtemplate,Object _yes,Object _no,Object _cancel) {
this.parent = parent;
this._dialogtemplate = _dialogtemplate;
this._yes = _yes;
this._no = _no;
this._cancel = _cancel;
}
b4xdialog parent;
Object _dialogtemplate;
Object _yes;
Object _no;
Object _cancel;
B4XViewWrapper _content = null;
Common.ResumableSubWrapper _rs = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
if (_dialogtemplate instanceof B4XViewWrapper) {
_content = (B4XViewWrapper) _dialogtemplate;
parent._template = null;
} else {
_content = (B4XViewWrapper) Common.CallSubNew2(ba,_dialogtemplate,"GetPanel",parent);
parent._template = _dialogtemplate;
}
_rs = parent._showcustom(_content,_yes,_no,_cancel);
if (parent._template != null) {
Common.CallSubNew2(ba,_dialogtemplate,"Show",parent);}
Common.WaitFor("complete", ba, this, _rs);
this.state = 1;
return;
case 1:
this.state = -1;
_result = (Integer) result[0];
if (_dialogtemplate == parent._template && parent._template != null) {
parent._template = null;
Common.CallSubNew2(ba,_dialogtemplate,"DialogClosed",(Object)(_result));
}
Common.ReturnFromResumableSub(this,(Object)(_result));
return;
        }
    }
}
}
/**
 * Here, Show takes a content view and returns as soon as the dialog is laid out. B4XDialog's Show
 * takes a text to display and returns a ResumableSub that completes with the button's result.
 */
public String  _show(B4XViewWrapper _content,Object _yes,Object _no,Object _cancel) throws Exception{
int _pw = 0;
int _ph = 0;
int _cw = 0;
int _ch = 0;
int _th = 0;
int _bh = 0;
String _t = "";
TextView _lbl = null;
if (_visible) {
_close(B4XViewWrapper.XUI.DialogResponse_Cancel);}
View _pv = (View) _parent.getObject();
_pw = _parent.getWidth()>0 ? _parent.getWidth() : _pv.getResources().getDisplayMetrics().widthPixels;
_ph = _parent.getHeight()>0 ? _parent.getHeight() : _pv.getResources().getDisplayMetrics().heightPixels;
_cw = _content.getWidth();
_ch = _content.getHeight();
_t = BA.ObjectToString(_title);
_th = _t.length()>0 ? _titleheight : 0;
_buttons.clear();
_base.RemoveAllViews();
_base.SetColorAndBorder(_backgroundcolor,__c.DipToCurrent(1),_bordercolor,_cornerradius);
if (_th>0) {
// The title here is bold text drawn on the dialog's own background. B4XDialog draws it on a title
// bar coloured by TitleBarColor.
_lbl = new TextView(_pv.getContext());
_lbl.setText(_prefix + _t);
_lbl.setTextColor(_titlecolor);
_lbl.setTextSize(16);
_lbl.setTypeface(Typeface.DEFAULT_BOLD);
_lbl.setGravity(Gravity.CENTER);
_base.AddView(_lbl,0,0,_cw,_th);
}
if (_content.getObject() != null) {
if (((View) _content.getObject()).getParent() != null) {
_content.RemoveViewFromParent();}
_base.AddView((View)(_content.getObject()),0,_th,_cw,_ch);
}
_bh = _buttonsheight;
int _right = _cw - __c.DipToCurrent(4);
Object[] _texts = new Object[] {_yes,_no,_cancel};
int[] _codes = new int[] {B4XViewWrapper.XUI.DialogResponse_Positive,B4XViewWrapper.XUI.DialogResponse_Negative,B4XViewWrapper.XUI.DialogResponse_Cancel};
boolean _anybutton = false;
for (int _i = 0; _i < 3; _i++) {
String _text = BA.ObjectToString(_texts[_i] == null ? "" : _texts[_i]);
if (_text.length()==0 || _bh<=0) {
continue;}
_anybutton = true;
B4XViewWrapper _b = _createbutton(_pv,_text,_codes[_i]);
int _w = Math.max(__c.DipToCurrent(80),(int) (((TextView) _b.getObject()).getPaint().measureText(_text)) + __c.DipToCurrent(20));
_right -= _w;
_base.AddView((View)(_b.getObject()),_right,_th + _ch,_w,_bh);
_right -= __c.DipToCurrent(4);
_buttons.put(_codes[_i],_b);
}
if (!_anybutton) {
_bh = 0;}
_overlay.setColor(_overlaycolor);
if (((View) _overlay.getObject()).getParent() == null) {
_parent.AddView((View)(_overlay.getObject()),0,0,_pw,_ph);}
if (((View) _base.getObject()).getParent() == null) {
_parent.AddView((View)(_base.getObject()),0,0,0,0);}
// The dialog and overlay appear at once here, because the duration is 0; B4XDialog fades them in
// over VisibleAnimationDuration.
_base.SetLayoutAnimated(0,(_pw - _cw) / 2,(_ph - (_th + _ch + _bh)) / 2 + _offset,_cw,_th + _ch + _bh);
_overlay.SetLayoutAnimated(0,0,0,_pw,_ph);
_overlay.BringToFront();
_base.BringToFront();
// above the screen's raised views (buttons) too
((View) _overlay.getObject()).setElevation(__c.DipToCurrent(50));
((View) _base.getObject()).setElevation(__c.DipToCurrent(50));
_visible = true;
return "";
}
public B4XViewWrapper  _createbutton(View _pv,String _text,final int _code) throws Exception{
TextView _btn = new TextView(_pv.getContext());
_btn.setText(_text);
_btn.setTextColor(_buttonstextcolor);
_btn.setTextSize(15);
_btn.setTypeface(Typeface.DEFAULT_BOLD);
_btn.setGravity(Gravity.CENTER);
StateListDrawable _sd = new StateListDrawable();
_sd.addState(new int[] {android.R.attr.state_pressed},new ColorDrawable(_buttonspressedcolor));
_sd.addState(new int[0],new ColorDrawable(_buttonscolor));
_btn.setBackground(_sd);
_btn.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
try {
_close(_code);
} catch (Exception e) {
throw new RuntimeException(e);
}
}
});
return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btn);
}
public B4XViewWrapper  _getbutton(int _resultcode) throws Exception{
B4XViewWrapper _b = _buttons.get(_resultcode);
return _b != null ? _b : new B4XViewWrapper();
}
public boolean  _close(int _result) throws Exception{
if (!_visible) {
return false;}
_visible = false;
_base.RemoveViewFromParent();
_overlay.RemoveViewFromParent();
Common.CallSubDelayed2(ba,this,"Dialog_Closed",(Object)(_result));
return true;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
